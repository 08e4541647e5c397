/*
 * Builds Android view trees from ZPItem descriptions and keeps them updated from
 * ZPlatformViewData. addItemView switches on the item type and, for each item, creates a widget,
 * sizes it against the parent through ViewLayoutUtils, binds actions and the initial data from the
 * uiData lookup, and registers a per-item update action through bindViewData. Most branches then
 * add the view to the parent. Stack and scroll containers recurse through addItemChildren, which
 * resolves children with getChildItems: for stacks a shared pattern from UiStateStore, otherwise
 * the inline list. Later updates go through updateViewData, which finds views by a
 * ZPlatformUILiveData tag carrying the field name and posts the new data to them. collectViewData
 * walks the same child resolution to build the flat list of view data that those updates are keyed
 * by.
 */
package com.zoho.desk.platform.sdk.ui.classic

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.chip.ChipGroup
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPAction
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPButtonStyle
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPCheckBoxStyle.ZPCheckBoxType
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPInputType
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItemType
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPListStyle.ZPListLayoutType
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPSegment
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPScreenType
import com.zoho.desk.platform.sdk.data.UiStateStore
import com.zoho.desk.platform.sdk.navigation.data.ZPlatformUILiveData
import com.zoho.desk.platform.sdk.ui.classic.autocomplete.AutocompleteView
import com.zoho.desk.platform.sdk.ui.classic.customviews.KeyboardScrollView
import com.zoho.desk.platform.sdk.ui.classic.customviews.WeightedLinearLayout
import com.zoho.desk.platform.sdk.ui.classic.listview.ChipListItemView
import com.zoho.desk.platform.sdk.ui.classic.listview.DynamicListView
import com.zoho.desk.platform.sdk.ui.classic.listview.bindItemView
import com.zoho.desk.platform.sdk.ui.classic.mapview.MapItemRenderer
import com.zoho.desk.platform.sdk.ui.classic.mapview.MapItemView
import com.zoho.desk.platform.sdk.ui.classic.mapview.MapItemViewFactory
import com.zoho.desk.platform.sdk.ui.classic.screens.restoreSavedScrollPosition
import com.zoho.desk.platform.sdk.ui.classic.views.AutocompleteBindAction
import com.zoho.desk.platform.sdk.ui.classic.views.ButtonBindingAction
import com.zoho.desk.platform.sdk.ui.classic.views.ButtonMaxWidthAction
import com.zoho.desk.platform.sdk.ui.classic.views.CheckBoxBindAction
import com.zoho.desk.platform.sdk.ui.classic.views.ConstraintItemPositionBinder
import com.zoho.desk.platform.sdk.ui.classic.views.ChildViewBindAction
import com.zoho.desk.platform.sdk.ui.classic.views.ConstraintLayoutBinder
import com.zoho.desk.platform.sdk.ui.classic.views.ContainerBindAction
import com.zoho.desk.platform.sdk.ui.classic.views.ContainerRefreshAction
import com.zoho.desk.platform.sdk.ui.classic.views.CustomViewBindingAction
import com.zoho.desk.platform.sdk.ui.classic.views.CustomViewStyleAction
import com.zoho.desk.platform.sdk.ui.classic.views.DataBindAction
import com.zoho.desk.platform.sdk.ui.classic.views.EditTextDataAction
import com.zoho.desk.platform.sdk.ui.classic.views.EditTextDataBinder
import com.zoho.desk.platform.sdk.ui.classic.views.FabBindingAction
import com.zoho.desk.platform.sdk.ui.classic.views.FocusChangeListener
import com.zoho.desk.platform.sdk.ui.classic.views.ImageViewBindAction
import com.zoho.desk.platform.sdk.ui.classic.views.MaxWidthSetter
import com.zoho.desk.platform.sdk.ui.classic.views.ProgressBarBinderCallback
import com.zoho.desk.platform.sdk.ui.classic.views.ProgressBarBindingAction
import com.zoho.desk.platform.sdk.ui.classic.views.TextChangeListener
import com.zoho.desk.platform.sdk.ui.classic.views.TextInputValueBinder
import com.zoho.desk.platform.sdk.ui.classic.views.TextSubmitListener
import com.zoho.desk.platform.sdk.ui.classic.views.TextViewBindAction
import com.zoho.desk.platform.sdk.ui.classic.views.TextViewBinderCallback
import com.zoho.desk.platform.sdk.ui.classic.views.ViewBackgroundAction
import com.zoho.desk.platform.sdk.ui.classic.views.bind
import com.zoho.desk.platform.sdk.ui.classic.views.bindCheckBox
import com.zoho.desk.platform.sdk.ui.classic.views.bindDateInput
import com.zoho.desk.platform.sdk.ui.classic.views.bindEditText
import com.zoho.desk.platform.sdk.ui.classic.views.bindFabImage
import com.zoho.desk.platform.sdk.ui.classic.views.bindImage
import com.zoho.desk.platform.sdk.ui.classic.views.bindPhotoImage
import com.zoho.desk.platform.sdk.ui.classic.views.bindText
import com.zoho.desk.platform.sdk.ui.classic.views.bindTextInput
import com.zoho.desk.platform.sdk.ui.classic.views.bindTextInputLayout
import com.zoho.desk.platform.sdk.ui.classic.views.bindViewGroup
import com.zoho.desk.platform.sdk.ui.classic.views.bindWebItem
import com.zoho.desk.platform.sdk.ui.classic.views.disableEditing
import com.zoho.desk.platform.sdk.ui.classic.views.toAndroidInputType
import com.zoho.desk.platform.sdk.ui.classic.ChainedOptionalAction
import com.zoho.desk.platform.sdk.ui.classic.viewpager.PageSelectedCallback
import com.zoho.desk.platform.sdk.ui.classic.viewpager.PageTitleResolver
import com.zoho.desk.platform.sdk.ui.classic.viewpager.TabDataBinder
import com.zoho.desk.platform.sdk.ui.classic.viewpager.ViewPagerStateSaver
import com.zoho.desk.platform.sdk.ui.classic.viewpager.adapter.PageFragmentAdapter
import com.zoho.desk.platform.sdk.ui.classic.viewpager.bindTabLayout
import com.zoho.desk.platform.sdk.ui.classic.viewpager.setupTabLayout
import com.zoho.desk.platform.sdk.ui.util.getViewState
import com.zoho.desk.platform.sdk.ui.util.orNull
import com.zoho.desk.platform.sdk.ui.util.toPixel
import com.zoho.desk.platform.sdk.util.logWarning
import java.util.ArrayList

