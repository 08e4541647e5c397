/*
 * Converts the protobuf layout description (size attributes, stack positions, padding, animations)
 * into Android layout params and view properties. The usual path is applyItemSizeParams: it sets
 * minimum sizes, turns ZPPadding into a pixel Padding, resolves width, height and weight into a
 * Triple, writes view padding, then picks a LayoutParams subclass from the parent ViewGroup.
 * Several helpers change a view's existing layoutParams in place, so those views must already have
 * layout params. Other helpers handle ConstraintLayout placement, locale direction, hugging
 * weights, animation filtering and translation ranges.
 */
package com.zoho.desk.platform.sdk.ui.classic

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPAnimation
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPAnimation.ZPAnimationType
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItemType
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPPadding
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPScreen.ZPScreenConfiguration.ZPDetentState
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPSegment.ZPSegmentAnimation
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPSize
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPSize.ZPSizeValueType
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPSizeAttribute
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPSizeAttribute.ZPZStackPosition
import com.zoho.desk.platform.sdk.data.UiStateStore
import com.zoho.desk.platform.sdk.ui.classic.customviews.WeightedLinearLayout
import com.zoho.desk.platform.sdk.ui.util.nonZeroFloatOrNull
import com.zoho.desk.platform.sdk.ui.util.toPixelFloat
import com.zoho.desk.platform.sdk.ui.util.toPixelInt
import java.util.Locale

/**
 * Stateless holder of static helpers; each call works only on the arguments passed to it.
 */
object ViewLayoutUtils {

    @JvmStatic
    fun createLayoutParams(
        attribute: ZPSizeAttribute,
        group: ViewGroup?,
        layoutSize: Triple<Int, Int, Float?>
    ): ViewGroup.MarginLayoutParams {
        // The subclass follows the parent type. ConstraintLayout params ignore position and
        // weight. Toolbar and FrameLayout params take gravity from the position. Any other parent,
        // including null, gets LinearLayout params whose weight is the Triple's third value or 0.
        val params = if (group is ConstraintLayout) {
            ConstraintLayout.LayoutParams(layoutSize.first, layoutSize.second)
        } else if (group is Toolbar) {
            Toolbar.LayoutParams(layoutSize.first, layoutSize.second).apply {
                gravity = attribute.position.toGravity()
            }
        } else if (group is FrameLayout) {
            FrameLayout.LayoutParams(layoutSize.first, layoutSize.second).apply {
                gravity = attribute.position.toGravity()
            }
        } else {
            LinearLayout.LayoutParams(layoutSize.first, layoutSize.second, layoutSize.third ?: 0f).apply {
                gravity = attribute.position.toGravity()
            }
        }
        return params
    }

    /**
     * Unmatched values such as none and UNRECOGNIZED fall back to bottom gravity, as
     * toGravityOrBottom also does for null.
     */
    @JvmStatic
    fun ZPZStackPosition.toGravity(): Int = when (this) {
        ZPZStackPosition.bottomRight -> Gravity.END or Gravity.BOTTOM
        ZPZStackPosition.bottomLeft -> Gravity.START or Gravity.BOTTOM
        ZPZStackPosition.topRight -> Gravity.END or Gravity.TOP
        ZPZStackPosition.topLeft -> Gravity.START or Gravity.TOP
        ZPZStackPosition.topCenter -> Gravity.CENTER_HORIZONTAL or Gravity.TOP
        ZPZStackPosition.bottomCenter -> Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        ZPZStackPosition.leftCenter -> Gravity.START or Gravity.CENTER_VERTICAL
        ZPZStackPosition.rightCenter -> Gravity.END or Gravity.CENTER_VERTICAL
        ZPZStackPosition.center -> Gravity.CENTER
        else -> Gravity.BOTTOM
    }

