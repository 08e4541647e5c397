package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateFormat
import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.ZDPortalTicketsAPI
import com.zoho.desk.asap.api.response.ASAPAccount
import com.zoho.desk.asap.api.response.LayoutRule
import com.zoho.desk.asap.api.response.Product
import com.zoho.desk.asap.api.response.Ticket
import com.zoho.desk.asap.api.response.TicketSection
import com.zoho.desk.asap.api.response.TicketTemplate
import com.zoho.desk.asap.api.response.TicketsList
import com.zoho.desk.asap.api.response.ValidationRuleCondition
import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.repositorys.TicketsRepository
import com.zoho.desk.asap.asap_tickets.utils.FieldProperty
import com.zoho.desk.asap.asap_tickets.utils.PreFillTicketField
import com.zoho.desk.asap.asap_tickets.utils.ValidationUtil
import com.zoho.desk.asap.common.databinders.ZDPortalEditListBinder
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap

class AddEditTicketBinder : ZDPortalEditListBinder() {

    val htmlConversionKeys: HashMap<String, String> = HashMap()

    /**
     * Both must be assigned before any fetch or validation call, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var apiRepository: TicketsRepository
    lateinit var validationUtil: ValidationUtil
    var isDeptClosed = false
    var isLayoutClosed = false
    var c: Context? = null
    var ticketResFromSearch: Ticket? = null

    var preFillTicketFieldsList: List<PreFillTicketField>? = null

    var exception: ZDPortalException? = null
    var sectionsList: ArrayList<TicketSection>? = null
    var deptId: String? = null
    var layoutId: String? = null
    /**
     * LinkedHashMap keeps fields in insertion order, which validation and rule evaluation iterate
     * in.
     */
    var propertyMap: LinkedHashMap<String, FieldProperty> = LinkedHashMap()
    var layoutRulesList: ArrayList<LayoutRule> = ArrayList()
    var currentTemplatesList: ArrayList<TicketTemplate> = ArrayList()
    var accountsList: ArrayList<ASAPAccount> = ArrayList()
    var productsList: ArrayList<Product> = ArrayList()


    // Looks for an open ticket with the same grievance sub type value before the property change is applied.
    private fun checkForTNAppDuplicateTicket(
        fieldValue: String,
        uniqueCode: String,
        preventLayoutRule: Boolean,
        it: ZPlatformContentPatternData,
        prop: FieldProperty,
        skipLayout : Boolean
    ): Boolean {
        // Only this org id and this one field trigger the search. The value "-None-" skips it, and
        // false lets the caller apply the change at once.
        if (60006847101L == getPrefUtil().getOrgId() && "cf_grievance_sub_type_tunai_kurai_vakaipatu" == uniqueCode
            && "-None-" != fieldValue
        ) {
            getUiHandler()?.renderUIState(ZPlatformUIProtoConstants.ZPUIStateType.load, true)
            val map = hashMapOf<String, String>()
            // The dollar sign is escaped, so the literal text "${OPEN}" is sent as the status
            // value, not a Kotlin template.
            map["status"] = "\${OPEN}"
            // The search key is "<uniqueCode>:<fieldValue>", so only tickets whose custom field
            // holds this exact value match.
            map["customField1"] = "$uniqueCode:$fieldValue"
            if (!TextUtils.isEmpty(getPrefUtil().getDepartmentId())) {
                map["departmentId"] = getPrefUtil().getDepartmentId()!!
            }
            ZDPortalTicketsAPI.searchTickets(object : ZDPortalCallback.TicketsCallback {
                override fun onException(ex: ZDPortalException) {
                    getUiHandler()?.renderUIState(ZPlatformUIProtoConstants.ZPUIStateType.load, false)
                    // If the search fails, the change goes through as if no duplicate existed.
                    doLayoutRuleOnPropChange(
                        preventLayoutRule, it, prop, skipLayout
                    )
                }

                override fun onTicketsListDownloaded(listFromCloud: TicketsList) {
                    getUiHandler()?.renderUIState(ZPlatformUIProtoConstants.ZPUIStateType.load, false)
                    if (listFromCloud.data.isNullOrEmpty().not()) {
                        // The first match is kept in ticketResFromSearch for the alert's
                        // follow-up. The pending property change is not applied on this path.
                        getNavHandler()?.startNavigation(
                            ZPlatformNavigationData.invoke().passOn()
                                .setRequestKey("duplicateTicketFound").add()
                                .setNavigationKey("asapNonDismissibleAlertDialogScreen")
                                .passData(getBundle("duplicateTicketFound")).build()
                        )
                        listFromCloud.data?.let {
                            ticketResFromSearch = it[0]
                        }
                    } else {
                        doLayoutRuleOnPropChange(
                            preventLayoutRule,
                            it,
                            prop,
                            skipLayout
                        )
                    }
                }
            },
                map
            )
            // Returning true tells the caller the change is deferred. The search callback applies
            // it later through doLayoutRuleOnPropChange, or never applies it if a duplicate is
            // found.
            return true
        }
        return false
    }