object ItemViewFactory {

/**
 * Inflates one item and its subtree into parent. The recordId and uiData lookup are passed
 * unchanged to every nested call, so all views in one subtree read from the same record. Most
 * branches finish with parent.addView after binding. The fab, date-input, edit-text,
 * material-input and tab branches add the view before binding instead. Types with no branch of
 * their own fall through to a placeholder label.
 */
@JvmStatic
fun addItemView(
    item: ZPItem,
    parent: ViewGroup,
    recordId: String,
    uiData: (viewKey: String) -> ZPlatformViewData,
    componentListener: ZPlatformComponentListener?
) {
    val context = parent.context
    when (item.itemType) {
        // The children are inflated into hb first and its actions, initial data and update
        // callback are attached after them; the finished stack is attached to parent last.
        ZPItemType.vStack -> {
            val hb = LinearLayout(context)
            hb.orientation = LinearLayout.VERTICAL // default orientation
            hb.layoutParams = ViewLayoutUtils.applyItemSizeParams(
                hb,
                item.itemSizeAttribute,
                parent
            )

            item.addItemChildren(hb, recordId, uiData, componentListener)
            hb.bindActions(item.actionsList)
            hb.bindViewGroup(uiData(item.key), item, componentListener)
            hb.bindViewData(item.key, componentListener, recordId, ContainerBindAction(hb, item, componentListener))
            parent.addView(hb)
        }
        ZPItemType.hStack, ZPItemType.rightBarButton -> {
            // The weighted layout is chosen only when at least one inline child (itemsList, not an
            // include pattern) has hugging priority Low, Medium or High. For example, priorities
            // ["", "High"] give true. A child with no size attribute gives null, and null is not
            // in the list.
            val canUseWeightedLayout = item.itemsList.any { child ->
                child.itemSizeAttribute?.huggingPriority in listOf("Low", "Medium", "High")
            }
            val hb = if (canUseWeightedLayout) {
                WeightedLinearLayout(context).apply {
                    ViewLayoutUtils.applyHuggingPriorities(this, item)
                }
            } else {
                LinearLayout(context)
            }
            hb.orientation = LinearLayout.HORIZONTAL // default orientation
            hb.layoutParams = ViewLayoutUtils.applyItemSizeParams(
                hb,
                item.itemSizeAttribute,
                parent
            )
            item.addItemChildren(hb, recordId, uiData, componentListener)
            hb.bindActions(item.actionsList)
            hb.bindViewGroup(uiData(item.key), item, componentListener)
            // The refresh action gets the weighted flag chosen above, the record id and the uiData
            // lookup used for this build, so it can work with the same inputs.
            hb.bindViewData(
                item.key,
                componentListener,
                recordId,
                ContainerRefreshAction(canUseWeightedLayout,hb,item,recordId,uiData,componentListener,item)
            )

            parent.addView(hb)
        }
        ZPItemType.zStack -> {
            // A zStack overlays its children in a ConstraintLayout and positions each one through
            // the onChildAdded hook.
            val cl = ConstraintLayout(context)
            cl.layoutParams =
                ViewLayoutUtils.applyItemSizeParams(cl, item.itemSizeAttribute, parent)

            // The cast only succeeds if ConstraintItemPositionBinder is a (ZPItem) -> Unit at
            // runtime. addItemChildren calls it right after each child's view has been added to
            // cl, so it can position a view that is already in cl.
            item.addItemChildren(cl, recordId, uiData, componentListener, ConstraintItemPositionBinder(cl) as (ZPItem) -> Unit)

            cl.bindActions(item.actionsList)
            cl.bindViewGroup(uiData(item.key), item, componentListener)
            cl.bindViewData(item.key, componentListener, recordId, ConstraintLayoutBinder(cl, item, componentListener))

            parent.addView(cl)
        }

        ZPItemType.label -> {
            val tv = TextView(context)
            tv.layoutParams = ViewLayoutUtils.applyItemSizeParams(
                tv,
                item.itemSizeAttribute,
                parent
            )
            tv.tag = item.key
            tv.ellipsize = TextUtils.TruncateAt.END // default ellipsize mode
            // MaxWidthSetter is called with the computed maximum width and applies it to tv; the
            // cast has the same runtime requirement as the position binder above.
            ViewLayoutUtils.applyMaxWidthConstraints(tv, item.itemSizeAttribute,MaxWidthSetter(tv) as (Int) -> Unit)
            tv.bindActions(item.actionsList)
            tv.bindText(uiData(item.key), item, componentListener)
            tv.bindViewData(item.key, componentListener, recordId, TextViewBinderCallback(tv, item, componentListener))
            parent.addView(tv)
        }

        ZPItemType.leftBarButton, ZPItemType.iconView -> {
            val iconView = ImageView(context)
            iconView.layoutParams = ViewLayoutUtils.applyItemSizeParams(
                iconView,
                item.itemSizeAttribute,
                parent
            )

            iconView.bindActions(item.actionsList)
            iconView.bindImage(uiData(item.key), item, componentListener)
            iconView.bindViewData(item.key, componentListener, recordId, ImageViewBindAction(iconView, item, componentListener))
            parent.addView(iconView)
        }

        ZPItemType.button -> {
            // A fab button style gets a floating action button, any other style a plain button.
            if (item.style?.buttonStyle?.buttonType == ZPButtonStyle.ZPButtonType.fab) {
                // The null attribute set builds the button with its default style; its size and
                // gravity come entirely from the item's size attribute below.
                val fab = FloatingActionButton(parent.context, null)
                val itemSizeAttribute = item.itemSizeAttribute

                // Apply minimum dimensions
                ViewLayoutUtils.applyMinWidth(fab, itemSizeAttribute)

                // Calculate explicit dimensions if provided
                val padding = itemSizeAttribute?.padding?.let {
                    ViewLayoutUtils.parsePadding(it, fab.context)
                }
                // Padding is parsed only when the size attribute has one, and it is passed into
                // the size calculation. The parsed value is not applied here; applyPadding does
                // that further down.
                val layoutSize = ViewLayoutUtils.resolveLayoutSize(fab.context, itemSizeAttribute, padding)
                val (width, height) = layoutSize

                // Create appropriate layout params based on parent type
                val layoutParams = when (parent) {
                    is CoordinatorLayout -> {
                        CoordinatorLayout.LayoutParams(width, height).apply {
                            gravity = ViewLayoutUtils.toGravityOrBottom(itemSizeAttribute?.position)
                        }
                    }
                    is FrameLayout -> {
                        FrameLayout.LayoutParams(width, height).apply {
                            gravity = ViewLayoutUtils.toGravityOrBottom(itemSizeAttribute?.position)
                        }
                    }
                    else -> ViewLayoutUtils.createLayoutParams(itemSizeAttribute, parent, layoutSize)
                }
                fab.layoutParams = layoutParams
                fab.bindFabImage(uiData(item.key), item, componentListener)
                ViewLayoutUtils.applyPadding(fab, item.itemSizeAttribute)
                fab.bindViewData(item.key, componentListener, recordId, FabBindingAction(fab, item, componentListener))
                fab.bindActions(item.actionsList)
                parent.addView(fab)

                // Apply ConstraintLayout constraints after view is added
                if (parent is ConstraintLayout) {
                    // The position is applied by id, and the id passed is item.key's hash code, so
                    // it only takes effect on a view carrying that id inside parent.
                    ViewLayoutUtils.applyStackPosition(parent, item.key.hashCode(), item.itemSizeAttribute.position)
                }
            } else {
                // Every button style other than fab is built here: text, end ellipsis and a
                // max-width limit through ButtonMaxWidthAction.
                val button = Button(context)
                button.layoutParams = ViewLayoutUtils.applyItemSizeParams(
                    button,
                    item.itemSizeAttribute,
                    parent
                )
                button.gravity = Gravity.NO_GRAVITY // default gravity
                button.tag = item.key
                button.ellipsize = TextUtils.TruncateAt.END // default ellipsize mode
                ViewLayoutUtils.applyMaxWidthConstraints(button, item.itemSizeAttribute,ButtonMaxWidthAction(button))
                button.bindActions(item.actionsList)

                button.bindText(uiData(item.key), item, componentListener)
                button.bindViewData(item.key, componentListener, recordId, ButtonBindingAction(button, item, componentListener))
                parent.addView(button)

            }
        }
        // A separator is a plain View wrapped in a vertical LinearLayout. The wrapper is sized
        // against the real parent, while the inner view gets LinearLayout params from the same
        // size attribute.
        ZPItemType.separatorView -> {
            val parentLyt = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = ViewLayoutUtils.applyItemSizeParams(
                    this, item.itemSizeAttribute, parent
                )
            }

            val childView = View(context).apply {
                layoutParams = ViewLayoutUtils.createLinearLayoutParams(
                    this, item.itemSizeAttribute
                )
            }
            parentLyt.addView(childView)
            val viewData = uiData(item.key)
            // The conditional style is resolved against viewData and applied through
            // ViewBackgroundAction, which is given both the line view and its wrapper. Later
            // updates target the inner view through ChildViewBindAction.
            item.applyConditionalStyle(componentListener, viewData, ViewBackgroundAction(childView, parentLyt, item, componentListener, viewData))
            parentLyt.bindViewData(
                item.key, componentListener, recordId,
                ChildViewBindAction(parentLyt, item, componentListener, childView)
            )
            parent.addView(parentLyt)
        }

        ZPItemType.imageView -> {
            // The photo frame gets DataBindAction, which is the only image action in this function
            // that is also given the record id.
            val pf = app.image.PhotoFrame(context)
            pf.layoutParams = ViewLayoutUtils.applyItemSizeParams(
                pf,
                item.itemSizeAttribute,
                parent
            )

            pf.bindActions(item.actionsList)
            pf.bindPhotoImage(uiData(item.key), item, componentListener)

            pf.bindViewData(item.key, componentListener, recordId, DataBindAction(pf, item, recordId, componentListener))
            parent.addView(pf)
        }

        ZPItemType.webView -> {
            // bindWebItem creates the web view and is responsible for adding it; this branch adds
            // nothing to parent itself.
            bindWebItem(item,parent,recordId,uiData,componentListener)
        }

        ZPItemType.textInput -> {
            val viewData = uiData(item.key)
            when (item.input.inputType) {
                // Date, date-time and time inputs are shown as a TextView instead of an EditText.
                // It is added to parent first, then bound in order: date picker, input listeners,
                // initial text, update callback.
                ZPInputType.date, ZPInputType.dateandtime, ZPInputType.time -> {
                    val textView = TextView(context)
                    textView.layoutParams = ViewLayoutUtils.applyItemSizeParams(
                        textView,
                        item.itemSizeAttribute,
                        parent
                    ) // properties extracted from json whichever is supported will be  set.
                    textView.tag = item.key
                    parent.addView(textView)
                    textView.bindDateInput(item, recordId, item.key, componentListener, viewData)
                    textView.bindTextInput(recordId, item.key, item, componentListener)
                    textView.bindText(viewData, item, componentListener)
                    textView.bindViewData(item.key, componentListener, recordId, TextViewBindAction(textView, item, recordId, componentListener))
                }
                else -> {
                    // With suggestions on, the view comes from the listener's addNestedChild hook.
                    // If the listener is null or the result is not an AutocompleteView,
                    // addItemView returns and nothing is added for this item.
                    if (item.style.textStyle.enableSuggestions) {
                        val autocompleteView =
                            componentListener?.addNestedChild?.invoke(item, componentListener) as? AutocompleteView
                                ?: return
                        autocompleteView.setTextInputAction(recordId)
                        autocompleteView.restrictEditTextActions(componentListener)
                        autocompleteView.bindViewData(item.key, componentListener, recordId, AutocompleteBindAction(autocompleteView, recordId, item))
                        autocompleteView.bind(uiData(item.key), recordId, item)
                        parent.addView(autocompleteView)
                        // Explicitly set anchoring for ChipGroup
                        if (parent.parent is ChipGroup) {
                            (parent.parent as View).let { anchor ->
                                if (anchor.id != View.NO_ID)
                                    // Only when the grandparent is a ChipGroup with a real id is
                                    // the suggestion dropdown anchored to that chip group. A
                                    // ChipGroup without an id keeps the default anchor.
                                    autocompleteView.setDropDownAnchor(anchor.id)
                            }
                        }

                    } else {
                        // The plain single-line input has a transparent background and an Android
                        // input type mapped from the item. Its editing actions are restricted
                        // before it is attached and bound.
                        val editText = EditText(context)
                        editText.layoutParams = ViewLayoutUtils.applyItemSizeParams(
                            editText,
                            item.itemSizeAttribute,
                            parent
                        ) // properties extracted from json whichever is supported will be  set.
                        editText.tag = item.key
                        editText.setBackgroundResource(android.R.color.transparent)
                        editText.inputType =
                            toAndroidInputType(item.input.inputType)

                        editText.restrictEditTextActions(componentListener)
                        parent.addView(editText)
                        editText.bindTextInput(recordId, item.key, item, componentListener)
                        editText.bindEditText(viewData, item, componentListener, false)


                        editText.bindViewData(item.key, componentListener, recordId, EditTextDataAction(editText, item, componentListener))
                    }
                }
            }
        }
        // The TextInputLayout always gets MATCH_PARENT by WRAP_CONTENT LinearLayout params,
        // whatever the parent type. The inner edit text is sized against the outer parent rather
        // than the TextInputLayout it lives in.
        ZPItemType.materialTextInput -> {

            val textInputLayout = TextInputLayout(context, null)
            textInputLayout.layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )

            val editText = TextInputEditText(context, null)
            editText.layoutParams = ViewLayoutUtils.applyItemSizeParams(
                editText,
                item.itemSizeAttribute,
                parent
            ) // properties extracted from json whichever is supported will be  set.
            editText.background = null
            editText.inputType =
                toAndroidInputType(item.input.inputType)

            // Both views are attached before any binding, so the bindings below run on views that
            // are already in the tree.
            textInputLayout.addView(editText)
            parent.addView(textInputLayout)
            val viewData = uiData(item.key)
            when (item.input.inputType) {

                // An input type of none makes the field read-only, and only then are the item's
                // actions bound to it. Every other type gets change, submit and focus listeners
                // and no action binding.
                ZPInputType.none -> {
                    disableEditing(editText)
                    editText.bindActions(item.actionsList)
                }
                else -> {
                    editText.setTextListeners(
                        item.input.returnType,
                        TextChangeListener(componentListener, recordId, item),
                        TextSubmitListener(componentListener, recordId, item),
                        FocusChangeListener(componentListener, recordId, item)

                    )
                }
            }

            // The date binding runs for every input type, including none.
            editText.bindDateInput(item, recordId, item.key, componentListener, viewData)
            textInputLayout.bindTextInputLayout(viewData, editText, item, componentListener)
            editText.bindViewData(item.key,componentListener,recordId,TextInputValueBinder(editText,item,recordId,componentListener,textInputLayout))
        }