    /**
     * Uses no padding when sizing, so static sizes are exactly the stated value; it also sets the
     * view's minimum width and height as a side effect.
     */
    @JvmStatic
    fun createLinearLayoutParams(view: View, itemSizeAttribute: ZPSizeAttribute): LinearLayout.LayoutParams {
        val layoutSize = resolveLayoutSize(view.context, itemSizeAttribute, null)
        applyMinWidth(view, itemSizeAttribute)
        return LinearLayout.LayoutParams(layoutSize.first, layoutSize.second, layoutSize.third ?: 0f)
    }

    @JvmStatic
    fun applyStackPosition(layout: ConstraintLayout, viewId: Int, position: ZPZStackPosition?) {
        // Cloning copies the layout's current constraints, so connections added here are merged
        // with them, and applyTo writes the whole set back to the layout.
        val constraintSet = ConstraintSet()
        constraintSet.clone(layout)
        // Sides: 3 = top, 4 = bottom, 6 = start, 7 = end; target 0 is the parent.
        when (position) {
            ZPZStackPosition.center -> {
                constraintSet.connect(viewId, 3, 0, 3)
                constraintSet.connect(viewId, 4, 0, 4)
                constraintSet.connect(viewId, 6, 0, 6)
                constraintSet.connect(viewId, 7, 0, 7)
            }

            ZPZStackPosition.topCenter -> {
                constraintSet.connect(viewId, 3, 0, 3)
                constraintSet.connect(viewId, 6, 0, 6)
                constraintSet.connect(viewId, 7, 0, 7)
            }

            ZPZStackPosition.none,
            ZPZStackPosition.topLeft,
            ZPZStackPosition.UNRECOGNIZED -> {
                constraintSet.connect(viewId, 3, 0, 3)
                constraintSet.connect(viewId, 6, 0, 6)
            }

            ZPZStackPosition.topRight -> {
                constraintSet.connect(viewId, 3, 0, 3)
                constraintSet.connect(viewId, 7, 0, 7)
            }

            ZPZStackPosition.leftCenter -> {
                constraintSet.connect(viewId, 3, 0, 3)
                constraintSet.connect(viewId, 4, 0, 4)
                constraintSet.connect(viewId, 6, 0, 6)
            }

            ZPZStackPosition.bottomLeft -> {
                constraintSet.connect(viewId, 4, 0, 4)
                constraintSet.connect(viewId, 6, 0, 6)
            }

            ZPZStackPosition.rightCenter -> {
                constraintSet.connect(viewId, 3, 0, 3)
                constraintSet.connect(viewId, 4, 0, 4)
                constraintSet.connect(viewId, 7, 0, 7)
            }

            ZPZStackPosition.bottomRight -> {
                constraintSet.connect(viewId, 4, 0, 4)
                constraintSet.connect(viewId, 7, 0, 7)
            }

            ZPZStackPosition.bottomCenter -> {
                constraintSet.connect(viewId, 4, 0, 4)
                constraintSet.connect(viewId, 6, 0, 6)
                constraintSet.connect(viewId, 7, 0, 7)
            }
            // A null position adds no connections, so applyTo leaves the layout's constraints as
            // they were.
            null -> {}
        }
        constraintSet.applyTo(layout)
    }

    @JvmStatic
    fun resolveSizeRange(
        view: View,
        activity: Activity?,
        viewSize: Int,
        start: ZPSize,
        end: ZPSize
    ): Pair<Float, Float> {
        // Start and end resolve the same way and independently. Unrecognized types, and static
        // values with no activity, give 0.
        val startValue = when (start.valueType) {
            ZPSizeValueType.stretchToParent -> {
                val location = IntArray(2)
                view.getLocationInWindow(location)
                val windowX = location[0]
                // Subtracting the view's x position in the window makes the value relative to
                // where the view now sits; it always uses display width, never height.
                percentToPixels(start.value, false, viewSize, activity) - windowX
            }
            // Treated as a percentage of viewSize: value 50 with viewSize 200 gives 100.
            ZPSizeValueType.wrapContent -> start.value / 100f * viewSize
            ZPSizeValueType.staticValue -> if (activity != null) start.value.toPixelFloat(activity) else 0f
            else -> 0f
        }
        val endValue = when (end.valueType) {
            ZPSizeValueType.stretchToParent -> {
                val location = IntArray(2)
                view.getLocationInWindow(location)
                val windowX = location[0]
                percentToPixels(end.value, false, viewSize, activity) - windowX
            }
            ZPSizeValueType.wrapContent -> end.value / 100f * viewSize
            ZPSizeValueType.staticValue -> if (activity != null) end.value.toPixelFloat(activity) else 0f
            else -> 0f
        }
        return startValue to endValue
    }

