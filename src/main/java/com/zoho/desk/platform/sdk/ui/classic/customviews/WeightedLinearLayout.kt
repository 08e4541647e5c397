/*
 * Lays out a row whose flagged children (weightedChildren) share the width when content overflows.
 * onMeasure first measures every child and records content widths in measuredWidths. If their
 * total exceeds the width minus padding, it scales weighted children down in proportion to their
 * content, settles TextViews between their content width and a share based on childWeights, and
 * then hands spare width back through distributeWidth. The resulting widths become TextView
 * maxWidth values via setMaxWidths before LinearLayout's own measure runs. setChildWeight is
 * expected per child index in index order, because childWeights is filled by appending.
 */
package com.zoho.desk.platform.sdk.ui.classic.customviews

import android.content.Context
import android.graphics.Rect
import android.util.SparseBooleanArray
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children

class WeightedLinearLayout(context: Context) : LinearLayout(context) {
    /**
     * Keys are child indices, and true marks a child that takes part in shrinking. When this is
     * null, no child is weighted and onMeasure skips the shrink pass.
     */
    internal var weightedChildren: SparseBooleanArray? = null
    /**
     * Per-child values passed as fixedWidth to setChildWeight; they are used to compute
     * preferredWidths as each child's share of the remaining space.
     */
    private val childWeights = mutableListOf<Int>()
    /**
     * Working widths per child index, rebuilt on each measure and then adjusted by the shrink and
     * distribute steps.
     */
    private var measuredWidths: IntArray? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Lifts any cap left by an earlier pass so that weighted TextViews report their full
        // content width.
        children.forEachIndexed { index, it ->
            if (it is TextView && (weightedChildren?.indexOfKey(index) ?: -1) >= 0) {
                it.maxWidth = Integer.MAX_VALUE
            }
        }
        val childWidths: IntArray
        measuredWidths = null
        childCount.let {
            childWidths = IntArray(it)
            if (it > 0) {
                var child: View?
                for (i in 0 until it) {
                    child = getChildAt(i)
                    if (child?.visibility == View.GONE) {
                        childWidths[i] = 0
                    } else if (child != null) {
                        val lp = child.layoutParams as LayoutParams
                        val cW: Int
                        // MATCH_PARENT maps to spec 0, which is UNSPECIFIED with size 0; fixed
                        // sizes become EXACTLY specs.
                        cW = when {
                            lp.width == LayoutParams.WRAP_CONTENT -> {
                                getChildMeasureSpec(widthMeasureSpec, 0, LayoutParams.WRAP_CONTENT)
                            }
                            lp.width == LayoutParams.MATCH_PARENT -> {
                                0
                            }
                            else -> {
                                MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                            }
                        }
                        val cH: Int
                        cH = when {
                            lp.height == LayoutParams.WRAP_CONTENT -> {
                                getChildMeasureSpec(heightMeasureSpec, 0, LayoutParams.WRAP_CONTENT)
                            }
                            lp.height == LayoutParams.MATCH_PARENT -> {
                                0
                            }
                            else -> {
                                MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                            }
                        }
                        // Weighted children are measured against this layout's own specs instead
                        // of their layout params.
                        if (weightedChildren?.get(i, false) == true) {
                            child.measure(widthMeasureSpec, heightMeasureSpec)
                        } else {
                            child.measure(cW, cH)
                        }
                        // The stored width is the content width (text bounds plus padding for
                        // TextViews) plus the horizontal margins.
                        childWidths[i] = child.let {
                            measureViewWidth(it)
                        } + lp.leftMargin + lp.rightMargin
                    }
                }
            }
            if ((measuredWidths == null) || (measuredWidths!!.size != it)) {
                measuredWidths = IntArray(it)
            }
            childWidths.copyInto(measuredWidths!!, 0, 0, it )
        }
        // Content is wider than the available space: shrink the weighted children to fit.
        weightedChildren?.let {
            if (measuredWidths?.sum() ?: 0 > (MeasureSpec.getSize(widthMeasureSpec) - (paddingStart + paddingEnd))) {
                // remainingSpace ends as the width left after the non-weighted children, and
                // totalWeightWidth is the summed content width of the weighted ones.
                var remainingSpace = (MeasureSpec.getSize(widthMeasureSpec) - (paddingStart + paddingEnd))
                var totalWeightWidth = 0
                var preferredWidth = Int.MAX_VALUE
                var shrinkChildPosition = -1
                val preferredWidths = IntArray(getChildCount())
                for (i in 0 until getChildCount()) {
                    if ((weightedChildren?.get(i, false) == false)) {
                        remainingSpace -= measuredWidths!![i]
                        continue
                    }
                    totalWeightWidth += measuredWidths!![i]
                }

                for (i in 0 until it.size()) {
                    val childPosition = it.keyAt(i)
                    if (it.valueAt(i)) {
                        // Each weighted child gets its floored percentage of the weighted content,
                        // at least 1%, applied to remainingSpace. With weighted widths 300 and 100
                        // and 200 remaining, the children get 75% -> 150 and 25% -> 50, and the
                        // second becomes the narrowest.
                        var percentage = (measuredWidths!![childPosition].toFloat() / totalWeightWidth * 100).toDouble()
                        var percent = Math.floor(percentage).toInt()
                        if (percent == 0) {
                            percentage = Math.ceil(percentage)
                            percent = percentage.toInt()
                        }
                        var totalWeight = 0
                        for (weight in childWeights) {
                            totalWeight += weight
                        }
                        // Weight share of remainingSpace: weights 1 and 1 with 200 remaining give
                        // 100 each.
                        preferredWidths[childPosition] = (childWeights[childPosition].toFloat()/ totalWeight * remainingSpace).toInt()
                        measuredWidths!![childPosition] = percent * remainingSpace / 100
                        if (measuredWidths!![childPosition] < preferredWidth) {
                            preferredWidth = (measuredWidths!![childPosition])
                            shrinkChildPosition = childPosition
                        }
                    }
                }
                // The narrowest weighted child absorbs the rounding difference.
                if (shrinkChildPosition != -1) {
                    // Continuing the example with one non-weighted child of width 100: the sum is
                    // 100+150+50 = 300, which equals the 300 available, so this child keeps
                    // 300-300+50 = 50.
                    measuredWidths!![shrinkChildPosition] = (MeasureSpec.getSize(widthMeasureSpec) - (paddingStart + paddingEnd)) - measuredWidths!!.sum() + preferredWidth
                }
                // Works on a copy so weightedChildren keeps its flags; the copy tracks which
                // children may still take spare width.
                val newWeightedArray = it.clone()
                for (i in children.withIndex()) {
                    if (newWeightedArray.get(i.index)) {
                        // A TextView squeezed below its content width gets its weight share if its
                        // content is wider than that share; otherwise it gets its full content
                        // width and leaves further distribution. In the example, content 300 gets
                        // share 100, while content 100 squeezed to 50 is not wider than its share
                        // of 100, so it takes 100 and is unflagged.
                        if (measuredWidths!![i.index] < childWidths[i.index] && i.value is TextView) {
                            if (childWidths[i.index] > preferredWidths[i.index]) {
                                measuredWidths!![i.index] = preferredWidths[i.index]
                            } else {
                                measuredWidths!![i.index] = childWidths[i.index]
                                newWeightedArray.put(i.index, false)
                            }
                        }
                    }
                }
                // Caps weighted TextViews at the widths computed so far.
                setMaxWidths(widthMeasureSpec)
                // Drops unflagged entries so that distributeWidth only sees children that can
                // still take more width.
                for (i in 0 until getChildCount()) {
                    val position = newWeightedArray.indexOfKey(i)
                    if (position >= 0) {
                        if (newWeightedArray.valueAt(position) == false) {
                            newWeightedArray.delete(i)
                        }
                    }
                }
                distributeWidth(MeasureSpec.getSize(widthMeasureSpec) - (paddingStart + paddingEnd),
                    childWidths, newWeightedArray)
                // Re-applies the caps after distributeWidth may have widened some children.
                setMaxWidths(widthMeasureSpec)
            }
        }
        // The LinearLayout measure runs last, with the TextView maxWidth caps in effect.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * For each weighted TextView, clamps its stored width at 0 and remeasures it. maxWidth is set
     * to the stored width only when that is below the content width and the content exceeds
     * minWidth; otherwise maxWidth is the content width.
     */
    private fun setMaxWidths(
        widthMeasureSpec: Int
    ) {
        var childPosition: Int
        var child: View?
        val newWeightedArray = weightedChildren ?: return
        val measuredWidths = measuredWidths ?: return
        for (i in 0 until newWeightedArray.size()) {
            childPosition = newWeightedArray.keyAt(i)
            newWeightedArray.valueAt(i)
            child = getChildAt(childPosition)
            if (child is TextView) {
                val lp = child.layoutParams as LayoutParams
                if (measuredWidths[childPosition] < 0) {
                    measuredWidths[childPosition] = 0
                }
                child.measure(widthMeasureSpec, 0)
                val childWidth = child.let { measureViewWidth(it) }
                if (measuredWidths[childPosition] < childWidth && childWidth > child.minWidth) {
                    child.maxWidth = measuredWidths[childPosition]
                } else {
                    child.maxWidth = childWidth
                }
            }
        }
    }

