/*
 * Builds the read-only property list for one ticket as pattern items that the platform list
 * renders. initialize must run first, because it reads the ticket id, the serialized ticket, the
 * CC contacts and the closed and on-hold flags from the bundle. getZPlatformListData then fetches
 * any missing fields, sections, layout rules and attachments on one dispatcher group. It merges
 * them into one ordered map, filters that map through the layout rules, appends the attachments
 * and caches the result. bindListItem maps each FieldProperty onto view keys. onResultData either
 * redraws single rows through stored item references or clears the cache so the list is rebuilt.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.ZDPortalTicketsAPI
import com.zoho.desk.asap.api.response.ASAPContact
import com.zoho.desk.asap.api.response.LayoutRule
import com.zoho.desk.asap.api.response.LayoutRuleAction
import com.zoho.desk.asap.api.response.Ticket
import com.zoho.desk.asap.api.response.TicketField
import com.zoho.desk.asap.api.response.TicketSection
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil
import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.entities.DepartmentEntity
import com.zoho.desk.asap.asap_tickets.repositorys.AttachmentsCallback
import com.zoho.desk.asap.asap_tickets.utils.CcFieldHelper
import com.zoho.desk.asap.asap_tickets.utils.FieldProperty
import com.zoho.desk.asap.asap_tickets.utils.LabelTranslations
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil
import com.zoho.desk.asap.asap_tickets.utils.ValidationUtil
import com.zoho.desk.asap.common.databinders.ZDPortalListBinder
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup
import com.zoho.desk.asap.common.utils.AttachmentItemData
import com.zoho.desk.asap.common.utils.DeskCommonUtil
import com.zoho.desk.asap.common.utils.ZDPAttachmentStatus
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.TimeZone

class TicketPropertiesBinder(context: Context) : ZDPortalListBinder(context, ZDPCommonConstants.TICKETS_ID) {

    /**
     * Assigned in initialize only when there is no saved instance state; bindListItem and the
     * "contactsData" result both read it, and reading it before assignment throws.
     */
    private lateinit var ccChipListBinder: ContactChipListBinder

    /**
     * Set during the field scan to the field whose name is "secondaryContacts"; after the scan it
     * becomes the CC row, which is appended after the other property rows.
     */
    var secondaryContactField: TicketField? = null

    /**
     * Contacts parsed from the "contactsData" JSON; when this list is empty, bindListItem hides
     * the CC row.
     */
    var secondaryContacts = arrayListOf<ASAPContact>()

    private val ticketIdFieldId = "ticketId"

    /**
     * Last status delivered by a "ticketStatusUpdate" result; it overrides the status in any
     * ticket JSON parsed afterwards, so a newer status is not lost.
     */
    private var ticketCurrentStatus : String?=null

    /**
     * Closed and on-hold flags come from the bundle and are later changed by status results; they
     * decide whether the due-date, overdue and on-hold-since rows are hidden.
     */
    private var isClosed = false
    private var isOnHold = false

    private var ticketId:String?=null

    val apiRepository = TicketUtil.getInstance().getAPIRepoInstance(context)

    /**
     * Field metadata keyed by field id, or by name when the API gave no id; an empty map means the
     * fields still have to be fetched.
     */
    private var ticketFieldsList= LinkedHashMap<String, TicketField>()

    private var layoutRulesList = ArrayList<LayoutRule>()

    /**
     * Attachment rows appended after the filtered properties; preview, download status and result
     * handling all look items up in this list.
     */
    private var attachList = arrayListOf<ZPlatformContentPatternData>()

    /**
     * Form sections in display order; null or empty means they still have to be fetched.
     */
    private var ticketSectionsList: ArrayList<TicketSection>?=null

    var ticketDetails: Ticket? = null

    var ticketUtil = TicketUtil.getInstance()

    /**
     * Placeholder shown for missing display values; other code compares against it to pick holder
     * types and to hide the due-date row.
     */
    private val emptyValue = "-"

    /**
     * One chip binder per multiselect item uniqueId, so rebinding a row reuses its chips; the map
     * is cleared when new ticket details arrive, so the next build creates fresh binders.
     */
    private val multiSelectValuesBridge = HashMap<String, CcChipListBinder2?>()

    /**
     * Returns the cached list unless a refresh is forced or the cache is empty. A rebuild needs
     * ticketDetails; without it the fail callback gets ZDPortalException code 106 with the ticket
     * fetch failure header.
     */
    override fun getZPlatformListData(
        onListSuccess: (data: ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (data: ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        options: String?,
        isForceRefresh: Boolean
    ) {

        if (isForceRefresh || currentListData.isEmpty()) {

            ticketDetails?.let { ticket ->

                val serialGroup = ASAPDispatcherGroup()

                // Each fetch runs only while its data is still empty, so a rebuild triggered by
                // new ticket details reuses the fields, sections, rules and attachments and only
                // recomputes the values.
                if (ticketFieldsList.isEmpty()) {
                    fetchTicketFields(serialGroup, ticket.departmentId, ticket.layoutId)
                }

                if (ticketSectionsList == null || ticketSectionsList.isNullOrEmpty()){
                    fetchTicketForm(serialGroup, ticket.departmentId, ticket.layoutId)
                }

                if (layoutRulesList.isEmpty()) {
                    fetchLayoutRules(serialGroup, ticket.departmentId, ticket.layoutId)
                }

                if (attachList.isEmpty()) {
                    fetchTicketAttachments(serialGroup)
                }

                // Runs once every fetch that entered the group has left; each fetch helper also
                // leaves on failure, so the build goes on with whatever data is present.
                serialGroup.notify {

                    // Final ordered map: the assignee row when there is one, then everything in
                    // orderedFormFields, then the CC row.
                    val ticketProperties = LinkedHashMap<String, ZPlatformContentPatternData>()

                    // Insertion order is the display order: ticket ID, created time, fields on no
                    // form section, on-hold time, then each section header followed by its fields.
                    // A repeated key is overwritten in its first position, because LinkedHashMap
                    // keeps the original insertion slot.
                    val orderedFormFields = LinkedHashMap<String, ZPlatformContentPatternData>()

                    // Raw values keyed by API name, used for layout rule evaluation; the map also
                    // holds skipped and excluded fields, which are never shown but can still be
                    // tested by rules.
                    val ticketFieldsValues = hashMapOf<String, FieldProperty>()

                    //Fixed fields is using viewTicket response
                    val skipApis = arrayListOf("contactId", "subject", "resolution", "description", "secondaryContacts", "assigneeId")

                    // An assigneeId found in a section is held back here; it is shown as the first
                    // row, and only when the ticket has an assignee.
                    var assignTo: TicketField? = null

                    // Synthetic row; the ticket number is prefixed with "#", so ticket number 1042
                    // shows as "#1042".
                    val ticketIdField = TicketField().apply {
                        apiName = ticketIdFieldId
                        name =ticketIdFieldId
                        displayLabel = deskCommonUtil.getString(context, R.string.DeskPortal_Label_TicketID)
                        defaultValue = "#" + ticketDetails?.ticketNumber
                    }

                    orderedFormFields[ticketIdFieldId] = ZPlatformContentPatternData(ticketIdFieldId, FieldProperty(ticketIdField, ticketIdField.defaultValue, ticketIdField.apiName,false), "fieldHolder")

                    val createdTimeField = TicketField().apply {
                        apiName = "createdTime"
                        name = "createdTime"
                        displayLabel = deskCommonUtil.getString(context, R.string.DeskPortal_Tickets_Label_created_on)
                        defaultValue =  deskCommonUtil.getFullDisplayDate(context, deskCommonUtil.getDisplayTime(context, ticketDetails?.createdTime))
                    }

                    orderedFormFields["createdTime"] = ZPlatformContentPatternData("createdTime", FieldProperty(createdTimeField, createdTimeField.defaultValue, createdTimeField.apiName,false), "fieldHolder")

                    // Fields are scanned in fetch order; a field whose API name appears in any
                    // section is left for the section pass below, so it is not listed twice.
                    for (ticketField in ticketFieldsList.values) {
                        var hasFormField = false
                        var itemType = "fieldHolder"

                        ticketSectionsList?.let { list ->
                            for (section in list) {
                                val field = section.fields.find { field -> field?.apiName == ticketField.apiName }
                                if (field != null) hasFormField = true
                            }
                        }
                        // Matched by name rather than by API name; the CC row is built from this
                        // field after all other fields are placed.
                        if ("secondaryContacts" == ticketField.name){
                            secondaryContactField = ticketField
                        }

                        // Fields on no section that are neither skipped nor excluded are listed
                        // before the on-hold row. The value is computed twice: the raw value for
                        // rules and the "-"-filled value for display.
                        if (!hasFormField && !skipApis.contains(ticketField.apiName) && !LabelTranslations.TicketFieldExclusionChecker.isExcluded(context, ticketField.apiName)) {

                            ticketFieldsValues[ticketField.apiName.orEmpty()] = FieldProperty(ticketField, getPropertyValue(ticketField, ticketDetails, false), null, false)

                            // A separate holder lets bindListItem hide the due date when it is "-"
                            // or when the ticket is closed.
                            if (ticketField.apiName == "dueDate"){
                                itemType = "dueDateHolder"
                            }
                            orderedFormFields[ticketField.apiName.orEmpty()] = ZPlatformContentPatternData(ticketField.id, FieldProperty(ticketField, getPropertyValue(ticketField, ticketDetails, true), null,false), itemType)
                        }

                        // Skipped and excluded fields stay out of the rows but still get raw
                        // values, so rules that test them can evaluate.
                        if (skipApis.contains(ticketField.apiName) || LabelTranslations.TicketFieldExclusionChecker.isExcluded(context, ticketField.apiName)) {
                            ticketFieldsValues[ticketField.apiName.orEmpty()] = FieldProperty(ticketField, getPropertyValue(ticketField, ticketDetails, false), null, false)
                        }
                    }

                    val onHoldSinceField = TicketField().apply {
                        apiName = "onHoldTime"
                        name = "onHoldTime"
                        displayLabel = deskCommonUtil.getString(context, R.string.DeskPortal_Tickets_Label_onhold_since)
                        defaultValue =  deskCommonUtil.getFullDisplayDate(context, deskCommonUtil.getDisplayTime(context, ticketDetails?.onholdTime))
                    }

                    orderedFormFields["onHoldTime"] = ZPlatformContentPatternData("onHoldTime", FieldProperty(onHoldSinceField, onHoldSinceField.defaultValue, onHoldSinceField.apiName,false), "fieldHolder")

                    // Each section adds a header item keyed by its section name, with isSection
                    // true, followed by its fields. The sectionName in their FieldProperty lets
                    // rules show or hide a whole section.
                    ticketSectionsList?.let { list ->
                        for (ticketSection in list) {
                            // adding section header view
                            orderedFormFields[ticketSection.sectionName.orEmpty()] = ZPlatformContentPatternData(ticketSection.sectionName.orEmpty(), FieldProperty(TicketField(), null, ticketSection.sectionName, true), "sectionHolder")
                            ticketSection.fields.let {

                                for (ticketField in it) {
                                    if (ticketField?.id != null) {
                                        if (!LabelTranslations.TicketFieldExclusionChecker.isExcluded(context, ticketField.apiName)) {
                                            if (ticketField.apiName == "assigneeId") {
                                                assignTo = ticketField
                                            } else {
                                                if (!skipApis.contains(ticketField.apiName)) {
                                                    // Boolean fields get a toggle holder. A Multiselect
                                                    // field with a value gets the chip holder, while an
                                                    // empty one falls back to fieldHolder so that it
                                                    // shows "-" as text.
                                                    val sectionViewType = when (ticketField.type) {
                                                        "Boolean" -> "booleanHolder"
                                                        "Multiselect" -> {
                                                            if (emptyValue != getPropertyValue(ticketField, ticketDetails, true)) {
                                                                "multiPickListHolder"
                                                            } else {
                                                                "fieldHolder"
                                                            }
                                                        }
                                                        else -> "fieldHolder"
                                                    }
                                                    ticketFieldsValues[ticketField.apiName.orEmpty()] = FieldProperty(ticketField, getPropertyValue(ticketField, ticketDetails, false), ticketSection.sectionName, false)
                                                    orderedFormFields[ticketField.apiName.orEmpty()] = ZPlatformContentPatternData(ticketField.id, FieldProperty(ticketField, getPropertyValue(ticketField, ticketDetails, true), ticketSection.sectionName, false), if ("assigneeId" == ticketField.apiName) "assignToHolder" else sectionViewType)
                                                }
                                            }
                                        }
                                        if (skipApis.contains(ticketField.apiName) || LabelTranslations.TicketFieldExclusionChecker.isExcluded(context, ticketField.apiName)) {
                                            ticketFieldsValues[ticketField.apiName.orEmpty()] = FieldProperty(ticketField, getPropertyValue(ticketField, ticketDetails, false), null, false)
                                        }
                                    }
                                }
                            }
                        }
                    }

                    assignTo?.let {
                        val isAssignToUserAvail = ticketDetails?.assignee != null
                        if (isAssignToUserAvail) {
                            ticketFieldsValues[it.apiName.orEmpty()] = FieldProperty(it, getPropertyValue(it, ticketDetails, false), null, false)
                            ticketProperties[it.apiName.orEmpty()] = ZPlatformContentPatternData(it.id, FieldProperty(it, getPropertyValue(it, ticketDetails, true), null, false), "assignToHolder")
                        }
                    }

                    ticketProperties.putAll(orderedFormFields)

                    // The helper prepares the CC field, and its API name is set to its name, so
                    // both its value lookup and its rule key are "secondaryContacts". The item is
                    // kept in secondaryContactFieldData so that contact results can redraw this
                    // one row.
                    secondaryContactField?.let { field ->
                        val fieldHelper = CcFieldHelper.instance ?: CcFieldHelper(context).also { CcFieldHelper.instance = it }
                        fieldHelper.prepareField(field)
                        field.apiName =field.name
                        val ccFieldValue = getPropertyValue(field, ticketDetails, true)
                        ticketFieldsValues["secondaryContacts"] = FieldProperty(field, getPropertyValue(field, ticketDetails, false), null, false)
                        secondaryContactFieldData = ZPlatformContentPatternData(field.id, FieldProperty(field, ccFieldValue, null, false), "ccFieldHolder")
                        ticketProperties["secondaryContacts"] = secondaryContactFieldData!!
                    }

                    //Applying layout rules
                    val orderedList = checkAndValidateForLayoutRules(layoutRulesList, ticketFieldsValues, ticketProperties)

                    //Adding attachments
                    if (attachList.isNotEmpty()) {
                        // The attachments header and rows are added after rule filtering, so
                        // layout rules never hide them.
                        orderedList.add(ZPlatformContentPatternData(ZDPCommonConstants.ATTACHMENTS_ID, FieldProperty(TicketField(), null, deskCommonUtil.getString(context, R.string.DeskPortal_Label_attachments), true), "sectionHolder"))
                        orderedList.addAll(attachList)
                    }

                    // Add latest WorkFlow refs
                    dueDateData = orderedFormFields["dueDate"]
                    // References to the status, due-date and on-hold rows of this build, so
                    // onResultData can update those rows in place without a rebuild.
                    statusViewData = orderedFormFields["status"]
                    onHoldSinceData = orderedFormFields["onHoldTime"]

                    //Adding to Retainer list
                    currentListData.clear()
                    currentListData.addAll(orderedList)

                    onListSuccess(orderedList)
                }
                return
            }
            serverErrorHeaderRes = R.string.DeskPortal_Errormsg_tickets_fetch_failure
            invokeOnFail(onFail, ZDPortalException(106, "Server exception"))
        } else  {
            onListSuccess(currentListData)
        }
    }

    /**
     * Attachment items are bound by attachmentUtil. Every view then goes through CcFieldHelper
     * first and gets the key-specific handling below, and the same list is returned with its
     * entries changed.
     */
    override fun bindListItem(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        val fieldProperty = data.data as? FieldProperty
        if ((data.data as? AttachmentItemData) != null) {
            attachmentUtil.bindAttachments(data, items)
        }
        for (viewData in items) {
            val fieldHelper = CcFieldHelper.instance ?: CcFieldHelper(context).also { CcFieldHelper.instance = it }
            fieldHelper.bindViewData(viewData, fieldProperty)
            when (viewData.key) {
                "ccFieldHolder" -> viewData.isHide = secondaryContacts.isEmpty()
                "assigneeImage" -> {
                    val placeHolder = deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_agent_default)
                    viewData.setImageData(null, placeHolder, ticketDetails?.assignee?.photoURL)
                }
                "overdueValue" -> {
                    val dueDate = fieldProperty?.value
                    val userTimeZone = ZohoDeskPrefUtil.getInstance(context).userTimeZone
                    val dueTime = ticketUtil.parseDate(dueDate).time
                    val now = Date().time
                    // current time shifted to the user's portal time zone when it is known
                    val currentTime = if (!TextUtils.isEmpty(userTimeZone)
                        && !DeskCommonUtil.getInstance().missingTZ.containsKey(userTimeZone)
                        && TimeZone.getTimeZone(userTimeZone) != null) {
                        // Device time is turned into UTC by removing the device offset and then
                        // shifted by the user zone's offset. Example: with the device at UTC+5:30
                        // and the user zone at UTC-5, now is moved back 5.5 h and then another 5
                        // h. When the zone is empty or listed in missingTZ, the device time is
                        // used.
                        val utcTime = now - TimeZone.getDefault().getOffset(now)
                        utcTime + TimeZone.getTimeZone(userTimeZone).getOffset(utcTime)
                    } else {
                        Date().time
                    }
                    val overdueSeconds = (currentTime - dueTime) / 1000L
                    var overdueText: String? = ""
                    // Units cascade: under a minute gives empty text, under an hour gives minutes,
                    // under a day gives hours, and otherwise the text is in days or years.
                    // Example: 90 minutes overdue gives hours = 1 and the singular hour string.
                    if (overdueSeconds > 0L) {
                        val minutes = overdueSeconds / 60L
                        if (minutes > 0L) {
                            val hours = minutes / 60L
                            if (hours > 0L) {
                                val days = hours / 24L
                                if (days > 0L) {
                                    // Current month, year and day of month in the device zone;
                                    // monthDays gives February 29 days when the year is divisible
                                    // by 4 but not by 100, or by 400.
                                    val calendar = Calendar.getInstance()
                                    var month = calendar.get(Calendar.MONTH)
                                    val year = calendar.get(Calendar.YEAR)
                                    val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
                                    val monthDays = intArrayOf(31,
                                        if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) 29 else 28,
                                        31, 30, 31, 30, 31, 31, 30, 31, 30, 31)
                                    var months: Int
                                    // Counts months back from the current month. The current
                                    // month's length is subtracted first, then earlier months'
                                    // lengths while the remainder exceeds the month in hand,
                                    // wrapping from January to December. Example, in March with 40
                                    // days overdue and day of month 10: 40 - 31 = 9, the loop does
                                    // not run, and 40 > 10 gives one month. When days do not
                                    // exceed the current month's length, months is -1.
                                    if (days > monthDays[month]) {
                                        var remainingDays = days - monthDays[month]
                                        months = 0
                                        while (remainingDays > monthDays[month]) {
                                            remainingDays -= monthDays[month].toLong()
                                            month--
                                            if (month < 0) {
                                                month = 11
                                            }
                                            months++
                                        }
                                        if (days > dayOfMonth) {
                                            months++
                                        }
                                    } else {
                                        months = -1
                                    }
                                    // The month count only decides whether a year string is used;
                                    // below twelve months the day-based string is used with the
                                    // full day count, such as 40.
                                    val years = (months / 12).toLong()
                                    overdueText = if (years > 0L) {
                                        if (years == 1L) {
                                            DeskCommonUtil.getInstance().getLocalisedString(context, R.string.DeskPortal_timeformat_late_by_year)
                                        } else {
                                            DeskCommonUtil.getInstance().getLocalisedString(context, R.string.DeskPortal_timeformat_late_by_years, years)
                                        }
                                    } else {
                                        if (days == 1L) {
                                            DeskCommonUtil.getInstance().getLocalisedString(context, R.string.DeskPortal_timeformat_late_by_day)
                                        } else {
                                            DeskCommonUtil.getInstance().getLocalisedString(context, R.string.DeskPortal_timeformat_late_by_days, days)
                                        }
                                    }
                                } else {
                                    overdueText = if (hours == 1L) {
                                        DeskCommonUtil.getInstance().getLocalisedString(context, R.string.DeskPortal_timeformat_late_by_hour)
                                    } else {
                                        DeskCommonUtil.getInstance().getLocalisedString(context, R.string.DeskPortal_timeformat_late_by_hours, hours)
                                    }
                                }
                            } else {
                                overdueText = if (minutes == 1L) {
                                    DeskCommonUtil.getInstance().getLocalisedString(context, R.string.DeskPortal_timeformat_late_by_min)
                                } else {
                                    DeskCommonUtil.getInstance().getLocalisedString(context, R.string.DeskPortal_timeformat_late_by_mins, minutes)
                                }
                            }
                        }
                    }
                    // Visibility uses the device clock, not the zone-shifted time: the row shows
                    // only when the ticket is open, a due date exists and that date is already
                    // past.
                    viewData.setData(overdueText).isHide = !(!isClosed && dueDate != null
                            && System.currentTimeMillis() - ticketUtil.parseDate(dueDate).time > 0L)
                }
                "dueDateHolder" -> viewData.isHide = fieldProperty?.value == emptyValue || isClosed
                "fieldHolder" -> viewData.isHide = fieldProperty?.field?.apiName == "onHoldTime" && !isOnHold
                "zpsectiontitle" -> viewData.setData(fieldProperty?.sectionName)
                "zpvaluefield" -> {
                    // The CC row is matched on field id and bound to the contact chip list instead
                    // of to text.
                    if (fieldProperty?.field?.id == "secondaryContacts") {
                        viewData.setListDataBridge(ccChipListBinder)
                    } else if (fieldProperty?.field?.apiName == "dueDate") {
                        var dueDateText: String? = ""
                        if (!TextUtils.isEmpty(fieldProperty?.value)) {
                            dueDateText = deskCommonUtil.getFullDisplayDate(context, deskCommonUtil.getDisplayTime(context, fieldProperty?.value))
                        }
                        viewData.setData(dueDateText)
                    } else if (fieldProperty?.field?.type == "Boolean") {
                        // The Boolean is passed as the third argument; Kotlin's toBoolean is true
                        // only for "true" in any letter case.
                        viewData.setData(null, null, fieldProperty?.value?.toBoolean())
                    } else if (fieldProperty?.field?.type != "Multiselect") {
                        viewData.setData(fieldProperty?.value)
                    } else {
                        // Values are split on ";" into chips, so "Red;Blue" gives two chips; the
                        // binder is created once per uniqueId and reused afterwards.
                        if (multiSelectValuesBridge[data.uniqueId] == null) {
                            val selectedValues = fieldProperty?.value?.let { ArrayList<String>().apply { addAll(it.split(";")) } }
                            multiSelectValuesBridge[data.uniqueId] = CcChipListBinder2(context, data.uniqueId, selectedValues)
                        }
                        viewData.setListDataBridge(multiSelectValuesBridge[data.uniqueId])
                    }
                }
            }
        }
        return items
    }

    /**
     * Applies one rule condition to every item. checkFieldRule decides whether the condition
     * holds; the applyToHandled pass acts only when it fails, and the other pass acts only when it
     * holds. Named fields and sections get isShown or isSectionShown set to the opposite of that
     * result, and listed fields become mandatory in whichever pass proceeds.
     */
    private fun applyLayoutRules(fieldName: String, fieldIndexes: ArrayList<Int>?, actions: LayoutRuleAction?, ticketFieldsVal: HashMap<String, FieldProperty>, ticketFieldsData: LinkedHashMap<String, ZPlatformContentPatternData>, applyToHandled: Boolean) {
        if (actions == null) {
            return
        }
        val showFields = actions.showFields ?: arrayListOf()
        val showSections = actions.showSections ?: arrayListOf()
        val setMandatoryFields = actions.setMandatoryFields ?: arrayListOf()
        val isEnabled = ticketUtil.checkFieldRule(fieldName, fieldIndexes)
        if (applyToHandled) {
            if (isEnabled) {
                return
            }
        } else {
            if (!isEnabled) {
                return
            }
        }
        for (key in ticketFieldsData.keys) {
            val contentPatternData = ticketFieldsData[key]
            val data = contentPatternData?.data
            if (data !is FieldProperty) {
                continue
            }
            val ticketFieldData = data

            // Fields are matched on map keys: API names for fields, and the section name or fixed
            // ids such as "createdTime" for other rows. Sections are matched on the item's
            // sectionName.
            val showFieldIdx = showFields.indexOf(key)
            val showSectionIdx = showSections.indexOf(ticketFieldData.sectionName)
            val makeFieldMandatoryIdx = setMandatoryFields.indexOf(key)

            if (showFieldIdx != -1) {
                // A true flag here drops the item in the final filter of
                // checkAndValidateForLayoutRules, so a field named in showFields is dropped when
                // its condition fails and kept when it holds.
                ticketFieldData.isShown = !isEnabled
                ticketFieldsVal[key]?.isShown = !isEnabled
            }
            if (showSectionIdx != -1) {
                ticketFieldData.isSectionShown = !isEnabled
                ticketFieldsVal[key]?.isSectionShown = !isEnabled
            }
            if (makeFieldMandatoryIdx != -1) {
                ticketFieldData.isMandatory = true
                ticketFieldsVal[key]?.isMandatory = true
            }
        }
    }

    /**
     * Runs every condition of every rule twice: first the pass for unmet conditions, then the pass
     * for met ones, so when two conditions disagree about a field the met one wins. It then
     * compares the helper's field maps from before and after. On any difference it runs again, and
     * only the flags changed by that call matter, since its returned list is unused. Finally it
     * builds the visible list.
     */
    private fun checkAndValidateForLayoutRules(layoutRulesList: ArrayList<LayoutRule>, ticketFieldsValues: HashMap<String, FieldProperty>, ticketFieldsData: LinkedHashMap<String, ZPlatformContentPatternData>): ArrayList<ZPlatformContentPatternData> {
        val dummyFieldHelper = CcFieldHelper.instance ?: CcFieldHelper(context).also { CcFieldHelper.instance = it }
        val dummyFieldMap = dummyFieldHelper.getFieldMap(ticketFieldsData)
        val indexMap = ValidationUtil(context).buildRuleMap(layoutRulesList, ticketFieldsValues)
        var idx = 0
        // idx counts conditions across all rules in order, so indexMap from ValidationUtil is read
        // in that same flattened order.
        layoutRulesList.forEach {
            it.fieldConditions?.forEach {
                applyLayoutRules(it.pattern, indexMap[idx], it.actions, ticketFieldsValues, ticketFieldsData, true)
                idx++
            }
        }
        idx = 0
        layoutRulesList.forEach {
            it.fieldConditions?.forEach {
                applyLayoutRules(it.pattern, indexMap[idx], it.actions, ticketFieldsValues, ticketFieldsData, false)
                idx++
            }
        }
        var hasMismatch = false
        val newFieldHelper = CcFieldHelper.instance ?: CcFieldHelper(context).also { CcFieldHelper.instance = it }
        val newFieldMap = newFieldHelper.getFieldMap(ticketFieldsData)
        dummyFieldMap.keys.forEach {
            if (!newFieldMap.containsKey(it)) {
                hasMismatch = true
                return@forEach
            }
        }
        if (!hasMismatch) {
            newFieldMap.keys.forEach {
                if (!dummyFieldMap.containsKey(it)) {
                    hasMismatch = true
                    return@forEach
                }
            }
        }
        if (hasMismatch) {
            checkAndValidateForLayoutRules(layoutRulesList, ticketFieldsValues, ticketFieldsData)
        }
        // Keeps items whose isShown and isSectionShown are both not true; items without a
        // FieldProperty stay. When a new header starts, the previous header is removed if no kept
        // item followed it. Example: header A, all of A's fields hidden, then header B: A is
        // removed. The last header is not checked after the loop ends.
        val list = arrayListOf<ZPlatformContentPatternData>()
        var currentSection: ZPlatformContentPatternData? = null
        var removeIfEmptySection = false
        ticketFieldsData.forEach { (_, value) ->
            val fieldData = value.data
            val fieldProperty = if (fieldData is FieldProperty) fieldData else null
            if (fieldProperty?.isSection == true) {
                if (currentSection != value) {
                    if (!removeIfEmptySection) {
                        list.remove(currentSection)
                    }
                    currentSection = value
                    removeIfEmptySection = false
                }
            }
            if (fieldProperty?.isShown != true && fieldProperty?.isSectionShown != true) {
                if (fieldProperty?.isSection != true) {
                    removeIfEmptySection = true
                }
                list.add(value)
            }
        }
        return list
    }

    /**
     * Enters the group before the request and leaves it in both callbacks. The map is reset first,
     * so a failed fetch leaves it empty and the next build fetches again.
     */
    private fun fetchTicketFields(serialGroup : ASAPDispatcherGroup, departmentId : String, layoutId : String ) {

        serialGroup.enter()
        ticketFieldsList = LinkedHashMap()

        apiRepository.fetchTicketFields(departmentId, layoutId, { apiFieldsData ->
            apiFieldsData.onEach { ticketField ->
                ticketField.id = ticketField.id ?: ticketField.name
                ticketFieldsList[ticketField.id.orEmpty()] = ticketField
            }
            serialGroup.leave()
        }){
            serialGroup.leave()
        }
    }

    private fun fetchTicketForm(serialGroup : ASAPDispatcherGroup, departmentId : String, layoutId : String) {
        serialGroup.enter()
        apiRepository.fetchTicketSections(departmentId, layoutId, {
            this.ticketSectionsList = it
            serialGroup.leave()
        }, {
            serialGroup.leave()
        })
    }

    private fun fetchLayoutRules(responseGroup : ASAPDispatcherGroup, departmentId : String, layoutId : String) {
        responseGroup.enter()
        apiRepository.fetchLayoutRules(departmentId, layoutId) { list ->
            if (list != null) {
                this.layoutRulesList = list
            }
            responseGroup.leave()
        }
    }

    /**
     * Both attachment callbacks leave the group; rows are built only when ticketId is set, and
     * otherwise attachList stays as it was.
     */
    private fun fetchTicketAttachments(serialGroup: ASAPDispatcherGroup) {
        serialGroup.enter()
        ZDPortalTicketsAPI.getTicketAttachments(AttachmentsCallback({ serialGroup.leave() },
            { attachmentsList ->

                ticketId?.let {
                    attachList = attachmentUtil.getAttachmentsData(attachmentsList, it, null, 6, null, "attachmentsHolder")
                }
                serialGroup.leave()
            }), ticketId, null)
    }

    /**
     * Resolves a field's value from the ticket. With isDisplay true a missing value becomes "-";
     * with false it stays null. Raw and display values therefore differ in that placeholder.
     */
    private fun getPropertyValue(ticketProperty: TicketField, ticketDetails: Ticket?, isDisplay: Boolean): String? {

        var fieldValue: String?

        if (ticketProperty.isCustomField()) {

            // Custom field lookup order: the ticket's customFields by API name, then the field's
            // default value from ticketFieldsList by id, then the placeholder.
            val customField= ticketDetails?.customFields

            fieldValue = if (ticketDetails != null && customField != null) {
                customField[ticketProperty.apiName]?.toString()
            } else {
                null
            }

            if (TextUtils.isEmpty(fieldValue)) {
                fieldValue = if (ticketFieldsList[ticketProperty.id]?.defaultValue == null) {
                    null
                } else {
                    ticketFieldsList[ticketProperty.id]?.defaultValue.toString()
                }
            }

            if (TextUtils.isEmpty(fieldValue)) {
                fieldValue = if (isDisplay) emptyValue else null
            }

            when (ticketProperty.type) {
                "Date"->{
                    // The placeholder is never passed to date formatting; real Date values go
                    // through ticketUtil.formatDate, and DateTime values go through the full
                    // display date.
                    if (!fieldValue.isNullOrEmpty() && fieldValue != emptyValue) {
                          fieldValue= ticketUtil.formatDate(fieldValue)
                    }
                }

                "DateTime" -> {
                    if (!fieldValue.isNullOrEmpty() && fieldValue != emptyValue) {
                        // formatting dateTime response to text
                        fieldValue = deskCommonUtil.getFullDisplayDate(context, deskCommonUtil.getDisplayTime(context, fieldValue))
                    }
                }
                "Picklist" -> {
                    // "-None-" and blank picklist values count as missing, so "-None-" gives "-"
                    // for display and null otherwise.
                    val noneValue="-None-"
                    fieldValue = if (fieldValue != noneValue && !(fieldValue != null && fieldValue.isBlank())) {
                        fieldValue
                    } else if (isDisplay) {
                        emptyValue
                    } else {
                        null
                    }
                }
            }
        } else {

            // System fields are read by CcFieldHelper from this.ticketDetails, the property, not
            // from the parameter.
            val fieldHelper = CcFieldHelper.instance ?: CcFieldHelper(context).also { CcFieldHelper.instance = it }
            fieldValue = fieldHelper.getFieldValue(ticketProperty.apiName, this.ticketDetails)

             // The department id is replaced with the department name from the local database,
             // looked up by the ticket's departmentId; no match leaves the value empty, which
             // shows as "-" when displayed.
             if("departmentId"==ticketProperty.apiName) {
                 val deptNameInCustPortal: DepartmentEntity? = apiRepository.database.departmentDAO().getDeptNameInCustPortal(ticketDetails?.departmentId)
                 fieldValue = deptNameInCustPortal?.departmentName
            }

            if (TextUtils.isEmpty(fieldValue)) {
                fieldValue = if (isDisplay) emptyValue else null
            }
        }
        return fieldValue
    }

    /**
     * Reports success right after super, before the bundle is read, then subscribes to the three
     * result keys handled in onResultData. ticketId is read every time, but the contacts, ticket
     * details and flags are read only on a fresh start; the list segment is rendered last.
     */
    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (data: ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {

        super.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler)
        onSuccess()

        navHandler?.subscribeForResult("contactsData")
        navHandler?.subscribeForResult("ticketStatusUpdate")
        navHandler?.subscribeForResult("ticketPropertiesReqKey")
        ticketId = bundle?.getString("ticketId")

        // With saved state, these fields keep the values this instance already holds, and the chip
        // binder is not created here.
        if (uiHandler?.getSavedInstanceState() == null) {
            bundle?.getString("contactsData")?.let {
                secondaryContacts.clear()
                secondaryContacts.addAll(gson.fromJson(it, object : TypeToken<ArrayList<ASAPContact>>() {}.type))
            }
            ccChipListBinder = ContactChipListBinder(context, secondaryContacts, false, null)

            bundle?.getString("ticketDetails")?.let {
                ticketDetails = gson.fromJson(it, Ticket::class.java)
                ticketDetails?.status = ticketCurrentStatus ?: ticketDetails?.status
            }
            bundle?.let { isClosed = it.getBoolean("isClosed") }
            bundle?.let { isOnHold = it.getBoolean("isOnHold") }
        }
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)
    }

    /**
     * Finds the attachment row by uniqueId, sets its status and redraws it; an unknown id changes
     * nothing. The item's data must be AttachmentItemData.
     */
    private fun updateDownloadProgress(status: ZDPAttachmentStatus, id: String) {
        val data = attachList.firstOrNull { it.uniqueId == id }
        data?.let {
            (it.data as AttachmentItemData).status = status
            uiHandler?.updateData(it)
        }
    }

    override fun onResultData(requestKey: String, bundle: Bundle?) {
        super.onResultData(requestKey, bundle)

        when (requestKey) {

            "contactsData" -> {
                // The chip binder gets a copy of the new contacts and refreshes. The CC row is
                // redrawn so that its hidden state follows whether the contact list is now empty.
                bundle?.getString("contactsData")?.let {
                    secondaryContacts.clear()
                    secondaryContacts.addAll(gson.fromJson(it, object : TypeToken<ArrayList<ASAPContact>>() {}.type))

                    ccChipListBinder.contacts = arrayListOf<ASAPContact>().apply { addAll(secondaryContacts) }
                    ccChipListBinder.uiHandler?.refresh()

                    secondaryContactFieldData?.let {
                        uiHandler?.updateData(it)
                    }
                }
            }

            "ticketPropertiesReqKey" -> {
                bundle?.getString("ticketDetails")?.let {
                    ticketDetails = gson.fromJson(it, Ticket::class.java)
                    ticketDetails?.status = ticketCurrentStatus ?: ticketDetails?.status
                    // Clearing the chip binders and the cache makes the refresh rebuild the list
                    // from the new details; fetches run only for data that is still missing.
                    multiSelectValuesBridge.clear()
                    currentListData.clear()
                    uiHandler?.refresh()
                }
            }

            "ticketStatusUpdate" -> {
                val status = bundle?.getString("ticketStatus")
                if (bundle != null) {
                    val isNewTicketClosed = bundle.getBoolean("isClosed")
                    // Closing an on-hold ticket clears isOnHold and redraws the on-hold row, which
                    // bindListItem then hides.
                    if (isOnHold && isNewTicketClosed){
                        isOnHold = false
                        onHoldSinceData?.let {
                            uiHandler?.updateData(it)
                        }
                    }
                    if (isClosed && !isNewTicketClosed) {
                        isClosed = false
                    }else if(!isClosed && isNewTicketClosed){
                        isClosed = true
                    }
                    this.ticketCurrentStatus = status
                    ticketDetails?.status = status
                    // The status row's value is patched in place and redrawn. The due-date row is
                    // redrawn too, because its visibility depends on isClosed.
                    statusViewData?.let { statusData ->
                        (statusData.data as? FieldProperty)?.value = status
                        uiHandler?.updateData(statusData)
                    }
                    dueDateData?.let{
                        uiHandler?.updateData(it)
                    }
                }
            }
        }

        // After the document writer returns an Intent, the selected attachment is marked as
        // downloading and passed to checkAndDownloadFile. On success it is copied to the chosen
        // URI; on failure its status is reset to not started.
        if (requestKey == "zpAttachmentDownload") {
            (bundle?.get("ZPlatformResultIntent") as Intent?)?.let { resultIntent ->
                val attachItemData = selectedItem?.data as? AttachmentItemData
                attachItemData?.let {
                    val attachData = it.fileDescriptor
                    updateDownloadProgress(ZDPAttachmentStatus.DOWNLOADING, attachData.attachment.id)
                    attachmentUtil.checkAndDownloadFile(attachData, onFailed = {
                        updateDownloadProgress(ZDPAttachmentStatus.DOWNLOAD_NOT_STARTED, attachData.attachment.id)
                    }, onDownloaded = {
                        updateDownloadProgress(ZDPAttachmentStatus.DOWNLOADED, attachData.attachment.id)
                        resultIntent.data?.let { outUri ->
                            deskFileHandler.writeTo(outUri, deskFileHandler.getFilePath(attachData.attachment.id, attachData.attachment.name))
                        }
                    })
                }
            }
        }
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        when (actionKey) {
            "onAttachmentClick" -> {
                navHandler?.startNavigation(ZPlatformNavigationData().add()
                    .setNavigationKey("asapAttachmentPreviewBaseScreen")
                    .passData(getBundle(actionKey))
                    .build())
            }
            "zpAttachmentDownload" -> {
                val attachmentItemData = selectedItem?.data as? AttachmentItemData
                attachmentItemData?.let {
                    it.fileDescriptor?.attachment?.let {
                        navHandler?.startNavigation(ZPlatformNavigationData().setRequestKey(actionKey)
                            .setNavigationKey("startDocumentWriter")
                            .setDocumentWriterData(it.name, deskCommonUtil.getAttachmentType(it.name) ?: "document/*").build())
                    }
                }
            }
        }
    }

    override fun getBundle(actionKey: String): Bundle {
        return super.getBundle(actionKey).apply {
            if (actionKey == "onAttachmentClick") {
                putString("attachmentPreviewData", attachmentUtil.parseAttachmentsFromPatternData(attachList))
                (selectedItem?.data as? AttachmentItemData)?.run {
                    putInt("selectedAttachment", fileDescriptor.attachPos)
                }
            }
        }
    }

    /**
     * Set at the end of each build to that build's due-date, status, on-hold and CC items, so
     * onResultData can redraw them by reference; each stays null until a build sets it.
     */
    var dueDateData: ZPlatformContentPatternData? = null
    var statusViewData: ZPlatformContentPatternData? = null
    var onHoldSinceData: ZPlatformContentPatternData? = null
    var secondaryContactFieldData: ZPlatformContentPatternData? = null
}