    // Takes the given percentage of the real display size, minus the remaining percentage of viewSize.
    @JvmStatic
    fun percentToPixels(percent: Float, useHeight: Boolean, viewSize: Int, activity: Activity?): Float {
        val metrics = DisplayMetrics()
        // On API R and above the display comes from the activity, and on older levels from its
        // window manager. With a null activity the metrics keep their default zero fields, so only
        // the viewSize term remains.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity?.display?.getRealMetrics(metrics)
        } else {
            activity?.windowManager?.defaultDisplay?.getRealMetrics(metrics)
        }
        // Example: percent 50, display width 1080, viewSize 200 gives 540 − 0.5 × 200 = 440.
        return (percent * (if (useHeight) metrics.heightPixels else metrics.widthPixels)) / 100f -
            (((100f - percent) / 100f) * viewSize)
    }

    /**
     * Null insets count as zero on both sides.
     */
    @JvmStatic
    fun getHorizontalPadding(paddingInsets: Padding?): Int = (paddingInsets?.start ?: 0) + (paddingInsets?.end ?: 0)

    @JvmStatic
    fun applyDetentHeight(
        view: View,
        screenPresentation: ZPDetentState
    ): ViewGroup.LayoutParams {
        // full, halfExpandable and autoExpandable share one height value, and every other detent
        // state gets the other one. The view's existing params object is changed and returned.
        val detentHeight = when (screenPresentation) {
            ZPDetentState.full,
            ZPDetentState.halfExpandable,
            ZPDetentState.autoExpandable -> -1

            else -> -2
        }
        return view.layoutParams.apply { height = detentHeight }
    }

    @JvmStatic
    fun applyItemSizeParams(
        view: View,
        itemSizeAttribute: ZPSizeAttribute,
        group: ViewGroup? = null
    ): ViewGroup.MarginLayoutParams {
        // Min sizes are set first. Padding is parsed once and used twice: it is added to static
        // sizes, and it is then set as view padding, so a static value covers the content area
        // inside the padding.
        applyMinWidth(view, itemSizeAttribute)
        val paddingInsets = itemSizeAttribute.padding?.let { parsePadding(it, view.context) }
        val layoutSize = resolveLayoutSize(view.context, itemSizeAttribute, paddingInsets)
        applyPaddingInsets(view, paddingInsets)
        return createLayoutParams(itemSizeAttribute, group, layoutSize)
    }

    /**
     * Always passes a null group, so the result is LinearLayout.LayoutParams whatever group or
     * mask the caller gives.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmName("applyItemSizeParamsWithoutGroup\$default")
    @JvmStatic
    fun applyItemSizeParamsWithoutGroup(
        view: View,
        attribute: ZPSizeAttribute,
        group: ViewGroup?,
        mask: Int
    ): ViewGroup.MarginLayoutParams = applyItemSizeParams(view, attribute, null)

    @JvmStatic
    fun findItemByType(item: ZPItem, itemType: ZPItemType): ZPItem? {
        // Depth-first, pre-order search: the node itself is checked before its children, and the
        // first match found in child order is returned.
        if (item.itemType == itemType) return item
        for (child in item.itemsList) {
            val found = findItemByType(child, itemType)
            if (found != null && found.itemType == itemType) {
                return found
            }
        }
        return null
    }

    @JvmStatic
    fun parsePadding(padding: ZPPadding, context: Context): Padding? {
        // A set all value wins over the individual sides and is converted once for each of the
        // four edges.
        val uniformPadding = if (padding.hasAll()) {
            padding.all.value
        } else {
            null
        }?.let {
            val start = it.toPixelInt(context)
            val end = it.toPixelInt(context)
            val top = it.toPixelInt(context)
            val bottom = it.toPixelInt(context)
            Padding(start, top, end, bottom)
        }
        // Otherwise left maps to start and right to end, and each missing side becomes 0. Either
        // branch yields a Padding object, so the result is never null.
        return uniformPadding ?: run {
            val start = if (padding.hasLeft()) padding.left.value else null
            val end = if (padding.hasRight()) padding.right.value else null
            val top = if (padding.hasTop()) padding.top.value else null
            val bottom = if (padding.hasBottom()) padding.bottom.value else null
            Padding(
                start?.toPixelInt(context) ?: 0,
                top?.toPixelInt(context) ?: 0,
                end?.toPixelInt(context) ?: 0,
                bottom?.toPixelInt(context) ?: 0
            )
        }
    }

    @JvmStatic
    fun resolveLayoutSize(
        context: Context,
        attribute: ZPSizeAttribute,
        paddingInsets: Padding?
    ): Triple<Int, Int, Float?> {
        // Width and height are resolved separately, but both can set the shared weight; when both
        // are stretchToParent with weights, the height's weight overwrites the width's.
        var width: Int
        var height: Int
        var weight: Float? = null
        run {
            val size = attribute.width
            width = when (size?.valueType) {
                ZPSizeValueType.wrapContent -> ViewGroup.LayoutParams.WRAP_CONTENT
                ZPSizeValueType.staticValue -> size.value.toPixelInt(context) + getHorizontalPadding(
                    paddingInsets
                )

                ZPSizeValueType.stretchToParent -> {
                    // A weighted stretch gets size 0 so that LinearLayout shares out the space by
                    // weight. For example, value 1 gives width 0 with weight 1, and when
                    // nonZeroFloatOrNull yields null the width is MATCH_PARENT with no weight.
                    weight = size.value.nonZeroFloatOrNull()
                    if (weight == null) {
                        ViewGroup.LayoutParams.MATCH_PARENT
                    } else {
                        0
                    }
                }

                else -> ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        run {
            val size = attribute.height
            height = when (size?.valueType) {
                ZPSizeValueType.wrapContent -> ViewGroup.LayoutParams.WRAP_CONTENT
                // A static height grows by the top and bottom insets, just as a static width grows
                // by start plus end.
                ZPSizeValueType.staticValue -> size.value.toPixelInt(context) +
                        (paddingInsets?.top ?: 0) +
                        (paddingInsets?.bottom ?: 0)

                ZPSizeValueType.stretchToParent -> {
                    val nonZeroFloatOrNull = size.value.nonZeroFloatOrNull()
                    if (nonZeroFloatOrNull == null) {
                        ViewGroup.LayoutParams.MATCH_PARENT
                    } else {
                        weight = nonZeroFloatOrNull
                        0
                    }
                }

                else -> ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        return Triple(width, height, weight)
    }

    @JvmStatic
    fun resolveMinHeight(context: Context, attribute: ZPSizeAttribute?): Int? {
        // A null attribute or an absent minHeight gives null, so callers leave the current minimum
        // unchanged.
        val size = attribute?.minHeight ?: return null
        return when (size.valueType) {
            ZPSizeValueType.wrapContent -> ViewGroup.LayoutParams.WRAP_CONTENT
            // Converts through a float and truncates, unlike the toPixelInt conversions used
            // elsewhere.
            ZPSizeValueType.staticValue -> size.value.toPixelFloat(context).toInt()
            ZPSizeValueType.stretchToParent -> ViewGroup.LayoutParams.MATCH_PARENT
            else -> null
        }
    }

    @JvmStatic
    fun filterAnimations(
        animation: ZPSegmentAnimation,
        store: UiStateStore?,
        vararg animations: ZPAnimationType
    ): List<ZPAnimation> {
        // Pattern ids are looked up in the store first, in list order; ids that are missing, a
        // null store, or types not in the requested set are dropped.
        return animation.animationPatternsList
            .mapNotNull { id ->
                store?.animations?.get(id)?.takeIf { it.animationType in animations }
            }
            .toMutableList()
            .apply {
                // Inline animations of the requested types are added after the stored ones, and
                // duplicates are kept.
                addAll(animation.animationsList.filter { it.animationType in animations })
            }
    }

    @JvmStatic
    fun applyPadding(view: View, itemSizeAttribute: ZPSizeAttribute) {
        // Returns early when the attribute has no padding. The padding values are then used as
        // margins, not view padding.
        val paddingInsets = itemSizeAttribute.padding?.let { parsePadding(it, view.context) } ?: return
        (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
            val start = paddingInsets.start
            // setMargins sets left and right, and marginStart and marginEnd then set the relative
            // margins. Assigning layoutParams back makes the view re-layout. The cast throws
            // unless the current params are MarginLayoutParams.
            setMargins(start, paddingInsets.top, paddingInsets.end, paddingInsets.bottom)
            marginStart = paddingInsets.start
            marginEnd = paddingInsets.end
            view.layoutParams = this
        }
    }

    @JvmStatic
    fun applyMaxWidthConstraints(
        view: View,
        itemSizeAttribute: ZPSizeAttribute,
        setMaxWidth: (Int) -> Unit
    ) {
        val paddingInsets = itemSizeAttribute.padding?.let { parsePadding(it, view.context) }
        // A wrapContent width with a positive value acts as a maximum, and padding is added to it.
        itemSizeAttribute.width?.let { width ->
            if (width.valueType != ZPSizeValueType.wrapContent || width.value <= 0f) {
                return@let
            }
            setMaxWidth(width.value.toPixelInt(view.context) + getHorizontalPadding(paddingInsets))
        }
        // A positive static maxWidth is applied after the width, so when both exist the maxWidth
        // value is the one that stays.
        val maxWidth = itemSizeAttribute.maxWidth
        if (maxWidth == null || maxWidth.valueType != ZPSizeValueType.staticValue || maxWidth.value <= 0f) {
            return
        }
        setMaxWidth(maxWidth.value.toPixelInt(view.context) + getHorizontalPadding(paddingInsets))
    }

    @JvmStatic
    fun applyPaddingInsets(view: View, paddingInsets: Padding?) {
        paddingInsets?.let {
            view.setPaddingRelative(it.start, it.top, it.end, it.bottom)
        }
    }

    @JvmStatic
    fun applyLocaleDirection(view: View, locale: Locale) {
        // The locale's layout direction drives both the layout and text direction, so text follows
        // the locale as the view's layout does.
        val direction = TextUtils.getLayoutDirectionFromLocale(locale)
        val textDir = when (direction) {
            View.LAYOUT_DIRECTION_LTR -> View.TEXT_DIRECTION_LTR
            View.LAYOUT_DIRECTION_RTL -> View.TEXT_DIRECTION_RTL
            View.LAYOUT_DIRECTION_INHERIT -> View.TEXT_DIRECTION_INHERIT
            View.LAYOUT_DIRECTION_LOCALE -> View.TEXT_DIRECTION_LOCALE
            else -> View.TEXT_DIRECTION_LTR
        }
        view.layoutDirection = direction
        view.textDirection = textDir
    }

    @JvmStatic
    fun applyWidth(group: ViewGroup, itemSizeAttribute: ZPSizeAttribute) {
        val value = itemSizeAttribute.width
        // Changes the existing params object in place and does not assign it back. Static values
        // become pixels, stretchToParent becomes MATCH_PARENT, and anything else becomes
        // WRAP_CONTENT.
        group.layoutParams.apply {
            width = when (value?.valueType) {
                ZPSizeValueType.staticValue -> value.value.toPixelInt(group.context)
                ZPSizeValueType.stretchToParent -> ViewGroup.LayoutParams.MATCH_PARENT
                else -> ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        // Also applies the height and the minimum width and height, so one call sets every size
        // property from the attribute.
        applyHeight(group, itemSizeAttribute)
        applyMinWidth(group, itemSizeAttribute)
    }

    @JvmStatic
    fun applyHuggingPriorities(layout: WeightedLinearLayout, zpItem: ZPItem) {
        // Child weights are keyed by position in itemsList, so the order of items must match the
        // order of the layout's children. Unrecognized priority strings turn weighting off for
        // that child.
        zpItem.itemsList.forEachIndexed { index, itemValue ->
            when (itemValue.itemSizeAttribute.huggingPriority) {
                "High" -> layout.setChildWeight(index, true, 3)
                "Medium" -> layout.setChildWeight(index, true, 2)
                "Low" -> layout.setChildWeight(index, true, 1)
                else -> layout.setChildWeight(index, false, 0)
            }
        }
    }

    @JvmStatic
    fun applyMinHeight(view: View, itemSizeAttribute: ZPSizeAttribute) {
        val minHeight = resolveMinHeight(view.context, itemSizeAttribute)
        // A null minimum leaves the view's current minimum height unchanged.
        minHeight?.let {
            view.minimumHeight = minHeight
        }
    }

    @JvmStatic
    fun applyMinWidth(view: View, attribute: ZPSizeAttribute) {
        // Only static minimum widths are applied; other value types are ignored. The minimum
        // height is then always applied as well.
        attribute.minWidth.takeIf { it.valueType == ZPSizeValueType.staticValue }?.let {
            val value = it.value.toPixelInt(view.context)
            view.minimumWidth = value
        }
        applyMinHeight(view, attribute)
    }

    @JvmStatic
    fun applyPaddingFromAttribute(view: View, itemSizeAttribute: ZPSizeAttribute) {
        val paddingInsets = itemSizeAttribute.padding?.let { parsePadding(it, view.context) }
        applyPaddingInsets(view, paddingInsets)
    }

    /**
     * Mutates the view's current params in place and returns that same object, which the caller
     * may need to assign back.
     */
    @JvmStatic
    fun applyHeight(view: View, itemSizeAttribute: ZPSizeAttribute): ViewGroup.LayoutParams =
        view.apply {
            layoutParams.apply {
                val value = itemSizeAttribute.height
                height = when (value?.valueType) {
                    ZPSizeValueType.staticValue -> value.value.toPixelInt(view.context)
                    ZPSizeValueType.stretchToParent -> ViewGroup.LayoutParams.MATCH_PARENT
                    else -> ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
        }.layoutParams

    /**
     * A null position gives bottom gravity too, matching toGravity's fallback.
     */
    @JvmStatic
    fun toGravityOrBottom(position: ZPZStackPosition?): Int = position?.toGravity() ?: Gravity.BOTTOM

    @JvmStatic
    fun applyLocale(view: View, locale: Locale) = applyLocaleDirection(view, locale)

    @JvmStatic
    fun applySizeAttribute(view: View, itemSizeAttribute: ZPSizeAttribute) {
        // The params type follows the view's actual parent; a view with no parent gets
        // LinearLayout params.
        view.layoutParams = applyItemSizeParams(view, itemSizeAttribute, view.parent as? ViewGroup)
    }

    /**
     * Delegates to applyItemSizeParamsWithoutGroup, which ignores group and mask.
     */
    @JvmStatic
    fun createSegmentLayoutParams(view: View, attribute: ZPSizeAttribute, group: ViewGroup?, mask: Int) =
        applyItemSizeParamsWithoutGroup(view, attribute, group, mask)

    /**
     * Same result as resolveSizeRange: a start and end pair in pixels.
     */
    @JvmStatic
    fun resolveTranslationRange(view: View, activity: Activity?, viewSize: Int, start: ZPSize, end: ZPSize) =
        resolveSizeRange(view, activity, viewSize, start, end)
}