    private fun doLayoutRuleOnPropChange(
        preventLayoutRule: Boolean,
        it: ZPlatformContentPatternData,
        prop: FieldProperty,
        skipLayout : Boolean
    ) {
        // preventLayoutRule only suppresses the UI refresh. Dependency mapping still runs, and it
        // runs before layout rules so the rules see the mapped values.
        if (preventLayoutRule.not()) {
            getUiHandler()?.updateData(it)
        }
        handleDependencyMapping(prop, skipLayout)
        if (skipLayout.not()) {
            checkAndApplyLayoutRules()
        }
    }

    private fun fetchAccounts(dispatchGroup: ASAPDispatcherGroup) {
        dispatchGroup.enter()
        // Only the first page of 50 is requested, and the results are appended without clearing,
        // so repeated calls accumulate entries.
        apiRepository.fetchAccounts(1, 50, null) {
            accountsList.addAll(it)
            dispatchGroup.leave()
        }
    }


    private fun fetchLayoutRulesList(dispatchGroup: ASAPDispatcherGroup) {
        dispatchGroup.enter()
        apiRepository.fetchLayoutRules(deptId, layoutId) {
            // Cleared before adding, so a refetch replaces the previous rules. A null result
            // leaves the list empty.
            layoutRulesList.clear()
            it?.let { it1 -> layoutRulesList.addAll(it1) }
            dispatchGroup.leave()
        }
    }

    private fun fetchProducts(dispatchGroup: ASAPDispatcherGroup) {
        dispatchGroup.enter()
        apiRepository.fetchProducts(deptId, null, 1, 50, {
            productsList.addAll(it)
            dispatchGroup.leave()
        }, LeaveOnErrorCallback(dispatchGroup))
    }

    private fun fetchTicketFields(dispatchGroup: ASAPDispatcherGroup) {
        dispatchGroup.enter()
        apiRepository.fetchTicketFields(
            deptId, layoutId, SecondaryContactFieldFinder(
                dispatchGroup, this
            ), LeaveOnFailCallback(dispatchGroup)
        )
    }

    private fun fetchTicketForm(dispatchGroup: ASAPDispatcherGroup) {
        dispatchGroup.enter()
        apiRepository.fetchTicketSections(deptId, layoutId, {
            sectionsList = it
            dispatchGroup.leave()
        }, {
            // The error is stored and leave() still runs, so the group completes and callers must
            // check exception.
            exception = it
            dispatchGroup.leave()
        })
    }


    private fun fetchTicketTemplates(dispatchGroup: ASAPDispatcherGroup) {
        dispatchGroup.enter()
        apiRepository.fetchTemplates(deptId, layoutId, 1, 50) {
            // Cleared first, so templates from a previous department or layout never remain.
            currentTemplatesList.clear()
            it?.let { res ->
                currentTemplatesList.addAll(res)
            }
            dispatchGroup.leave()
        }
    }


    private fun formatDateFromPlatform(year: Int, month: Int, monthDay: Int): String {
        val apiDateFormat =
            SimpleDateFormat("dd-MM-yyyy", getDeskCommonUtil().getLocale())
        val calNew = Calendar.getInstance()
        calNew.set(Calendar.YEAR, year)
        // The platform month is 1-based and Calendar's is 0-based, so month 3 becomes index 2
        // (March).
        calNew.set(Calendar.MONTH, month - 1)
        calNew.set(Calendar.DAY_OF_MONTH, monthDay)
        return apiDateFormat.format(calNew.time)
    }

    /**
     * Only hour and minute are printed. For example, 14:05 renders as "14:05" under the 24-hour
     * setting and as "02:05" plus the AM/PM marker otherwise.
     */
    private fun formatTimeFromPlatform(hourOfDay: Int, minute: Int): String {
        var sdf = SimpleDateFormat("hh:mm a")
        if (DateFormat.is24HourFormat(getContext())) {
            sdf = SimpleDateFormat("HH:mm")
        }

        val combinedCal = Date()
        combinedCal.hours = hourOfDay
        combinedCal.minutes = minute
        return sdf.format(combinedCal)
    }

    private fun getConditionResultListForValidationRule(conditionList: ArrayList<ValidationRuleCondition>): ArrayList<Int> {
        val resultList = arrayListOf<Int>()
        conditionList.forEach {
            resultList.add(
                validationUtil.getConditionResult(
                    it.getValue(),
                    it.getFieldName(),
                    it.getCondition(),
                    propertyMap
                )
            )
        }
        return resultList
    }


    /**
     * A null or unparseable string yields the current date and time, not an error.
     */
    private fun getRawDataForDate(date: String?): Calendar {
        val calender = Calendar.getInstance()
        var sdf = SimpleDateFormat("dd-MM-yyyy")
        try {
            if (date != null) {
                calender.timeInMillis = sdf.parse(date).time
            }
        } catch (e: Exception) {
        }
        return calender
    }

