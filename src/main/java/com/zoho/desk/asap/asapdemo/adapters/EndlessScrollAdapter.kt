/*
 * Gives a RecyclerView adapter endless scrolling. A scroll listener, added only when the list has
 * a LinearLayoutManager at construction, checks after each scroll whether the end is near. If more
 * pages exist and none is loading, it sets isLoading, adds a loading row at the end and calls the
 * load-more callback. The caller ends the load through setHasMore, which clears isLoading and,
 * when paging stops mid-load, removes that row. Topic rows are inflated and bound by casting this
 * adapter to CommunityTopicAdapter, so that is the only subclass these methods serve.
 */
package com.zoho.desk.asap.asapdemo.adapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zoho.desk.asap.asapdemo.R
import com.zoho.desk.asap.common.utils.DeskCommonUtil

abstract class EndlessScrollAdapter(recyclerView: RecyclerView, loadMoreListener: OnLoadMoreListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    var totalItemCount = 0
    var visibleItemCount = 0
    var firstVisibleItem = 0
    var isLoading = false
        private set
    private var hasMore = true
    private val visibleThreshold = 5

    private var layoutManager: LinearLayoutManager? = null
    private var recyclerView: RecyclerView? = null
    private var loadMoreListener: OnLoadMoreListener? = null
    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
            totalItemCount = layoutManager!!.itemCount
            visibleItemCount = layoutManager!!.childCount
            firstVisibleItem = layoutManager!!.findFirstVisibleItemPosition()
            // Loads when five or fewer rows lie past the visible ones. With 30 rows, 10 visible
            // and the first visible at 15, 30 - 10 = 20 <= 15 + 5, so a load starts. The isLoading
            // check keeps later scroll events from starting a second load.
            if (hasMore && !isLoading && (totalItemCount - visibleItemCount) <= firstVisibleItem + visibleThreshold) {
                isLoading = true
                // Posted so the loading row is inserted after this scroll callback returns, since
                // RecyclerView rejects adapter changes made during a scroll callback.
                recyclerView!!.post(Runnable { notifyItemInserted(totalItemCount) })
                loadMoreListener?.onLoadMore()
            }
        }
    }

    init {
        this.recyclerView = recyclerView
        this.loadMoreListener = loadMoreListener
        if (recyclerView.getLayoutManager() is LinearLayoutManager) {
            layoutManager = recyclerView.getLayoutManager() as LinearLayoutManager?
            recyclerView.addOnScrollListener(scrollListener)
        }
    }

    fun interface OnLoadMoreListener {
        fun onLoadMore()
    }

    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
        // The item count is read again so the removed position is the current last row, which is
        // the loading row added when the load started.
        if (!this.hasMore && this.isLoading) {
            if (layoutManager != null) {
                totalItemCount = layoutManager!!.getItemCount()
            }
            notifyItemRemoved(totalItemCount - 1)
        }
        // Cleared in every case, so getItemViewType stops treating the last row as the loading
        // row.
        isLoading = false
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        if (i == ITEM_VIEW_TYPE_FAB_SPACE) {
            val view: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_adapter_fab_space, viewGroup, false)
            return FabSpaceHolder(view)
        }
        if (i == ITEM_VIEW_TYPE_LOADING) {
            val view: View =
                LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_adapter_loading, viewGroup, false)
            return LoadingHolder(view)
        }
        val view: View = LayoutInflater.from((this as CommunityTopicAdapter).context)
            .inflate(R.layout.layout_announcement_list_item, viewGroup, false)
        return CommunityTopicAdapter.TopicViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        // The last row is the loading row while a page loads.
        return if (isLoading && position == itemCount - 1) ITEM_VIEW_TYPE_LOADING else 0
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        if (getItemViewType(i) == ITEM_VIEW_TYPE_LOADING || getItemViewType(i) == ITEM_VIEW_TYPE_FAB_SPACE) {
            return
        }
        val topicAdapter = this as CommunityTopicAdapter
        val holder: CommunityTopicAdapter.TopicViewHolder = viewHolder as CommunityTopicAdapter.TopicViewHolder
        val topic = topicAdapter.topics!!.get(i)
        // Shows the latest comment time, or the creation time when a topic has none.
        val commentTmpStr =
            if (TextUtils.isEmpty(topic.latestCommentTime)) topic.createdTime else topic.latestCommentTime
        val commentTmp =
            DeskCommonUtil.getInstance().getDisplayTime(topicAdapter.context, commentTmpStr)
        if (holder.subjectView != null) {
            holder.subjectView!!.text = topicAdapter.topics!!.get(i).getSubject()
        }
        if (holder.timeView != null) {
            holder.timeView!!.text = DeskCommonUtil.getInstance().calculateTimeElapsed(topicAdapter.context, commentTmp)
        }

        // The click listener reads this tag back as the topic id.
        holder.itemView.tag = topic.getId()
        holder.itemView.setOnClickListener(topicAdapter.clickListener)
    }

    class FabSpaceHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class LoadingHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            val p = itemView as ProgressBar
        }
    }

    companion object{
        const val ITEM_VIEW_TYPE_LOADING = 102
        const val ITEM_VIEW_TYPE_FAB_SPACE = 103
    }
}