    /**
     * A TextView's width comes from the bounds of its whole text on one line plus horizontal
     * padding, whatever its wrapping; other views use their last measured width.
     */
    fun measureViewWidth(view: View) = if (view is TextView) {
        val bounds = Rect()
        view.paint.getTextBounds(view.text.toString(), 0, view.text.length, bounds)
        val width = bounds.width()
        width + view.paddingStart + view.paddingEnd
    } else {
        view.measuredWidth
    }

    /**
     * Only true weights are recorded in weightedChildren, and false never clears an earlier flag.
     * fixedWidth replaces the entry at childIndex when one exists; otherwise it is appended at the
     * end, whatever childIndex is.
     */
    internal fun setChildWeight(childIndex: Int, weight :Boolean, fixedWidth: Int) {
        if(weight){
            if(weightedChildren == null) {
                weightedChildren = SparseBooleanArray()
            }
            weightedChildren!!.put(childIndex, true)
        }
        if (childWeights.getOrNull(childIndex) != null) {
            childWeights[childIndex] = fixedWidth
        } else {
            childWeights.add(fixedWidth)
        }
    }

    // Spreads the unused width evenly over the weighted children, capping each at its content width;
    // runs again while some child got capped.
    fun distributeWidth(leftOverWidth: Int, childWidths: IntArray, childArray: SparseBooleanArray?) {
        measuredWidths ?: return
        var hasExcessChild = false
        // The spare width is leftOverWidth minus the current sum, split evenly over the flagged
        // children, or over 1 when childArray is null. A spare of 30 over 3 children gives 10
        // each.
        if (measuredWidths?.sum()!! < leftOverWidth) {
            var actualDiff = leftOverWidth - measuredWidths?.sum()!!
            val childCount = childArray?.let {
                var count = 0
                for (i in 0 until childArray.size()) {
                    if (childArray.valueAt(i)) {
                        count++
                    }
                }
                count
            } ?: 1
            var avgRemainder = actualDiff / childCount
            if (childArray!=null) {
                if (childArray.size() > 0) {
                    for (i in 0 until childArray.size()) {
                        val childPosition: Int = childArray.keyAt(i)
                        if (childArray.valueAt(i)) {
                            val newWidth = measuredWidths!![childPosition] + avgRemainder
                            if (newWidth < childWidths[childPosition]) {
                                measuredWidths!![childPosition] = newWidth
                            } else {
                                // A child reaching its content width is capped there. Its overflow
                                // is added to the share of the children after it, and it is
                                // unflagged, which forces another pass.
                                actualDiff = newWidth - childWidths[childPosition]
                                avgRemainder += (actualDiff)
                                measuredWidths!![childPosition] = childWidths[childPosition]
                                childArray.put(childPosition, false)
                                hasExcessChild = true
                            }
                        }
                    }
                }
            }
        }
        // Recursion ends once a pass caps no child, since capped children stay unflagged in
        // childArray.
        if (hasExcessChild) {
            distributeWidth(leftOverWidth, childWidths, childArray)
        }

    }
}
