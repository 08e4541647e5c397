/*
 * Builds a fragment's screen view tree from a ZPScreen description, starting from an inflated
 * ConstraintLayout that holds the top and bottom navigation wrappers. A container wrapper is
 * inserted and constrained between those two wrappers. When any segment is a collapsing or
 * floating header, this container is a CoordinatorLayout holding a collapsing app bar, a scrolling
 * content column and an error overlay; otherwise it is a plain FrameLayout. When the screen
 * configures a drawer destination, the result is wrapped in a DrawerLayout with a NavigationView
 * host. Other code locates these containers through the R.id values assigned here, so those ids
 * must stay stable.
 */
@file:JvmName("ScreenLayoutFactory")

package com.zoho.desk.platform.sdk.ui.classic

import android.animation.ObjectAnimator
import android.animation.StateListAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPScreen
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPScreen.ZPScreenConfiguration.ZPDrawer.ZPGravity
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPScreenType
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType
import com.zoho.desk.platform.sdk.ui.util.anyMatch
import com.zoho.desk.platform.sdk.view.R
import androidx.core.view.ViewCompat

internal fun Fragment.createScreenView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    screen: ZPScreen,
    savedInstanceState: Bundle?
): View {
    val rootView =
        inflater.inflate(R.layout.layout_z_platform, container, false) as ConstraintLayout
    val contentView: ViewGroup = rootView
    // The id comes from the rUid hash, so screens with the same rUid get the same root id.
    contentView.id = screen.rUid.hashCode()

    val constraintSet1 = ConstraintSet()
    val hasFloatingHeader = screen.segmentsList.anyMatch {
        (it.segmentType == ZPSegmentType.collapsingHeader) || (it.segmentType == ZPSegmentType.floatingHeader)
    }
    val navigationBar =
        screen.segmentsList.firstOrNull { it.segmentType == ZPSegmentType.topNavigationBar }
    // The coordinator branch below adds its own view with the error-wrapper id. Removing the
    // inflated one in this case leaves that new view as the only match for the id.
    if (navigationBar != null && hasFloatingHeader) {
        val errorMessageWrapper =
            contentView.findViewById<FrameLayout>(R.id.z_platform_error_wrapper)
        contentView.removeView(errorMessageWrapper)
    }
    if (hasFloatingHeader) {
        val containerWrapper = CoordinatorLayout(contentView.context)
        containerWrapper.id = R.id.z_platform_container_wrapper
        // A height of 0 means the height comes from the constraints, so the wrapper fills exactly
        // the space between the navigation wrappers.
        containerWrapper.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT, 0
        )
        // Index 0 places the wrapper first among the root's children, so the inflated siblings
        // draw on top of it.
        contentView.addView(containerWrapper, 0)
        val constraintSet = ConstraintSet()
        // Cloning happens after addView so that the new child's params are included in the set
        // before the connections are added and applied.
        constraintSet.clone(rootView)
        constraintSet.connect(
            R.id.z_platform_container_wrapper,
            ConstraintSet.TOP,
            R.id.z_platform_top_navigation_wrapper,
            ConstraintSet.BOTTOM
        )
        constraintSet.connect(
            R.id.z_platform_container_wrapper,
            ConstraintSet.BOTTOM,
            R.id.z_platform_bottom_navigation_wrapper,
            ConstraintSet.TOP
        )
        constraintSet.applyTo(rootView)

        val appBarLayout = AppBarLayout(containerWrapper.context, null).apply {
            id = R.id.z_platform_appbar_layout
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val elevationValue = 0f
            // An empty state set matches every state, so this animator pins elevation at 0 and the
            // app bar never shows a lift shadow on scroll.
            val stateListAnimator = StateListAnimator()
            stateListAnimator.addState(IntArray(0),
                ObjectAnimator.ofFloat(this, "elevation", elevationValue).setDuration(0))
            elevation = elevationValue
            this.stateListAnimator = stateListAnimator
        }
        containerWrapper.addView(appBarLayout)

        val collapsingToolbarLayout =
            CollapsingToolbarLayout(appBarLayout.context).apply {
                id = R.id.z_platform_collapsing_toolbar
                layoutParams = AppBarLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // The header scrolls away with the content, collapses down to its minimum
                    // height, and snaps to fully open or fully collapsed when a scroll is
                    // released.
                    scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                            AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or
                            AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
                }
                // A zero scrim duration and trigger height stop the collapsing layout from fading
                // in a scrim color while it collapses.
                scrimAnimationDuration = 0
                scrimVisibleHeightTrigger = 0
                setBackgroundColor(Color.TRANSPARENT)
                ViewCompat.setElevation(
                    this, 0f
                )
                // With the title disabled, the layout draws no collapsing title of its own; the
                // header content comes from headerWrapper.
                isTitleEnabled = false
            }
        appBarLayout.addView(collapsingToolbarLayout)

        val headerWrapper = FrameLayout(collapsingToolbarLayout.context).apply {
            id = R.id.z_platform_header_wrapper
            layoutParams = CollapsingToolbarLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        collapsingToolbarLayout.addView(headerWrapper)

        val contentWrapper = LinearLayout(appBarLayout.context).apply {
            layoutParams = CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                // This behavior places the column below the app bar and ties its scrolling to the
                // app bar's collapse.
                behavior = AppBarLayout.ScrollingViewBehavior()
            }
            orientation = LinearLayout.VERTICAL
        }
        containerWrapper.addView(contentWrapper)

        val errorMessageWrapper = FrameLayout(contentWrapper.context).apply {
            id = R.id.z_platform_error_wrapper
            layoutParams = CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.BOTTOM
            }
            // The overlay starts hidden. Because it is clickable and focusable, touches and focus
            // stop at it when it is shown instead of reaching the content underneath.
            visibility = View.GONE
            isFocusable = true
            isClickable = true
        }
        containerWrapper.addView(errorMessageWrapper)

        val floatingWrapper = FrameLayout(contentWrapper.context).apply {
            id = R.id.z_platform_floating_wrapper
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        contentWrapper.addView(floatingWrapper)

        val startThroughWrapper = FrameLayout(contentWrapper.context).apply {
            // Here only list screens get the list-wrapper id; grid and other types get the
            // content-wrapper id.
            id = if (screen.screenType == ZPScreenType.list) R.id.z_platform_list_wrapper else R.id.z_platform_content_wrapper
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        contentWrapper.addView(startThroughWrapper)

        // Restores the saved collapse state, or expanded when the key is absent, without
        // animation.
        savedInstanceState?.getBundle("Z_PLATFORM_VIEW_STATE")?.let {
            appBarLayout.setExpanded(
                it.getBoolean(
                    "Z_PLATFORM_COLLAPSE_STATE", true
                ), false
            )
        }
    } else {
        val containerWrapper = FrameLayout(contentView.context)
        containerWrapper.id = R.id.z_platform_container_wrapper
        containerWrapper.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT, 0
        )
        // Index 1 puts this wrapper after the first inflated child in drawing order, unlike the
        // coordinator branch above.
        contentView.addView(containerWrapper, 1)

        constraintSet1.clone(rootView)
        constraintSet1.connect(
            R.id.z_platform_container_wrapper,
            ConstraintSet.TOP,
            R.id.z_platform_top_navigation_wrapper,
            ConstraintSet.BOTTOM
        )
        constraintSet1.connect(
            R.id.z_platform_container_wrapper,
            ConstraintSet.BOTTOM,
            R.id.z_platform_bottom_navigation_wrapper,
            ConstraintSet.TOP
        )
        constraintSet1.applyTo(rootView)

        val isListView =
            (screen.screenType == ZPScreenType.list || screen.screenType == ZPScreenType.grid)
        // In this branch, list and grid screens get an inner list-wrapper container; other screen
        // types get none.
        if (isListView) {
            val errorMessageWrapper = FrameLayout(contentView.context).apply {
                id = R.id.z_platform_list_wrapper
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            containerWrapper.addView(errorMessageWrapper)
        }
    }

    val navigationDrawer = with(screen.configuration.drawer) {
        // A drawer is built only when the configured destination id is non-empty.
        takeIf { destinationId.isNotEmpty() }
    }

    val outerLayout = navigationDrawer?.let { drawer ->
        val drawerLayout = androidx.drawerlayout.widget.DrawerLayout(contentView.context)
        drawerLayout.id = R.id.z_platform_drawer_layout
        drawerLayout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        drawerLayout.isClickable = true
        drawerLayout.isFocusable = true

        val navigationViewWrapper = com.google.android.material.navigation.NavigationView(drawerLayout.context)
        // A right gravity maps to END, so the drawer follows layout direction; every other value
        // opens from START.
        val drawerSide = if (drawer.gravity == ZPGravity.right) Gravity.END else Gravity.START
        navigationViewWrapper.layoutParams = androidx.drawerlayout.widget.DrawerLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, drawerSide
        )

        // DrawerLayout expects the main content as its first child, with the gravity-tagged drawer
        // after it. This works because contentView was inflated without being attached to a
        // parent.
        drawerLayout.addView(contentView)
        drawerLayout.addView(navigationViewWrapper)

        val navigationFragmentContainer = FrameLayout(contentView.context).apply {
            // The drawer's content is expected to be placed into this container by its id.
            id = R.id.z_platform_navigation_view_wrapper
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        navigationViewWrapper.addView(navigationFragmentContainer)
        drawerLayout
    } ?: contentView
    // Returns the DrawerLayout when a drawer is configured, otherwise the constraint root itself.
    return outerLayout
}
