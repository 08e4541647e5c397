/*
 * Shows community announcements in a paged list. onCreate sets up the toolbar and the adapter,
 * whose load-more callback asks the view model for the page starting at currentPage. It also
 * observes the list the view model publishes. Each published list hides the loader and then either
 * extends the adapter, updating currentPage and previousItemCount, or ends paging; a null list
 * shows the error layout. Tapping a row opens the topic whose id is in the view's tag.
 */
package com.zoho.desk.asap.asapdemo

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zoho.desk.asap.api.response.CommunityTopic
import com.zoho.desk.asap.asap_community.ZDPortalCommunity
import com.zoho.desk.asap.asapdemo.adapters.CommunityTopicAdapter
import com.zoho.desk.asap.asapdemo.util.ValueHolder
import com.zoho.desk.asap.asapdemo.viewmodel.AnnouncementsViewModel

class AnnouncementActivity : LocaleActivity() {

    private lateinit var announcementsAdapter: CommunityTopicAdapter
    private val viewModel = AnnouncementsViewModel()
    /**
     * previousItemCount is the size of the last list shown. currentPage is the index passed to
     * loadTopics and is set to one past that size.
     */
    private var previousItemCount = 0
    private var currentPage = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_announcement)

        val mToolBar = findViewById<Toolbar>(R.id.toolbar_main)
        setSupportActionBar(mToolBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setTitle(R.string.menu_title_announcement)

        findViewById<RecyclerView>(R.id.announcement_list).layoutManager =
            LinearLayoutManager(this)
        announcementsAdapter =
            CommunityTopicAdapter(this, findViewById(R.id.announcement_list)) { onLoadMore(this) }
        announcementsAdapter.clickListener = View.OnClickListener { openTopic(this, it) }
        findViewById<RecyclerView>(R.id.announcement_list).adapter = announcementsAdapter
        findViewById<TextView>(R.id.desk_community_error_msg).text =
            getString(R.string.no_announcement_msg)
        // The observer is tied to this activity's lifecycle, so lists published after it is
        // destroyed are not delivered.
        viewModel.loadTopics(currentPage).observe(this) { onAnnouncementsLoaded(this, it) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                // The slide-out animation is set after onBackPressed so that it applies to this
                // activity's exit.
                overridePendingTransition(R.anim.slide_nothing, R.anim.slide_out)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        fun onAnnouncementsLoaded(activity: AnnouncementActivity, valueHolder: ValueHolder<ArrayList<CommunityTopic>>?) {
            activity.findViewById<ProgressBar>(R.id.announcement_list_loader).visibility =
                View.GONE
            if (valueHolder != null && valueHolder.value != null) {
                val topics = valueHolder.value as ArrayList<CommunityTopic>
                // Only a longer list counts as new data. The same or a shorter list ends paging and refreshes
                // the adapter.
                if (topics.size > activity.previousItemCount) {
                    activity.announcementsAdapter.setHasMore(true)
                    // Paging ends when fewer than 25 new items arrived. With currentPage 1 and 10
                    // topics, 1 - 1 + 25 = 25 > 10, so there is no more. With 25 topics, 25 > 25
                    // is false and paging stays on.
                    if (activity.currentPage - 1 + 25 > topics.size)
                        activity.announcementsAdapter.setHasMore(false)
                    // The next request starts after the last loaded item; for example, 25 topics
                    // give currentPage 26.
                    activity.currentPage = topics.size + 1
                    activity.announcementsAdapter.topics = topics
                    // The insert is reported at the old size, which is where the new rows begin.
                    activity.announcementsAdapter.notifyItemInserted(activity.previousItemCount)
                    activity.previousItemCount = topics.size
                } else {
                    // The next page came back empty (or failed): paging ends and the loading row goes.
                    activity.announcementsAdapter.setHasMore(false)
                    activity.announcementsAdapter.notifyDataSetChanged()
                }
                activity.findViewById<RecyclerView>(R.id.announcement_list).visibility = View.VISIBLE
            } else {
                activity.findViewById<ConstraintLayout>(R.id.desk_error_layout).visibility =
                    View.VISIBLE
            }
        }

        fun onLoadMore(activity: AnnouncementActivity) {
            // The observer added in onCreate gets the next page (a second observer would get the shown list at once).
            activity.viewModel.loadTopics(activity.currentPage)
        }

        fun openTopic(activity : AnnouncementActivity,view : View){
            // The row's tag must hold the topic id as a String, or the cast throws.
            ZDPortalCommunity.showTopicWithId(activity, view.tag as String)
        }
    }

}