        // The textView item is a multi-line EditText with a vertical scroll bar. It passes true as
        // the last bindEditText flag, where the single-line input passes false.
        ZPItemType.textView -> {
            val editText = EditText(context)
            editText.layoutParams = ViewLayoutUtils.applyItemSizeParams(
                editText,
                item.itemSizeAttribute,
                parent
            ) // properties extracted from json whichever is supported will be  set.
            editText.tag = item.key
            editText.setBackgroundResource(android.R.color.transparent)
            editText.isVerticalScrollBarEnabled = true
            editText.inputType = toAndroidInputType(item.input.inputType)

            parent.addView(editText)
            val viewData = uiData(item.key)

            editText.bindTextInput(recordId, item.key, item, componentListener)
            editText.restrictEditTextActions(componentListener)
            editText.bindEditText(viewData, item, componentListener, true)
            // The tag is read after bindViewData and cast to ZPlatformUILiveData. When the cast
            // succeeds, its data is seeded with the initial view data paired with null.
            editText.bindViewData(item.key, componentListener, recordId, EditTextDataBinder(editText, item, componentListener))
            (editText.tag as? ZPlatformUILiveData)?.data = kotlin.Pair(viewData, null)
        }
        ZPItemType.checkBoxView -> {
            // toggle gives a SwitchCompat and radioButton a RadioButton. Every other checkbox
            // type, including an unset one, falls back to CheckBox.
            val view = when (item.style.checkBoxStyle.checkBoxType) {
                ZPCheckBoxType.toggle -> SwitchCompat(context)
                ZPCheckBoxType.radioButton -> RadioButton(context)
                else -> CheckBox(context)
            }
            view.layoutParams = ViewLayoutUtils.applyItemSizeParams(
                view,
                item.itemSizeAttribute,
                parent
            ) // properties extracted from json whichever is supported will be  set.
            view.gravity = Gravity.NO_GRAVITY // default gravity
            view.tag = item.key

            // Here the update callback is registered before the initial checked state is bound and
            // before the view joins parent.
            view.bindViewData(item.key, componentListener, recordId, CheckBoxBindAction(view, recordId, item, componentListener))

            val viewData = uiData(item.key)
            view.bindCheckBox(viewData, recordId, item.key, componentListener, item)
            parent.addView(view)
        }
        ZPItemType.tabLayoutViewPager -> {
            // This vertical wrapper holds the inline children and then the pager. It always fills
            // its parent and is at least 48 dp tall, converted with toPixel.
            val viewPagerLayout = LinearLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                ).apply {
                    gravity = Gravity.NO_GRAVITY
                }
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.NO_GRAVITY
                minimumHeight = 48.toPixel(context)
            }
            // inflate any items declared alongside the pager
            item.itemsList?.forEach { addItemView(it, viewPagerLayout, recordId, uiData, componentListener) }
            // Nested scrolling on the pager is enabled only on imagePreview screens. A null
            // listener gives false.
            val page = (componentListener?.screenType?.invoke() == ZPScreenType.imagePreview)
            val viewState = componentListener?.zPlatformUIData
            val onCreateAction = item.actionsList.find { it.uiActionType == ZPAction.ZPActionType.onCreate }
            // Pages are defined by the navigation ids of the first onCreate action. Without such
            // an action, or when the UI data returns no navigations, only the wrapper and its
            // inline children are added and no pager is built.
            val navigations = onCreateAction?.let { action -> viewState?.getNavigations(action.navigationIDsList) }
            // when pageNavigationList is null we will just add empty layout
            if (navigations == null)
                parent.addView(viewPagerLayout)
            else {
                val viewPager2 = ViewPager2(viewPagerLayout.context)

                val viewData = uiData(item.key)

                // String.hashCode is deterministic, so the same item key gives the same pager id
                // every time the tree is rebuilt.
                viewPager2.id = item.key.hashCode()
                viewPager2.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                viewPager2.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
                viewPager2.isNestedScrollingEnabled = page
                // Swiping is changed only when a scroll style is present; otherwise ViewPager2
                // keeps its default.
                if (item.style.hasScrollStyle())viewPager2.isUserInputEnabled = item.style.scrollStyle.isScrollEnabled


                // An empty page list is treated like null. In that case, or with no listener, the
                // pager is still attached, but with no adapter, callbacks or tab setup.
                val viewPagerDataList = componentListener?.zPlatformUtilityBridge?.getZPlatformViewPagerData(recordId,item.key)?.takeIf { it.isNotEmpty() }
                if (componentListener != null && viewPagerDataList != null) {
                    val fm = componentListener.fragmentManager
                    val lc = componentListener.lifeCycle
                    // The fragment adapter needs both a fragment manager and a lifecycle. If
                    // either is missing, the adapter is null and the state saver and page callback
                    // below are built with null.
                    val adapter = if (fm != null && lc != null) {
                        val needToCache=componentListener.zPlatformUtilityBridge?.isItemCacheNeeded()?:false
                        PageFragmentAdapter(fm, lc, navigations, viewPagerDataList, uiData, needToCache, componentListener.addChildFragmentRequestKey,componentListener)
                    } else null
                    val saveState=ViewPagerStateSaver(componentListener, adapter)
                    val zPlatformOnPageChangeCallback=PageSelectedCallback(componentListener,recordId,item,adapter)

                    viewPager2.registerOnPageChangeCallback(PageChangeListener(zPlatformOnPageChangeCallback, saveState))
                    // Saved adapter state is read from the view state under VIEW_PAGER_STATE and
                    // restored only when an adapter exists. The cast requires the saved Parcelable
                    // to be a Bundle.
                    componentListener.getViewState()?.getParcelable<Parcelable>("VIEW_PAGER_STATE")?.let { savedState ->
                        adapter?.let {
                            // Filter out invalid fragments
                            val filteredState = Bundle().apply {
                                // Keys are checked on a copy, and the failing ones are removed
                                // after the loop. Removing them inside the loop would change the
                                // key set being iterated.
                                putAll(savedState as Bundle)
                                val iterator = keySet().iterator()
                                val fragmentstoRemoved = mutableListOf<String>()
                                while (iterator.hasNext()) {
                                    val key = iterator.next()
                                    try {
                                        // Only keys whose fragment lookup throws are dropped; keys
                                        // that resolve, or return no fragment without throwing,
                                        // stay in the bundle.
                                        adapter.fragmentManager.getFragment(this, key)
                                        // Fragment is accessible, keep it in savedState
                                    } catch (e: Exception) {
                                        // Fragment not found, remove it from savedState
                                        fragmentstoRemoved.add(key)
                                    }
                                }

                                fragmentstoRemoved.forEach {
                                    remove(it) // Remove the key from the filteredState
                                }
                            }
                            // The state is restored before the adapter is attached to the pager on
                            // the next line.
                            adapter.restoreState(filteredState) // Fragments are restored to their previous state
                        }
                    }
                    viewPager2.adapter = adapter


                    // The start page is chosen in this order. First a saved VIEW_PAGER_PAGE of 0
                    // or more. Then an Int in the view data below the adapter's fragment count.
                    // Then a segmentToSelect above 0. For example, a saved -1 is ignored, and
                    // rawData 5 with 3 fragments is dropped, so segmentToSelect 1 selects page 1.
                    val pageIndexDetails=viewData?.dataValue?.rawData
                    val pageIndex=(pageIndexDetails as? Int)?.takeIf {adapter!= null && adapter.fragments.size>it }
                    var currentPageIndex = item.style.tabViewStyle.segmentToSelect?.takeIf { it > 0 }
                    val savedViewPagerPageIndex = componentListener.getViewState()?.getInt("VIEW_PAGER_PAGE", -1)?.takeIf { it >= 0 }
                    currentPageIndex =savedViewPagerPageIndex?:pageIndex?:currentPageIndex
                    if (adapter!= null){
                        if (currentPageIndex != null) {
                            // The jump is not animated. A resulting index of 0 can only come from
                            // the saved page or the view data, since segmentToSelect must be above
                            // 0; when the pager sits on page 0, the bridge's onPageSelected is
                            // called directly with 0.
                            viewPager2.setCurrentItem(currentPageIndex, false)
                            if (viewPager2.currentItem == 0) componentListener.zPlatformInputActionBridge?.onPageSelected(recordId, item.key, viewPager2.currentItem)
                        }
                        // The tabs are linked whenever an adapter exists, even with no start page.
                        // Their titles are resolved from the page data and the uiData lookup.
                        setupTabLayout(viewPagerLayout, componentListener, currentPageIndex, viewPager = viewPager2, pageTitleResolver = PageTitleResolver(viewPagerDataList,uiData))
                    }
                    (viewPager2.getChildAt(0) as? RecyclerView)?.applyEdgeEffectColor(item.style.tintColorId,componentListener.zPlatformThemeData)
                }
                // updating viewPager2 to viewPagerLayout , to add custom layout params and orientation
                viewPagerLayout.addView(viewPager2)
                parent.addView(viewPagerLayout)
            }

        }

        ZPItemType.tabView -> {
            // A tabView is a standalone TabLayout. The expandable style switches it to auto mode
            // with start gravity; other styles keep the TabLayout defaults.
            val view = TabLayout(context)
            view.layoutParams = ViewLayoutUtils.applyItemSizeParams(view,item.itemSizeAttribute,parent)
            if (item.style.tabViewStyle.tabViewType==ZPlatformUIProto.ZPTabViewStyle.ZPTabViewType.expandableTab){

                view.tabMode=TabLayout.MODE_AUTO
                view.tabGravity=TabLayout.GRAVITY_START
            }

            // The id is taken from the key hash, like the pager id, so it stays the same across
            // rebuilds.
            view.id = item.key.hashCode()
            parent.addView(view)

            view.applyGroupStyle(item, componentListener, item.style, null)



            val viewData = uiData(item.key)

            view.bindTabLayout(viewData, item.key, item, componentListener)
            // This registration passes no record id. Afterwards, if the tag has become a
            // ZPlatformUILiveData, its data is set to the item itself.
            view.bindViewData(item.key, action = TabDataBinder(view, recordId, item, componentListener))
            (view.tag as? ZPlatformUILiveData)?.data=item
            // updating tabLayout to shared other tablayout which are not added in viewpager
            setupTabLayout(parent, componentListener, tabLayout = view)
        }

        // progressView uses the horizontal determinate style and passes true to bind; loader below
        // uses the default spinner style and passes false.
        ZPItemType.progressView -> {
            var progressBarView =
                ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
            progressBarView.layoutParams = ViewLayoutUtils.applyItemSizeParams(
                progressBarView,
                item.itemSizeAttribute,
                parent
            )

            progressBarView.tag = item.key
            val viewData = uiData(item.key)
            progressBarView.bind(viewData, item, componentListener, true)
            progressBarView.bindViewData(item.key, componentListener, recordId, ProgressBarBindingAction(progressBarView, item, componentListener))
            parent.addView(progressBarView)
        }

        ZPItemType.loader -> {
            var progressBarView = ProgressBar(context, null, android.R.attr.progressBarStyle)

            progressBarView.layoutParams = ViewLayoutUtils.applyItemSizeParams(
                progressBarView,
                item.itemSizeAttribute,
                parent
            )
            progressBarView.tag = item.key

            val viewData = uiData(item.key)
            progressBarView.bind(viewData, item, componentListener, false)
            progressBarView.bindViewData(item.key,componentListener,recordId,ProgressBarBinderCallback(progressBarView,item,componentListener))
            parent.addView(progressBarView)
        }

        // The scroll position is saved and restored per item under the key plus _SCROLL_STATE. For
        // example, key "body" uses "body_SCROLL_STATE" in the listener's view state.
        ZPItemType.scrollView -> {
            val viewState = componentListener?.getViewState()
            val scrollStateKey = "${item.key}_SCROLL_STATE"

            val scrollView = KeyboardScrollView(context, viewState, scrollStateKey)
            // These params are computed without the parent argument that the other branches pass.
            scrollView.layoutParams =
                ViewLayoutUtils.applyItemSizeParams(
                    scrollView,
                    item.itemSizeAttribute
                )
            // Fill viewport stretches the single vertical content column to the viewport when its
            // content is shorter than the screen.
            scrollView.isFillViewport = true

            val contentView = LinearLayout(context)
            contentView.orientation = LinearLayout.VERTICAL
            contentView.layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

            item.addItemChildren(contentView, recordId, uiData, componentListener)

            scrollView.addView(contentView)
            scrollView.bindViewData(item.key, action = CustomViewBindingAction(scrollView,item,componentListener))

            val viewData = uiData(item.key)
            item.applyConditionalStyle(componentListener, viewData, CustomViewStyleAction(scrollView, item, componentListener,viewData))
            parent.addView(scrollView)
            // The saved scroll position is restored only after the scroll view has been added to
            // parent.
            scrollView.restoreSavedScrollPosition()
        }
        // List, map and map accessory items are built and attached by their own helpers.
        ZPItemType.listView -> bindItemView(item,parent,recordId,uiData,componentListener)
        ZPItemType.mapView -> MapItemViewFactory.bindMapView(item,parent,recordId,uiData,componentListener)
        ZPItemType.mapAccessoryView -> MapItemRenderer.bindMapItem(item,parent,recordId,uiData,componentListener)
        else -> {
            // Unhandled types become a label showing the item type, a dash and the key, so the
            // item is visible rather than dropped.
            val tv = TextView(context)
            tv.text = item.itemType.toString() + "-" + item.key
            parent.addView(tv)
        }
    }
}

