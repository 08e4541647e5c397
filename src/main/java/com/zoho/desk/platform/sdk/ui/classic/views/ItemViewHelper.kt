/*
 * Binds an image item: it styles the ImageView, sets its drawable, and when the data carries
 * placeholder text it opens a popup on click. For the drawable, the data's placeholder icon wins;
 * otherwise the item's input placeholder is looked up as a drawable resource name. The popup is a
 * toast holding a vertical LinearLayout of the item's child views, built through the item view
 * factory with every child's data filled with that text, and placed relative to the clicked view.
 */
@file:JvmName("ItemViewHelper")

package com.zoho.desk.platform.sdk.ui.classic.views

import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPSize.ZPSizeValueType
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener
import com.zoho.desk.platform.sdk.ui.classic.ItemViewFactory.addItemView
import com.zoho.desk.platform.sdk.ui.classic.applyConditionalStyle
import com.zoho.desk.platform.sdk.ui.classic.applyImageStyle
import com.zoho.desk.platform.sdk.ui.classic.ItemViewFactory.collectViewData
import com.zoho.desk.platform.sdk.ui.util.toPixelInt
import com.zoho.desk.platform.sdk.view.R

fun bindImage(
    imageView: ImageView, data: ZPlatformViewData?,
    item: ZPItem, listener: ZPlatformComponentListener?
) {
    // Styling runs first, so the drawable set below is applied to an already styled view.
    item.applyConditionalStyle(listener, data) { imageStyle->
        imageView.applyImageStyle(item, listener, imageStyle, data)
    }
    // With null data only the styling happens: the drawable and click listener are left as they
    // were.
    data?.let { viewData->
        viewData.imageValue?.placeHolderIcon?.let {
            imageView.setImageDrawable(it)
        } ?: run {
            val placeholder = item.input?.placeholder
            if (!placeholder.isNullOrEmpty()) {
                // Falls back to the default icon when the placeholder names no drawable
                val res = try {
                    // getIdentifier returns 0 when no drawable of that name exists, and 0 is
                    // mapped to the default icon.
                    imageView.context.resources.getIdentifier(
                        placeholder,
                        "drawable",
                        imageView.context.packageName
                    ).takeIf { it != 0 } ?: R.drawable.ic_zplatform_default
                } catch (e: Exception) {
                    // Any exception thrown by the resource lookup also ends in the default icon.
                    R.drawable.ic_zplatform_default
                }
                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.context, res))
            }
        }

        // The click listener is set only when placeholder text exists, so with no text an earlier
        // listener is not replaced.
        viewData.dataValue?.placeHolderData?.let { placeHolderText ->
            imageView.setOnClickListener {
                showPlaceholderPopup(item, placeHolderText, listener, it)
            }
        }
    }
}

// Shows the item's child views in a toast placed relative to the clicked view.
private fun showPlaceholderPopup(
    item: ZPItem,
    placeHolderText: String,
    listener: ZPlatformComponentListener?,
    view: View
) {
    val location = Rect()
    val parentView = view.parent as View
    val parentHeight = parentView.height
    var offSetX = 0
    var offSetY = 0

    // When the view has no visible area on screen, both offsets stay 0 and the toast sits at its
    // gravity with no shift.
    if (view.getGlobalVisibleRect(location)) {
        val rootView = view.rootView
        val screenWidth = rootView.right
        val screenHeight = rootView.bottom

        val screenWidthHalf: Int = screenWidth / 2
        val heightHalf: Int = screenHeight / 2

        // The centre of the visible rect; for example, left 100 and right 300 give 200.
        val xPos = ((location.right - location.left) / 2) + location.left
        val yPos = ((location.bottom - location.top) / 2) + location.top

        // Both branches work out to yPos - heightHalf - parentHeight; for example, screen height
        // 2000, yPos 400 and parent height 100 give -700.
        if (yPos <= heightHalf) {
            offSetY = -(heightHalf - yPos)
            offSetY -= parentHeight
        } else {
            offSetY = yPos - heightHalf
            offSetY -= parentHeight
        }

        // The offset is measured from the screen centre; for example, width 1080 and xPos 200 give
        // -340.
        if (xPos < screenWidthHalf) {
            offSetX = -(screenWidthHalf - xPos)
        } else if (xPos >= screenWidthHalf) {
            offSetX = xPos - screenWidthHalf
        }
    }

    // Only the first child's width attribute decides the popup width; FIXED values are converted
    // from dp to pixels.
    val width = item.itemsList?.firstOrNull()?.itemSizeAttribute?.let {
        when (it.width.valueType) {
            ZPSizeValueType.FILLPARENT -> MATCH_PARENT
            ZPSizeValueType.FIXED -> it.width.value.toPixelInt(view.context)
            else -> WRAP_CONTENT
        }
    } ?: WRAP_CONTENT

    val layoutView = LinearLayout(view.context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = LinearLayout.LayoutParams(width, WRAP_CONTENT)
    }

    // The data is collected once, and every child gets a lookup over this same list.
    val uiDataList = collectViewData(item, listener?.zPlatformUIData)

    item.itemsList?.forEach { component ->
        addItemView(component, layoutView, DataKeyLookup(uiDataList, placeHolderText) as (String) -> ZPlatformViewData, listener)
    }

    // A full-width popup fills horizontally; any other width is centred.
    val gravity = when (width) {
        MATCH_PARENT -> Gravity.CENTER_VERTICAL or Gravity.FILL_HORIZONTAL
        else -> Gravity.CENTER
    }

    val toast = Toast(view.context)
    toast.duration = Toast.LENGTH_SHORT
    toast.view = layoutView
    toast.setGravity(gravity, offSetX, offSetY)
    toast.show()
}
