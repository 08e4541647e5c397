/*
 * Lets a LinearLayout grow to a minimum height. After normal measurement, a result shorter than
 * minimumHeight is measured again with that height as an EXACTLY spec. A minimumHeight equal to
 * MATCH_PARENT stands for the parent's measured height: 40px of content in a 300px parent measures
 * as 300px.
 */
package com.zoho.desk.platform.sdk.ui.classic.customviews

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

internal class MinHeightLinearLayout (context: Context) : LinearLayout(context) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec =heightMeasureSpec
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (minimumHeight != 0) {
            val hDiff:Int
            val hHeight = if(minimumHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
                (parent as View).measuredHeight
            } else{
                minimumHeight
            }
            if (this.measuredHeight < hHeight) {
                hDiff = hHeight - this.measuredHeight
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    hDiff + this.measuredHeight,
                    MeasureSpec.EXACTLY
                )
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        }

    }
}