/**
 * Convenience overload that inflates with an empty record id.
 */
@JvmStatic
fun addItemView(
    item: ZPItem,
    parent: ViewGroup,
    uiData: (viewKey: String) -> ZPlatformViewData,
    componentListener: ZPlatformComponentListener?
) {
    addItemView(item, parent, "", uiData, componentListener)
}

/**
 * Children are resolved with the listener's UI data, or with null state when there is no listener,
 * which falls back to the inline items. onChildAdded runs after each child's view has been added
 * to parent. A null child list adds nothing.
 */
@JvmStatic
fun ZPItem.addItemChildren(
    parent: ViewGroup,
    recordId: String,
    uiData: (viewKey: String) -> ZPlatformViewData,
    componentListener: ZPlatformComponentListener?,
    onChildAdded: ((ZPItem) -> Unit)? = null
) {
    getChildItems(componentListener?.zPlatformUIData)?.forEach { child ->
        addItemView(child, parent, recordId, uiData, componentListener)
        onChildAdded?.invoke(child)
    }
}

/**
 * findViewWithTag also checks this view itself and matches tags by equals against a
 * ZPlatformUILiveData that carries only the field name. Whether a view is found therefore depends
 * on how ZPlatformUILiveData defines equality.
 */
@JvmStatic
fun View.findViewByFieldName(fieldName: String): View? {
    return this.findViewWithTag<View>(ZPlatformUILiveData(null, fieldName, null, null, null))
}