    private fun getRawDataForDateTime(dateTime: String?): Calendar {
        val calender = Calendar.getInstance()
        // The parse pattern follows the device's 24-hour setting, so the string must have been
        // written under the same setting.
        var sdf = SimpleDateFormat("dd-MM-yyyy hh:mm a")
        if (DateFormat.is24HourFormat(getContext())) {
            sdf = SimpleDateFormat("dd-MM-yyyy HH:mm")
        }
        try {
            if (dateTime != null) {
                calender.timeInMillis = sdf.parse(dateTime).time
            }
        } catch (e: Exception) {
        }
        return calender
    }


    /**
     * When both flags are set, escaping wins and stripping is not applied.
     */
    private fun getValueOfTicketFieldValue(value: Any, isEscapeHtml: Boolean, isStripHtml: Boolean): String {
        var fieldValue = ""
        fieldValue += if (isEscapeHtml) {
            validationUtil.escapeHtml(value.toString())
        } else if (isStripHtml) {
            validationUtil.stripHtml(value.toString())
        } else {
            value.toString()
        }
        return fieldValue
    }

    private fun intHTMLParse() {
        htmlConversionKeys["\""] = "&quot;"
        htmlConversionKeys["'"] = "&#39;"
        htmlConversionKeys["<"] = "&lt;"
        htmlConversionKeys[">"] = "&gt;"
    }

    /**
     * Returns the index of the first entry whose api name equals uniqueCode, or -1. "contactId" in
     * any case also matches an entry named "contactName".
     */
    private fun isAvailableInPreFillTicketFields(uniqueCode: String): Int {
        preFillTicketFieldsList?.forEachIndexed { i, it ->
            if (it.getFieldApiName() == uniqueCode || ("contactId".equals(uniqueCode, ignoreCase = true) && "contactName" == it.getFieldApiName())) {
                return i
            }
        }
        return -1
    }

    /**
     * Unlike the other overload, "contactId" (any case) is replaced by "contactName" before
     * matching, so an entry literally named "contactId" is not found.
     */
    private fun isAvailableInPreFillTicketFields(
        preFillTicketFields: List<PreFillTicketField>?,
        listTicFieldId: String
    ): Int {
        val primaryTicketField = preFillTicketFields?.filter {
            it.getFieldApiName() == (if ("contactId".equals(
                    listTicFieldId,
                    ignoreCase = true
                )
            ) "contactName" else listTicFieldId)
        }?.firstOrNull()
        if (primaryTicketField == null) {
            return -1
        } else {
            // indexOf returns the first equal element, which is the same entry the filter picked.
            return preFillTicketFields!!.indexOf(primaryTicketField)
        }
    }

    private fun navigateToTicketDetails(ticket: Ticket) {
        getNavHandler()?.startNavigation(
            ZPlatformNavigationData.Builder().add().passOn()
                .passData(Bundle().apply {
                    putBoolean("isPreview", true)
                    putString("ticketId", ticket.getId())
                    putString("ticketNumber", ticket.getTicketNumber())
                    putString("ticketChannel", ticket.getChannel())
                    putBoolean("isDeptFinished", isDeptClosed)
                    putBoolean("isLayoutFinished", isLayoutClosed)
                })
                .setNavigationKey("ticketDetailPreviewScreen")
                .build()
        )
    }

    private fun preFillValuesFromClient() {
        preFillTicketFieldsList?.let {
            preFillValues(it, false)
        }
    }

    /**
     * Both refresh results are posted before the isSuccess check, so listeners refresh even when
     * the save did not succeed.
     */
    fun setResultToBinders(isSuccess: Boolean = false) {
        val bundle = Bundle()
        bundle.putBoolean("needRefresh", true)
        getNavHandler()?.setResult("ticketsWidgetRefresh", bundle)
        getNavHandler()?.setResult("addTicketRes", bundle)
        if (isSuccess.not()) {
            return
        }
        // Go back to the first selection screen that was actually shown to the user.
        if (isDeptClosed.not()) {
            getNavHandler()?.startNavigation(
                ZPlatformNavigationData.Builder().
                popUpTo("ticketDepartmentScreen").build()
            )
        } else if (isLayoutClosed.not()) {
            getNavHandler()?.startNavigation(
                ZPlatformNavigationData.Builder().
                popUpTo("ticketLayoutScreen").build()
            )
        } else {
            // Both selection screens were skipped, so the form itself is finished.
            setResultAndFinishForm(Bundle())
        }
    }

    override fun bindTopNavigation(dataList: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        // super fills the list first. Only the attachment icon and the send label are overridden
        // here.
        super.bindTopNavigation(dataList)
        dataList.forEach {
            when (it.getKey()) {
                "zpattachment" -> {
                    it.setImageData(null,
                        getDeskCommonUtil().getDrawable(
                            getContext(),
                            R.drawable.zdp_ic_action_attach
                        ), null, null)
                }

                "zpsend"->{
                    it.setData(getDeskCommonUtil().getString(getContext(),R.string.DeskPortal_Options_send))
                }
            }
        }
        return dataList
    }


    override fun deleteFromServer(
        cb: ZDPortalCallback.AttachmentDeleteCallback,
        permId: String?,
        headers: HashMap<String, String>?
    ) {
        super.deleteFromServer(cb, permId, headers)
        ZDPortalTicketsAPI.deleteAttachment(cb, permId, headers)
    }
}
