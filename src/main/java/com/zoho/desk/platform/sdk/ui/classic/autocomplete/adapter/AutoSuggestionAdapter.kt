/*
 * Backs an autocomplete dropdown: a list adapter that keeps pattern-data items in dataList and
 * renders each one through ItemViewFactory into a vertical LinearLayout container, which is reused
 * through its tag. Suggestions arrive through the Filter. performFiltering asks the utility bridge
 * for data matching the typed text, and publishResults swaps that data into dataList and then
 * calls notifyDataSetChanged. addDataAt and removeData let callers patch the same list directly.
 * When diffUtil is set, an empty suggestion result leaves the current items in place instead of
 * clearing them.
 */
package com.zoho.desk.platform.sdk.ui.classic.autocomplete.adapter

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.LinearLayout
import com.zoho.desk.platform.binder.core.ZPlatformDiffUtil
import com.zoho.desk.platform.binder.core.ZPlatformListDataBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.ui.classic.ItemViewFactory
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener
import com.zoho.desk.platform.sdk.ui.classic.ViewLayoutUtils
import com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter.ItemViewHolder as ZPListItemViewHolder

internal class AutoSuggestionAdapter(
    context: Context,
    private val itemData : ZPlatformUIProto.ZPItem,
    private val listDataBridge: ZPlatformListDataBridge,
    @JvmField val diffUtil: ZPlatformDiffUtil?,
    private val uiConfig: ZPlatformComponentListener?
) : BaseAdapter(), Filterable {

    /**
     * Backing store read by getCount, getItem and getView; every mutation path below ends with
     * notifyDataSetChanged so the dropdown redraws.
     */
    @JvmField val dataList = arrayListOf<ZPlatformContentPatternData>()

    /**
     * Inserts the whole batch starting at index (for example DEFAULT_INDEX to prepend); index must
     * lie within 0..dataList.size or addAll throws.
     */
    fun addDataAt(data: ArrayList<ZPlatformContentPatternData>, index: Int) {
        dataList.addAll(index, data)
        notifyDataSetChanged()
    }

    fun removeData(data: List<ZPlatformContentPatternData>) {
        data.forEach {
            // Matches by uniqueId rather than equality and removes only the first match for each
            // requested item; requested items that are not found are ignored.
            val position = dataList.indexOfFirst { si -> si.uniqueId == it.uniqueId }
            if (position != -1) dataList.removeAt(position)
        }
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return dataList.size
    }

    override fun getFilter(): Filter {
        return filter
    }

    private val filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val filteredList = uiConfig?.zPlatformUtilityBridge?.getZPlatformSuggestionData(constraint)
            val filterResults = FilterResults()
            filteredList?.let {
                filterResults.values = filteredList
            }
            // Without diffUtil the count is the result size, or 0 when the result is null. With
            // diffUtil, an empty or null result falls back to the current dataList size: 0 new
            // results with 5 shown items reports 5, so the dropdown keeps the old items.
            filterResults.count = if (diffUtil == null) {
                filteredList?.size
            } else {
                filteredList?.size?.takeIf { it > 0 }
                    ?: dataList.size.takeIf { it > 0 }
            } ?: 0
            return filterResults
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            val data = results?.values
            // Unchecked cast; a value that is not an ArrayList becomes null and adds nothing.
            val patternDataList = data as? ArrayList<ZPlatformContentPatternData>
            // With diffUtil set, an empty result keeps the existing items; in every other case the
            // list is replaced by the result.
            if (diffUtil == null || !patternDataList.isNullOrEmpty()) {
                dataList.clear()
            }
                patternDataList?.let {
                    if (it.isNotEmpty()) {
                        dataList.addAll(it)
                    }
                }
            notifyDataSetChanged()
        }
    }

    override fun getItem(position: Int): Any {
        return dataList[position]
    }

    override fun getItemId(position: Int): Long {
        // The id is derived from the item's hashCode, so two items can share an id.
        return dataList[position].hashCode().toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var itemView: View
        var holder: ItemViewHolder
        // New rows get a full-width, wrap-height vertical container whose holder is stored in its
        // tag; recycled rows reuse that holder, which requires convertView to have been built by
        // this method.
        if(convertView == null) {
            val containerLayout = LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.NO_GRAVITY
                }
            }
            itemView = containerLayout
            holder = ItemViewHolder(containerLayout)
            containerLayout.tag = holder
        } else {
            itemView = convertView
            holder = itemView.tag  as ItemViewHolder
        }
        val item = dataList[position]
        holder.bindItem(item)
        return itemView
    }

    inner class ItemViewHolder(val itemContainer: ViewGroup) : ZPListItemViewHolder<ZPlatformContentPatternData>(itemContainer) {
        override fun bindItem(item: ZPlatformContentPatternData) {
            // Clears views left from a previous bind, since the container is recycled across
            // positions.
            itemContainer.removeAllViews()
            // When no pattern matches item.patternKey, nothing is added and the row stays empty.
            ItemViewFactory.findPattern(itemData, uiConfig?.zPlatformUIData, item.patternKey)?.let {
                val uiRenderData = ItemViewFactory.collectViewData(it, uiConfig?.zPlatformUIData)
                ViewLayoutUtils.applyWidth(itemContainer, it.itemSizeAttribute)
                val listItemData = listDataBridge.bindListItem(item, uiRenderData)
                // The value lookup uses !!, so every key the pattern asks for must be present in
                // listItemData. The listener is copied from uiConfig with its click handler
                // replaced, so clicks report this row's item to uiConfig.onClick.
                ItemViewFactory.addItemView(it, itemContainer, item.uniqueId, { key ->
                    listItemData?.find { uiData -> uiData.key == key }!!
                }, uiConfig?.let { ZPlatformComponentListener({ platformData, _ ->
                    uiConfig.onClick?.invoke(platformData, item)
                }, it.onNestedRecyclerViewItemClick, it.addChildFragmentRequestKey, it.zPlatformUtilityBridge, it.zPlatformInputActionBridge, it.savedInstanceState, it.addNestedChild, it.addNestedListDataBridge, it.onMapCreate, it.screenType, it.observeData, it.fragmentManager, it.lifeCycle, it.buildChildFragment, it.zPlatformUIData, it.zPlatformThemeData, it.enableTextCopy) })
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