/**
 * Returns the first match in argument order. Null parents are skipped, and null comes back when no
 * parent holds the key.
 */
@JvmStatic
fun findViewInParents(key: String, vararg loopingParents: ViewGroup?): View? {
    loopingParents.forEach { parent ->
        parent?.findViewByFieldName(key)?.let { return it }
    }
    return null
}

/**
 * Each view data is posted to the matching view in every non-null group. A key found in two groups
 * updates both. Views that are not found, or whose tag is not live data, are skipped silently. The
 * work is one tree search per data item per group.
 */
@JvmStatic
fun updateViewData(wrapper: Array<ViewGroup?>, viewDataList: List<@JvmWildcard ZPlatformViewData>) {
    viewDataList.forEach { viewData ->
        wrapper.forEach { group ->
            (group?.findViewByFieldName(viewData.key)?.tag as? ZPlatformUILiveData)?.postValue?.invoke(viewData)
        }
    }
}

/**
 * Builds a standalone view for a nested child and returns null when there is no navigation
 * handler. Text inputs become a sized AutocompleteView that is disabled when not editable. Map
 * views become a MapItemView. Every other type becomes a list view: a chip list for the chip
 * layout, otherwise a DynamicListView.
 */
@JvmStatic
fun createItemView(item: ZPlatformUIProto.ZPItem, context: Context, handler: ZPlatformOnNavigationHandler?, componentListener: ZPlatformComponentListener ): View?{
    if (handler == null) return null
    return when(item.itemType){
        ZPItemType.textInput -> {
            val autocompleteView=AutocompleteView(context,item,handler,componentListener)
            autocompleteView.layoutParams = ViewLayoutUtils.applyItemSizeParams(autocompleteView, item.itemSizeAttribute, null) // properties extracted from json whichever is supported will be set.
            autocompleteView.tag = item.key

            autocompleteView.setBackgroundResource(android.R.color.transparent)
            if (!item.style.textStyle.isEditable) {
                autocompleteView.isEnabled=false
            }

            autocompleteView.inputType = toAndroidInputType(item.input.inputType)
            autocompleteView.restrictEditTextActions(componentListener)

            autocompleteView
        }
        ZPItemType.mapView -> MapItemView(context,item,handler,componentListener)

        else ->{
            when(item.style.listStyle.layoutType){
                ZPListLayoutType.chip -> ChipListItemView(context,item,handler,componentListener)
                else ->DynamicListView(context,item,handler,componentListener)
            }
        }

    }
}

