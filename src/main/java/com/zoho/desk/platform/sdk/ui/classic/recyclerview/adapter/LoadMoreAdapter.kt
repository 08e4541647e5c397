/*
 * Backs a RecyclerView with a list of items, an optional header row at position 0 and an optional
 * trailing loader row, and asks for further pages as the user scrolls down. Adapter positions are
 * item indexes shifted by one while the header is on. Mutators copy the items, diff old against
 * new when a ZPlatformDiffUtil is set, change items, then send the diff through listUpdateCallback
 * or fall back to plain notify calls. The scroll listener added on attach calls setLoading(true)
 * and onLoadMore. A later insertItems clears loading and sets hasMore from the page size.
 */
package com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.zoho.desk.platform.binder.core.ZPlatformDiffUtil

abstract class LoadMoreAdapter<H, T, F> :
    RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @JvmField var headerEnabled: Boolean = false
    var loaderEnabled: Boolean = true
    /**
     * With the default of 0, insertItems always leaves hasMore true, even for an empty page.
     */
    var pageSize: Int = 0
    var hasMore: Boolean = true
    /**
     * Used twice: no page is requested until items holds at least this many entries, and a request
     * fires once the end of the list comes within this many rows.
     */
    var loadThreshold: Int = 10

    var loadMoreListener: LoadMoreListener<T>? = null
    var diffUtil: ZPlatformDiffUtil? = null
    /**
     * True from a load request until the next insertItems, and blocks further requests in the
     * meantime.
     */
    private var loading: Boolean = false

    var headerData: H? = null
    @JvmField val items: ArrayList<T> = arrayListOf()

    constructor() : super()

    constructor(loadMoreListener: LoadMoreListener<T>?, pageSize: Int) : this() {
        this.loadMoreListener = loadMoreListener
        this.pageSize = pageSize
    }

    /** Passes diff updates on with the item indexes moved past the header row. */
    private val listUpdateCallback = object : ListUpdateCallback {
        // Read on every callback, so it follows later changes to headerEnabled; for example, with
        // the header on, a diff insert at 2 is notified at 3.
        private val offset get() = if (headerEnabled) 1 else 0
        override fun onInserted(position: Int, count: Int) = notifyItemRangeInserted(position + offset, count)
        override fun onRemoved(position: Int, count: Int) = notifyItemRangeRemoved(position + offset, count)
        override fun onMoved(fromPosition: Int, toPosition: Int) = notifyItemMoved(fromPosition + offset, toPosition + offset)
        override fun onChanged(position: Int, count: Int, payload: Any?) = notifyItemRangeChanged(position + offset, count, payload)
    }

    /**
     * Returns null when no diffUtil is set, which is how callers know to use plain notify calls;
     * the callback passes only positions, so diffUtil must compare items by index.
     */
    fun <E> computeDiff(oldItems: List<E>, newItems: List<E>): DiffUtil.DiffResult? {
        return diffUtil?.let {
            DiffUtil.calculateDiff(DiffCallback(oldItems, newItems, it))
        }
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    fun addItem(item: T, position: Int) {
        val newList = arrayListOf<T>()
        newList.addAll(this.items)
        // Clamps the index: with 3 items, position 7 inserts at index 3, and with the header on it
        // is notified at adapter position 4.
        newList.add(minOf(position, newList.size), item)
        val result = computeDiff(this.items, newList)
        val actualPosition = if (position > this.items.size) {
            this.items.add(item)
            this.items.size - 1
        } else {
            this.items.add(position, item)
            position
        }
        result?.dispatchUpdatesTo(listUpdateCallback)
            ?: notifyItemInserted(actualPosition + (if (headerEnabled) 1 else 0))
    }

    fun setItems(items: ArrayList<T>) {
        // The diff is taken before items is cleared, because the old contents are needed to
        // compute it.
        val result = computeDiff(this.items, items)
        this.items.clear()
        this.items.addAll(items)
        result?.dispatchUpdatesTo(listUpdateCallback) ?: notifyDataSetChanged()
    }

    fun insertItems(theMessages: ArrayList<T>, position: Int = items.size) {
        val newList = arrayListOf<T>()
        newList.addAll(this.items)
        newList.addAll(position, theMessages)
        val result = computeDiff(this.items, newList)
        // For example, with a pageSize of 20, a page of 12 sets hasMore to false, and the scroll
        // listener stops requesting pages.
        this.hasMore = theMessages.size >= this.pageSize
        // The loader row is removed while items still has its old size, so the removal targets the
        // loader's current position.
        if (loading) {
            setLoading(false)
        }
        this.items.addAll(position, theMessages)
        result?.dispatchUpdatesTo(listUpdateCallback) ?: run {
            if (position == 0) {
                notifyDataSetChanged()
            } else {
                notifyItemRangeInserted(
                    position + (if (headerEnabled) 1 else 0), theMessages.size
                )
            }
        }
    }

    /**
     * The flag is written only after notifying: an insert at the old itemCount is the loader's new
     * index, and a removal at the old last index is the loader itself.
     */
    fun setLoading(loading: Boolean) {
        if (loaderEnabled) {
            if (loading) {
                notifyItemInserted(itemCount)
            } else {
                notifyItemRemoved(getLastIndex())
            }
        }
        this.loading = loading
    }

    fun getLastIndex(): Int {
        return itemCount - 1
    }

    /**
     * Takes an item index, not an adapter position; the fallback notification adds the header
     * offset.
     */
    fun updateItem(theMessage: T, position: Int) {
        val newList = arrayListOf<T>()
        newList.addAll(this.items)
        val result = computeDiff(this.items, newList)
        items[position] = theMessage
        result?.dispatchUpdatesTo(listUpdateCallback)
            ?: notifyItemChanged(position + (if (headerEnabled) 1 else 0))
    }

    /**
     * Takes an adapter position and subtracts the header offset, unlike updateItem and removeItem,
     * which take item indexes.
     */
    fun getItem(position: Int): T {
        return items[position - (if (headerEnabled) 1 else 0)]
    }

    fun removeItem(position: Int) {
        val newList = arrayListOf<T>()
        newList.addAll(this.items)
        newList.removeAt(position)
        val result = computeDiff(this.items, newList)
        items.removeAt(position)
        result?.dispatchUpdatesTo(listUpdateCallback)
            ?: notifyItemRemoved(position + (if (headerEnabled) 1 else 0))
    }

    override fun getItemCount(): Int {
        // For example, 5 items with both the header and the loader shown give 7.
        var count = items.size + (if (headerEnabled) 1 else 0)
        if (loaderEnabled && loading) {
            count++
        }
        return count
    }

    companion object {
        const val NO_TYPE: Int = 0
    }

    // View types: 1 = header, 3 = loader, 4 = footer; anything else comes from getDataViewType.
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 && headerEnabled -> 1
            // The loader type applies only to the last position while loading is true; other
            // positions pass their item index to getDataViewType.
            itemCount > 0 && (loaderEnabled && loading && position == getLastIndex()) -> 3
            else -> getDataViewType((position - if (headerEnabled) 1 else 0))
        }
    }

    abstract fun getDataViewType(position: Int): Int


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        loadMoreListener?.let {
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // dy >= 0 means the list is scrolling down or not moving; the other checks
                    // stop requests during a load, below the threshold, or after the last page.
                    if (dy >= 0 && !loading && items.size >= loadThreshold && hasMore) {
                        val visibleItemCount = recyclerView.childCount

                        val totalItemCount = itemCount

                        val pastVisibleItems =
                            (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()


                        // Because loading is false here, this equals items.size: 25 items with the
                        // header give totalItemCount 26 and actualItemPosition 25.
                        val actualItemPosition =
                            totalItemCount - (if (headerEnabled) 1 else 0) - (if (loaderEnabled && loading) 1 else 0)

                        // Request the next page once the end of the list comes within the threshold.
                        if ((totalItemCount - visibleItemCount) <= (pastVisibleItems + loadThreshold)) {

                            // Marked loading before the callback runs, so further scroll events
                            // cannot request the same page again.
                            setLoading(true)

                            // Passes the item count and the last item, for example items[24] when
                            // 25 items are held.
                            it.onLoadMore(actualItemPosition, items[actualItemPosition - 1])
                        }
                    }
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                }
            })
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        // The loader holder is bound with true, and view type 4 with null.
        val item = when (itemViewType) {
            1 -> headerData
            4 -> null
            3 -> true
            else -> items[position - (if (headerEnabled) 1 else 0)]
        }
        (holder as ItemViewHolder<Any?>).setItem(item)
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // View type 4 always throws, and a missing header or loader holder throws when its type is
        // requested.
        return when (viewType) {
            1 -> onCreateHeaderViewHolder(parent)
                ?: throw Exception(
                    "onCreateHeaderViewHolder must not return null when isHeaderEnabled is 'true'",
                )

            4 -> throw Exception(
                "onCreateFooterViewHolder must not return null when isFooterEnabled is 'true'",
            )

            3 -> onCreateLoaderViewHolder(parent)
                ?: throw Exception("onCreateLoaderViewHolder must not return null when isLoaderEnabled is 'true'")


            else -> onCreateDataViewHolder(parent, viewType)
        }
    }

    open fun onCreateHeaderViewHolder(parent: ViewGroup): ItemViewHolder<H>? = null

    abstract fun onCreateDataViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder<T>

    open fun onCreateLoaderViewHolder(parent: ViewGroup): ItemViewHolder<Boolean>? = null

    /**
     * Gives DiffUtil the list sizes and leaves all comparisons to diffUtil, which sees only
     * positions and not the elements.
     */
    private class DiffCallback<E>(
        private val oldItems: List<E>,
        private val newItems: List<E>,
        private val diffUtil: ZPlatformDiffUtil
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldItems.size
        }

        override fun getNewListSize(): Int {
            return newItems.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {

            return diffUtil.isItemSame(oldItemPosition, newItemPosition)
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return diffUtil.isContentSame(oldItemPosition, newItemPosition)
        }
    }

    /**
     * Called from the scroll listener with the current item count and the last item, to request
     * the next page.
     */
    interface LoadMoreListener<Item> {
        fun onLoadMore(position: Int, lastItem: Item)
    }
}
