/*
 * Shows a paged list of community announcement topics. The view model's loadTopics result is
 * observed once, for the view's lifetime, so every result reaches handleResult: the first page,
 * and each later page the adapter asks for through retryLoad. There the returned list replaces the
 * adapter's topics whole. Its size becomes both the start index for the next request and the count
 * of rows already shown, so each result is handled as the full list so far. A tap opens the topic
 * whose id the adapter stored as the row's tag.
 */
package com.zoho.desk.asap.asapdemo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zoho.desk.asap.api.response.CommunityTopic
import com.zoho.desk.asap.asap_community.ZDPortalCommunity
import com.zoho.desk.asap.asapdemo.adapters.CommunityTopicAdapter
import com.zoho.desk.asap.asapdemo.adapters.EndlessScrollAdapter
import com.zoho.desk.asap.asapdemo.util.ValueHolder
import com.zoho.desk.asap.asapdemo.viewmodel.AnnouncementsViewModel
import com.zoho.desk.asap.common.utils.DeskCommonUtil

class AnnouncementListFragment : Fragment() {

    private lateinit var progressBar: ProgressBar
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: CommunityTopicAdapter
    private val viewModel = AnnouncementsViewModel()
    private var errorView: View? = null
    /**
     * This is the one-based index of the next topic to request, not a page number; after each
     * result it becomes list size plus one.
     */
    private var page = 1
    private var loadedCount = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.fragment_announcement, container, false)
        errorView = view.findViewById(R.id.announcement_error_view)
        progressBar = view.findViewById(R.id.announcement_list_loader)
        recyclerView = view.findViewById(R.id.announcement_list)
        // Set before the adapter is built because the adapter only adds its scroll listener when
        // it finds a LinearLayoutManager at construction.
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = CommunityTopicAdapter(requireContext(),
            recyclerView,
            EndlessScrollAdapter.OnLoadMoreListener { retryLoad() })
        adapter.setOnclickListener(this::onItemClicked)
        recyclerView.adapter = adapter

        val errorMsg: TextView = view.findViewById(R.id.desk_community_error_msg)
        val errorImg: ImageView = view.findViewById(R.id.desk_community_error_img)
        errorMsg.text = DeskCommonUtil.getInstance().getString(context, R.string.DeskPortal_Errormsg_no_topics)
        errorImg.setImageDrawable(resources.getDrawable(R.drawable.zdp_ic_no_data))
        val retryBtn: View = view.findViewById(R.id.desk_community_retry)
        // Retry is hidden, so the error view only informs.
        retryBtn.visibility = View.GONE

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.loadTopics(page).observe(viewLifecycleOwner) {
            handleResult(it)
        }
    }

    private fun retryLoad() {
        // The observer added in onActivityCreated gets the next page; observing again here would hand the new
        // observer the list already shown at once, as if the next page had come back empty.
        viewModel.loadTopics(page)
    }


    private fun handleResult(valueHolder: ValueHolder<ArrayList<CommunityTopic>>?) {
        progressBar.visibility = View.GONE
        if (valueHolder == null || valueHolder.value == null) {
            errorView!!.visibility = View.VISIBLE
        } else {

            if ((valueHolder.value!!.size > loadedCount)) {
                adapter.setHasMore(true)
                // Paging ends when the list falls short of a full page past the last start index.
                // With page 26 and a returned list of 40, 25 + 25 = 50 > 40, so no more pages are
                // asked for. A first result of 25 with page 1 gives 25, which is not above 25, so
                // paging continues.
                if (page - 1 + PAGE_SIZE > valueHolder.value!!.size) {
                    adapter.setHasMore(false)
                }
                page = valueHolder.value!!.size + 1
                adapter.topics = valueHolder.value as ArrayList<CommunityTopic>
                adapter.notifyItemInserted(loadedCount)
                loadedCount = valueHolder.value!!.size
            } else {
                // The next page came back empty (or failed): paging ends and the loading row goes.
                adapter.setHasMore(false)
                adapter.notifyDataSetChanged()
            }
            recyclerView.visibility = View.VISIBLE
        }
    }

    private fun onItemClicked(view: View) {
        // The tag is the topic id set in onBindViewHolder.
        ZDPortalCommunity.showTopicWithId(requireActivity(), view.tag as String)
    }


    companion object {
        private val PAGE_SIZE = 25
    }
}