/**
 * The initial data for an item carries only its key and the hidden flag from its style.
 */
@JvmStatic
fun ZPItem.createItemViewData() = ZPlatformViewData(key).apply {
    isHide = style.isHide
}

/**
 * With a null key, this returns the first child. With a key, it returns the matching child; if
 * none matches, it logs a warning and returns null, with no fallback to the first child. For
 * example, key "b" among children "a" and "b" returns "b", and key "z" returns null.
 */
@JvmStatic
fun ZPItem.findItemByKey(state: UiStateStore?, propertyKey: String?): ZPItem? {
    val childItems = getChildItems(state)
    val matchedItem = if (propertyKey == null) null else {
        childItems?.find { it.key == propertyKey } ?: run {
            logWarning("There is no pattern with key $propertyKey found in patternsList")
            return null
        }
    }
    return matchedItem ?: childItems?.firstOrNull()
}
/**
 * Same lookup as for items, over the segment's patterns. Child resolution never returns null here,
 * so only an empty list gives null for a null key.
 */
@JvmStatic
fun ZPSegment.findSegmentItemByKey(state: UiStateStore?, propertyKey: String? = null): ZPItem? {
    val childItems = getChildItems(state)
    val matchedItem = if (propertyKey == null) null else {
        childItems.find { it.key == propertyKey } ?: run {
            logWarning("There is no pattern with key $propertyKey found in patternsList")
            return null
        }
    }
    return matchedItem ?: childItems.firstOrNull()
}

