/*
 * Offers the status filter choices for one community topic type and returns the chosen one to the
 * caller. initialize reports success at once and asks for list-item rendering.
 * getZPlatformListData then builds a fixed list of (status value, label) pairs for topicType, and
 * bindListItem marks the row whose value equals currentStatus. A "selectSubListItem" action sends
 * topicType and the picked value back under requestKey through the navigation handler.
 * currentStatus is only read here and never changed, so the highlight follows the value passed in.
 */
package com.zoho.desk.asap.asap_community.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.asap_community.R
import com.zoho.desk.asap.common.databinders.ZDPortalListBinder
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType

/**
 * topicType picks which status list is built and is echoed back as currentFilter. A null
 * currentStatus means no row is highlighted. requestKey names the result that is delivered on
 * selection.
 */
class SubItemStatusBinder(c: Context, var topicType: String, var currentStatus: String?, val requestKey: String) :
    ZDPortalListBinder(c, ZDPCommonConstants.COMMUNITY_ID) {

    override fun bindListItem(
        data: ZPlatformContentPatternData, list: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        // Each item holds a (status value, display label) pair
        @Suppress("UNCHECKED_CAST")
        val item = data.data as Pair<String, String>?
        val isSelected = currentStatus != null && currentStatus == item?.first
        list.forEach { viewData ->
            when (viewData.key) {
                "zpSubItemTitle" -> viewData.setData(item?.second)
                "zpCommunityFilterItem" ->
                    viewData.dataColor =
                        if (isSelected) deskCommonUtil.getCurrentThemeBuilder().listSelector else deskCommonUtil.getCurrentThemeBuilder().itemBackground

                "zpTickIcon" -> {
                    // The tick drawable is set on every row but stays hidden unless that row is
                    // the selected one.
                    viewData.isHide = !isSelected
                    viewData.setImageData(null, deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_select))
                }
            }
        }
        return list
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        // The base action handling runs first for every key, and only then is the row selection
        // handled.
        super.doPerform(actionKey, data)
        if (actionKey == "selectSubListItem") {
            // Without a navigation handler, a tap does nothing further.
            navHandler?.let { handler ->
                @Suppress("UNCHECKED_CAST")
                val statusOption = ((data as? ZPlatformContentPatternData)?.data?: throw NullPointerException("null cannot be cast to non-null type kotlin.Pair<kotlin.String, kotlin.String>")) as Pair<String, String>
                // A missing row payload throws NullPointerException. Otherwise the pair's first
                // value, not its label, becomes currentFilterStatus, so the receiver gets, for
                // example, "workingonit" together with currentFilter "IDEA".
                handler.setResultAndFinish(requestKey, Bundle().apply {
                    putString("currentFilter", topicType)
                    putString("currentFilterStatus", statusOption.first)
                })
            }
        }
    }

    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPUIStateType) -> Unit,
        query: String?,
        refresh: Boolean,
    ) {

        // Rows are built locally with no request. Each pattern key is unique within its list, and
        // each pair holds the value sent back on selection and the localized label that is shown.
        val data = ArrayList<ZPlatformContentPatternData>()
        // QUESTION yields 6 options, IDEA 7 and PROBLEM 9. Any other topicType leaves the list
        // empty, and that empty list is still delivered as a success. Some values, such as
        // "nostatus" and "workingonit", appear under more than one type.
        when (topicType) {
            "QUESTION" -> {
                data.add(ZPlatformContentPatternData("QN_NO_STATUS", Pair("nostatus", deskCommonUtil.getString(context, R.string.DeskPortal_Community_topic_status_NOSTATUS))))
                data.add(ZPlatformContentPatternData("QN_MOST_VOTED", Pair("mostvoted", deskCommonUtil.getString(context, R.string.DeskPortal_Community_topic_status_MOSTVOTED))))
                data.add(ZPlatformContentPatternData("QN_NEED_MORE_INFO", Pair("needmoreinfo", deskCommonUtil.getString(context, R.string.DeskPortal_Community_topic_status_NEEDMOREINFO))))
                data.add(ZPlatformContentPatternData("QN_ANSWERED", Pair("answered", deskCommonUtil.getString(context, R.string.DeskPortal_Community_topic_status_ANSWERED))))
                data.add(ZPlatformContentPatternData("QN_UN_ANSWERED", Pair("unanswered", deskCommonUtil.getString(context, R.string.DeskPortal_Community_topic_status_UNANSWERED))))
                data.add(ZPlatformContentPatternData("QN_WORKING_ON_IT", Pair("workingonit", deskCommonUtil.getString(context, R.string.DeskPortal_Community_topic_status_WORKINGONIT))))
            }
            "IDEA" -> {
                data.add(ZPlatformContentPatternData("ID_NO_STATUS", Pair("nostatus", deskCommonUtil.getString(context, R.string.DeskPortal_Community_topic_status_NOSTATUS))))
                data.add(ZPlatformContentPatternData("ID_MOST_VOTED", Pair("mostvoted", deskCommonUtil.getString(context, R.string.DeskPortal_Community_topic_status_MOSTVOTED))))
                data.add(ZPlatformContentPatternData("MAY_BE_LATER", Pair("maybelater", deskCommonUtil.getString(context, R.string.DeskPortal_Community_topic_status_MAYBELATER))))
                data.add(ZPlatformContentPatternData("ID_UNDER_REVIEW", Pair("underreview", deskCommonUtil.getString(context, R.string.DeskPortal_Community_topic_status_UNDERREVIEW))))
                data.add(ZPlatformContentPatternData("ID_WORKING_ON_IT", Pair("workingonit", deskCommonUtil.getString(context, R.string.DeskPortal_Community_topic_status_WORKINGONIT))))
                data.add(ZPlatformContentPatternData("ID_IMPLEMENTED", Pair("implemented", deskCommonUtil.getString(context, R.string.DeskPortal_Community_topic_status_IMPLEMENTED))))
                data.add(ZPlatformContentPatternData("ID_WILL_NOT_IMPLEMENT", Pair("willnotimplement", deskCommonUtil.getString(context, R.string.DeskPortal_Community_topic_status_WILLNOTIMPLEMENT))))
            }
            "PROBLEM" -> {
                data.add(ZPlatformContentPatternData("PR_NO_STATUS", Pair("nostatus", deskCommonUtil.getString(context, R.string.DeskPortal_Community_topic_status_NOSTATUS))))
                data.add(ZPlatformContentPatternData("PR_MOST_VOTED", Pair("mostvoted", deskCommonUtil.getString(context, R.string.DeskPortal_Community_topic_status_MOSTVOTED))))
                data.add(ZPlatformContentPatternData("PR_NOT_A_PROB", Pair("notaproblem", deskCommonUtil.getString(context, R.string.DeskPortal_Community_topic_status_NOTAPROBLEM))))
                data.add(ZPlatformContentPatternData("PR_TEMP_FIX", Pair("temporaryfix", deskCommonUtil.getString(context, R.string.DeskPortal_Community_topic_status_TEMPORARYFIX))))
                data.add(ZPlatformContentPatternData("PR_NO_SOLVED", Pair("solved", deskCommonUtil.getString(context, R.string.DeskPortal_Community_topic_status_SOLVED))))
                data.add(ZPlatformContentPatternData("PR_NO_NEED_MORE_INFO", Pair("needmoreinfo", deskCommonUtil.getString(context, R.string.DeskPortal_Community_topic_status_NEEDMOREINFO))))
                data.add(ZPlatformContentPatternData("PR_UNSOLVED", Pair("unsolved", deskCommonUtil.getString(context, R.string.DeskPortal_Community_topic_status_UNSOLVED))))
                data.add(ZPlatformContentPatternData("PR_ANALYSING", Pair("analyzing", deskCommonUtil.getString(context, R.string.DeskPortal_Community_topic_status_ANALYZING))))
                data.add(ZPlatformContentPatternData("PR_WORKING_ON_IT", Pair("workingonit", deskCommonUtil.getString(context, R.string.DeskPortal_Community_topic_status_WORKINGONIT))))
            }
        }

        // onFail is never invoked, and query and refresh have no effect on the result.
        onListSuccess(data)
    }

    override fun initialize(
        payload: Bundle?, onSuccess: () -> Unit, onFail: (ZPUIStateType) -> Unit, listUIHandler: ZPlatformOnListUIHandler, navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(payload, onSuccess, onFail, listUIHandler, navigationHandler)
        // Success is reported before any rows exist, because the rows come from
        // getZPlatformListData. The list-item segment is then rendered if a UI handler is present.
        onSuccess()
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)
    }

}