/**
 * An include pattern is used only by vStack, hStack and zStack, and only when the state has that
 * pattern and its list is not empty. Every other case returns the inline itemsList.
 */
@JvmStatic
fun ZPItem.getChildItems(state: UiStateStore?): List<ZPItem>? {
    val includePatternId = includePatternId.orNull()
    if (includePatternId != null) {
        return when (itemType) {
            ZPItemType.vStack,  ZPItemType.hStack, ZPItemType.zStack -> {
                val includedPattern = state?.patterns?.get(includePatternId)?.patternsList
                includedPattern.takeIf { !it.isNullOrEmpty() } ?: itemsList
            }
            else -> itemsList
        }
    }

    return itemsList
}
/**
 * Unlike the item version, a segment takes the included pattern whatever its type, and falls back
 * to patternsList when the id, state or pattern list is absent or empty.
 */
@JvmStatic
fun ZPSegment.getChildItems(state: UiStateStore?): List<ZPItem> {
    val patternId = includePatternId.orNull()

    val childItems = patternId?.let { id ->
        state?.patterns?.get(id)?.patternsList
    }?.takeIf { it.isNotEmpty() } ?: patternsList

    return childItems
}

/**
 * Flattens a pattern depth-first: the item's own entry first, then each child's subtree in order.
 * For example, a vStack A with label B and hStack C containing D gives [A, B, C, D]. List views,
 * map views and suggestion text inputs contribute only their own entry.
 */
@JvmStatic
fun collectViewData(
    pattern: ZPItem,
    state: UiStateStore?,
): ArrayList<ZPlatformViewData> {
    val viewDataList = ArrayList<ZPlatformViewData>()
    viewDataList.add(pattern.createItemViewData())
    // Children of lists, maps and suggestion inputs are not collected
    if (pattern.itemType != ZPItemType.listView && pattern.itemType != ZPItemType.mapView &&
        (pattern.itemType != ZPItemType.textInput || !pattern.style.textStyle.enableSuggestions)
    ) {
        pattern.getChildItems(state)?.takeIf { it.isNotEmpty() }?.forEach { childPattern ->
            collectViewData(childPattern, state).let { data ->
                viewDataList.addAll(data)
            }
        }
    }
    return viewDataList
}
/**
 * Collects data for the child whose key matches, and otherwise for the first child. Unlike
 * findItemByKey, a key that matches nothing falls back instead of giving null. With no children
 * the result is an empty list.
 */
@JvmStatic
fun ZPItem.collectViewDataByKey(state: UiStateStore?, key: String?): ArrayList<ZPlatformViewData> {
    val sectionData = getChildItems(state)
        ?.firstOrNull { it.key ==  key }
        ?.let { collectViewData(it, state) }

    return sectionData ?: getChildItems(state)?.firstOrNull()?.let { collectViewData(it, state) } ?: arrayListOf()
}

/**
 * The segment version has the same fallback. Child resolution runs a second time when the key does
 * not match.
 */
@JvmStatic
fun ZPSegment.collectSegmentViewDataByKey(state: UiStateStore?, key: String? = null): ArrayList<ZPlatformViewData> {
    // Collect the view data of the child whose key matches, else of the first child
    val sectionData = getChildItems(state)
        .firstOrNull { it.key ==  key }
        ?.let { collectViewData(it, state) }

    return sectionData ?: getChildItems(state).firstOrNull()?.let { collectViewData(it, state) } ?: arrayListOf()
}

/**
 * This Array/List version only forwards to updateViewData. It is separate from the
 * View.bindViewData extension that addItemView uses to register update actions.
 */
@JvmStatic
fun bindViewData(wrapper: Array<ViewGroup?>, viewDataList: List<@JvmWildcard ZPlatformViewData>) = updateViewData(wrapper, viewDataList)

@JvmStatic
fun renderPattern(item: ZPItem, parent: ViewGroup, recordId: String, uiData: (viewKey: String) -> ZPlatformViewData, componentListener: ZPlatformComponentListener?) =
    addItemView(item, parent, recordId, uiData, componentListener)

@JvmStatic
fun addSectionItemView(item: ZPItem, parent: ViewGroup, uiData: (viewKey: String) -> ZPlatformViewData, componentListener: ZPlatformComponentListener?) =
    addItemView(item, parent, uiData, componentListener)

@JvmStatic
fun getViewData(item: ZPItem, state: UiStateStore?, key: String?) = item.collectViewDataByKey(state, key)

@JvmStatic
fun collectItemViewData(pattern: ZPItem, state: UiStateStore?) = collectViewData(pattern, state)

@JvmStatic
fun findPattern(item: ZPItem, state: UiStateStore?, propertyKey: String?) = item.findItemByKey(state, propertyKey)

@JvmStatic
fun findViewByKey(view: View, fieldName: String) = view.findViewByFieldName(fieldName)

/**
 * When the value 2 is set in mask, key is replaced with null, and collection falls back to the
 * first child. For example, mask 2 ignores the given key, while mask 0 uses it.
 */
@JvmStatic
@JvmName("collectSegmentViewDataByKey\$default")
fun collectSegmentViewDataByKeyDefault(segment: ZPSegment, state: UiStateStore?, key: String?, mask: Int) =
    segment.collectSegmentViewDataByKey(state, if (mask and 2 != 0) null else key)
}
