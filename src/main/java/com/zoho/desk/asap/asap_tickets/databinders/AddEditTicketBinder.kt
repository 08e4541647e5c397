/*
 * Runs the add-ticket and edit-ticket form on the platform's edit-list UI.
 * getZPlatformEditListData starts up to seven fetches (fields, templates, accounts, products,
 * layout rules, sections and validation rules) under one dispatcher group, then turns the sections
 * into rows kept in insertion order in patternDataMap, keyed by api name. Text, switch, picker,
 * chip and web-view edits all pass through changeValueOfTicketProp, which normalises the value,
 * redraws the row, resets dependent picklists and reruns the layout rules over every row.
 * onListRendered applies the rules and the pre-fill values once the rows exist. On submit,
 * checkAndSend validates each visible field, then runs the validation rules, and only then creates
 * or updates the ticket through the tickets API.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateFormat
import android.util.Patterns
import com.google.gson.Gson
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.ZDPortalTicketsAPI
import com.zoho.desk.asap.api.ZohoDeskPortalSDK
import com.zoho.desk.asap.api.response.ASAPAccount
import com.zoho.desk.asap.api.response.ASAPContact
import com.zoho.desk.asap.api.response.KBArticle
import com.zoho.desk.asap.api.response.LayoutRule
import com.zoho.desk.asap.api.response.LayoutRuleAction
import com.zoho.desk.asap.api.response.Product
import com.zoho.desk.asap.api.response.Ticket
import com.zoho.desk.asap.api.response.TicketField
import com.zoho.desk.asap.api.response.TicketSection
import com.zoho.desk.asap.api.response.TicketTemplate
import com.zoho.desk.asap.api.response.TicketsList
import com.zoho.desk.asap.api.response.ValidationRule
import com.zoho.desk.asap.api.response.ValidationRuleAction
import com.zoho.desk.asap.api.response.ValidationRuleCondition
import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.repositorys.GuestTicketCreateCallback
import com.zoho.desk.asap.asap_tickets.repositorys.TemplateDetailsCallback
import com.zoho.desk.asap.asap_tickets.repositorys.TicketCreateCallback
import com.zoho.desk.asap.asap_tickets.repositorys.TicketsRepository
import com.zoho.desk.asap.asap_tickets.repositorys.ValidationRulesCallback
import com.zoho.desk.asap.asap_tickets.utils.CcFieldHelper
import com.zoho.desk.asap.asap_tickets.utils.FieldProperty
import com.zoho.desk.asap.asap_tickets.utils.PreFillTicketField
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil
import com.zoho.desk.asap.asap_tickets.utils.ValidationUtil
import com.zoho.desk.asap.common.databinders.ZDPortalEditListBinder
import com.zoho.desk.asap.common.databinders.ZDPortalWebViewBinder
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.asap.common.utils.ZDPCommonUtil
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnEditListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Edit-list binder for one ticket form. c is the context passed to the base binder and to each
 * helper this class creates.
 */
class AddEditTicketBinder(var c: Context) : ZDPortalEditListBinder(c) {

    companion object {

        /**
         * Pattern key of multi-select rows. checkAndDisableField swaps it for DisableChipHolder,
         * and bindListItem gives both keys the same chip bridge.
         */
        const val multiSelectType = "Multiselect"

        /**
         * Pattern key of switch rows. A non-editable one becomes DisableSwitchHolder, which
         * bindListItem still binds as a switch.
         */
        const val bool = "Boolean"

        /**
         * Key of the secondary contacts row. chipListBinder reports invalid emails under it, and
         * checkAndSend sends the contact ids under the same name, but only for signed-in users.
         */
        const val secondaryContactKey = "secondaryContacts"

        /**
         * This key and the ones below are api names, and so also keys of patternDataMap, which the
         * handlers use to look up the matching row.
         */
        const val tkDescription = "description"

        const val tkAccountId = "accountId"

        const val tkProductId = "productId"

        const val tkSubject = "subject"

        const val tkTemplate = "template"
    }

    /**
     * "-1" until initialize reads departmentId from the bundle, or from the ticket being edited.
     * Every fetch, cache lookup and pre-fill lookup is keyed by it, so it must be final before
     * getZPlatformEditListData runs.
     */
    var deptId: String = "-1"

    /**
     * Same rule as deptId. Pre-fill, validation-rule and layout-map lookups are nested dept, then
     * layout, so both ids must match.
     */
    var layoutId: String = "-1"

    /**
     * Api name of the row that last opened a picker. doPerform sets it before navigating, and
     * onResultData writes the returned value back to this row. A result that arrives after another
     * picker was opened goes to the newer row.
     */
    var fieldClicked: String? = null

    /**
     * Tickets repository shared through TicketUtil. It holds the validation-rule cache and serves
     * the field, section, template, account, product and layout-rule fetches.
     */
    var apiRepository: TicketsRepository = TicketUtil.getInstance().getAPIRepoInstance(c)

    /**
     * Formats dates before sending, evaluates validation conditions against propertyMap, builds
     * the layout-rule index map, and escapes or strips HTML for hidden pre-fill values.
     */
    var validationUtil: ValidationUtil = ValidationUtil(c)

    /**
     * Maps a field id to its api name. Dependency mappings are keyed by field id while
     * patternDataMap is keyed by api name, so handleDependencyMapping and resetDependentItems
     * translate ids through this map.
     */
    var fieldIdNameMap = linkedMapOf<String, String>()

    /**
     * Rows in display order, keyed by api name (section rows by section name). Insertion order
     * matters: checkAndSend scrolls to the index of a key in keys(), and applyLayoutRules takes
     * the last section row seen as the section of the fields after it.
     */
    var patternDataMap = linkedMapOf<String, ZPlatformContentPatternData>()

    /**
     * Field values by api name, read by validation and layout conditions. It can hold entries that
     * have no row: the signed-in user's email and contactId, hidden pre-fill fields, and editable
     * fields of an edited ticket.
     */
    var propertyMap = linkedMapOf<String, FieldProperty>()

    /**
     * System api names a guest may fill. Custom fields are allowed whatever this list says, and
     * contactId is let through for guests separately when rows are built.
     */
    val unauthenticatedFields = ArrayList(listOf("subject", "uploads", "contactName", "phone", "email", "description", "productId", "classification", "priority", "customFields", "category", "subCategory", "language"))

    /**
     * System api names a signed-in user may fill. There is no contactName or email here; for these
     * users getZPlatformEditListData puts email and contactId into propertyMap from the session
     * instead.
     */
    val authenticatedFields = ArrayList(listOf("subject", "uploads", "phone", "description", "productId", "classification", "priority", "customFields", "customFields", "category", "subCategory", "language"))

    /**
     * Set to one of the two lists above each time the rows are built, and read by isAllowedField.
     */
    var allowedFields = arrayListOf<String>()

    /**
     * Layout rules for the current dept and layout, replaced on each fetch. Their field conditions
     * are walked in a fixed order that has to match the indexes from getFieldIndexMap.
     */
    var layoutRulesList = arrayListOf<LayoutRule>()

    /**
     * Shared TicketUtil that holds preFillFields and departmentLayoutMap, decides whether rule
     * conditions are met, and parses and formats dates.
     */
    @JvmField var ticketUtil: TicketUtil = TicketUtil.getInstance()

    /**
     * Snapshot of the visible rows taken at the start of each checkAndApplyLayoutRules run. It is
     * compared with the visibility after the rules to decide whether to run again, and a field
     * missing from it has its value reset when a rule newly acts on it.
     */
    val currentVisibleViews = hashMapOf<String, ZPlatformContentPatternData>()

    /**
     * Templates for the dept and layout. When there is at least one, a synthetic "template"
     * picklist row is put before the sections.
     */
    var currentTemplatesList = arrayListOf<TicketTemplate>()

    /**
     * Contacts shown in the secondary contacts chips. The same list object goes to chipListBinder,
     * and initialize fills it from contactsData when a ticket is edited.
     */
    var currentContacts = arrayListOf<ASAPContact>()

    /**
     * Bridge for the secondary contacts chips. When it reports a failed entry, the invalid-email
     * error is shown on that row; a success clears the error.
     */
    var chipListBinder: ContactChipListBinder = ContactChipListBinder(c, currentContacts, true, { isSuccess ->
        enableDisableError(
            secondaryContactKey,
            deskCommonUtil.getString(context, R.string.DeskPortal_Errormsg_invalid_email),
            !isSuccess
        )
    })

    /**
     * Character-to-entity table filled by intHTMLParse during initialize, for example the
     * less-than sign to "&lt;".
     */
    val htmlConversionKeys: HashMap<String, String> = hashMapOf()

    /**
     * Validation rules used by checkAndSend. fetchValidationRulesList clears the list and refills
     * it from the cache or the API.
     */
    var currentValidationRules = arrayListOf<ValidationRule>()

    /**
     * First page of up to 50 accounts, fetched only when creating. If it is non-empty, the
     * accountId row is kept even when accountId is not an allowed field, and the PRIMARY account
     * is preselected.
     */
    var accountsList = arrayListOf<ASAPAccount>()

    /**
     * First page of up to 50 products. changeValueOfTicketProp uses it to turn a numeric product
     * id into the name shown.
     */
    var productsList = arrayListOf<Product>()

    /**
     * Id of the chosen product. checkAndSend sends it as productId in place of the name held by
     * the row.
     */
    var currentProductId: String? = null

    /**
     * Id of the chosen template, passed back to the picker as selectedId so it can mark the
     * current choice.
     */
    var currentTemplateId: String? = null

    /**
     * Id of the chosen account, preset to the PRIMARY account while rows are built. It overrides
     * the row value on send.
     */
    var currentAccountId: String? = null

    /**
     * Allowed fields that isHiddenField hides while creating. They get no row, but onListRendered
     * adds their pre-fill values to propertyMap and checkAndSend sends those values.
     */
    var hiddenFieldsToCheckForPreFill = arrayListOf<TicketField>()

    /**
     * False when the department picker was shown before this form. setResultToBinders then pops
     * back to that screen after a successful send. The layout flag below works the same way for
     * the layout screen.
     */
    var isDeptClosed: Boolean = true

    var isLayoutClosed: Boolean = true

    /**
     * Article picked from the subject's related-article list. It must be set through onResultData
     * before getBundle handles zpRelatedArticleClicked, since reading an unset lateinit property
     * throws.
     */
    lateinit var popupListBinderSelectedArticle: KBArticle

    /**
     * Web-view bridge for the description row. Each change stores the text, clears the error,
     * shows the empty-field error only for a blank mandatory description, and then applies rules
     * with isHidePass true so the web view row is not re-bound while typing.
     */
    var descWebViewHandler = ZDPortalWebViewBinder(context, null, onContentChange = { webTxt ->
        val field = (patternDataMap[tkDescription]?.data as? FieldProperty)
        field?.value = webTxt
        enableDisableError(tkDescription, "", true)
        if (webTxt.isBlank()) {
            // Only a blank description can fail here; the length check happens at send time in
            // checkAndSend.
            val isMandatory = field?.ticketField?.isMandatory ?: false
            if (isMandatory) {
                enableDisableError(
                    tkDescription,
                    deskCommonUtil.getString(
                        context,
                        R.string.DeskPortal_Errormsg_custom_filed_empty,
                        field?.ticketField?.displayLabel
                    ),
                    false
                )
            }
        }
        changePropValAndApplyLR(tkDescription, webTxt, true)
    })

    /**
     * One chip bridge per multi-select row, keyed by the row's uniqueId. bindListItem creates each
     * bridge once and reuses it on later binds.
     */
    var multiSelectValuesBridge = hashMapOf<String, CcChipListBinder2>()

    /**
     * First open ticket found by the duplicate search. It is opened if the user confirms the
     * alert; when it is null, confirming just leaves the form.
     */
    var ticketResFromSearch: Ticket? = null
    /**
     * Chip edits pass the whole list with isHidePass true, since the chips already show the
     * change. Rules still run, because isFromSelection is false.
     */
    val multiselectOnValuesChange: (fieldId: String, currentValues: List<String>) -> Unit = { fieldId, currentValues ->
        changeValueOfTicketProp(fieldId, currentValues, true, false)
    }

    /**
     * Api names that stay editable when a ticket is edited. isAllowedField stores them in
     * propertyMap with the ticket's current value and reports them as not allowed.
     */
    var editTicketFields = arrayListOf(tkSubject, tkDescription, tkAccountId)

    // Switches a non-editable field to the disabled variant of its pattern
    private fun checkAndDisableField(isEditable: Boolean, data: ZPlatformContentPatternData) {
        if (!isEditable) {
            var pattern = data.patternKey
            if (pattern == multiSelectType) {
                pattern = "DisableChipHolder"
            } else if (pattern == bool) {
                pattern = "DisableSwitchHolder"
            } else {
                pattern = "DisableHolder"
            }
            // The new pattern key also hides the edit icon in bindListItem. updateData redraws the
            // row in its disabled form.
            data.patternKey = pattern
            uiHandler?.updateData(data)
        }
    }

    /**
     * Handles results from the screens this binder opened. The key is the request key given when
     * navigating.
     */
    override fun onResultData(requestKey: String, data: Bundle?) {
        super.onResultData(requestKey, data)
        when (requestKey) {
            "duplicateTicketFound" ->{
                // Only the ok button opens the found ticket. Any other answer, or a missing
                // bundle, leaves the form.
                if(data?.getString("alertRes") == "zdp_alert_ok"){
                    ticketResFromSearch?.let { ticket->
                        CoroutineScope(Dispatchers.Main).launch {
                            delay(1000)
                            navigateToTicketDetails(ticket)
                        }
                    } ?: kotlin.run {
                        CoroutineScope(Dispatchers.Main).launch {
                            delay(1000)
                            // Set before the back press so the base binder lets the form close.
                            canNavigateToPreviousBinder = true
                            navHandler?.onBackPressed()
                        }
                    }
                } else {
                    CoroutineScope(Dispatchers.Main).launch {
                        delay(1000)
                        canNavigateToPreviousBinder = true
                        navHandler?.onBackPressed()
                    }
                }
            }
            "navigateToKBArticle" -> {
                val field = (patternDataMap[tkSubject]?.data as? FieldProperty)
                val fieldObj = field?.ticketField
                // The error is cleared first. It is then shown again only when the text is blank
                // and the subject is mandatory; a third argument of true means the value is valid.
                enableDisableError(tkSubject, "", true)
                enableDisableError(
                    tkSubject,
                    deskCommonUtil.getString(
                        context,
                        R.string.DeskPortal_Errormsg_custom_filed_empty,
                        fieldObj?.displayLabel
                    ),
                    data?.getString("changedTxt")?.isNotBlank() == true || fieldObj?.isMandatory != true
                )
                // An edited subject goes through the normal change path without redrawing the row.
                // Only when there is no changedTxt is an article parsed.
                data?.getString("changedTxt")?.let {
                    changePropValAndApplyLR(
                        tkSubject, it, true
                    )
                } ?: kotlin.run {
                    // The parsed article is kept for the bundle of zpRelatedArticleClicked.
                    popupListBinderSelectedArticle = Gson().fromJson(
                        data?.getString("selectedArticle"),
                        object : TypeToken<KBArticle>() {}.type
                    )
                }
            }
            "openLookup", "openPickList", "openMultiPickList" -> {
                // The shown value is written with isHidePass false, so the row is redrawn and the
                // rules rerun.
                data?.getString(ZDPCommonConstants.BUNDLE_KEY_SELECTED_VAL)?.let { selectedVal ->
                    fieldClicked?.let {
                        changeValueOfTicketProp(it, selectedVal, false, false)
                    }
                }

                // Ids are kept apart from the shown names, because checkAndSend sends ids for
                // product and account.
                data?.getString(ZDPCommonConstants.BUNDLE_KEY_SELECTED_ID)?.let { selectedId ->
                    fieldClicked?.let {
                        when(it){
                            tkAccountId -> {
                                currentAccountId = selectedId
                            }
                            tkProductId -> {
                                currentProductId = selectedId
                            }
                            tkTemplate -> {
                                currentTemplateId = selectedId
                                fetchTemplateAndFillFields(selectedId)
                            }
                            else -> {
                            }
                        }
                    }
                }

                // Multi-pick results arrive as a list. changeValueOfTicketProp joins it with
                // commas for the row.
                data?.getStringArrayList("selectedValues")?.let { selectedValues ->
                    fieldClicked?.let {
                        changeValueOfTicketProp(it, selectedValues, false, false)
                    }
                }
            }
        }
    }

    /**
     * Typed text is not redrawn, since the field already shows it. Date and DateTime rows are the
     * exception, because changePropValAndApplyLR rewrites the platform's y-m-d value into display
     * form and the row must show that.
     */
    override fun onTextChange(recordId: String, fieldName: String, value: String?) {
        super.onTextChange(recordId, fieldName, value)
        val pattKey = patternDataMap[recordId]?.data
        // Pattern data with no FieldProperty gives an empty type, which is handled as plain text.
        val uiType = (pattKey as? FieldProperty)?.ticketField?.type ?: ""
        changePropValAndApplyLR(
            recordId, value, (uiType != "Date" && uiType != "DateTime")
        )
    }


    /**
     * Set once the rows are built. needToShowAlert returns it, so leaving before loading ends
     * shows no prompt.
     */
    var isDataLoaded = false
    /**
     * Set by initialize when the bundle carries ticketDetails. It switches off templates,
     * accounts, pre-fill filtering, hidden-field handling and the department and layout fields of
     * the request.
     */
    @JvmField var isTicketEdit = false
    /**
     * Ticket being edited, parsed from the bundle. getFieldVal reads current values from it, and
     * updateTicket uses its id.
     */
    var ticketDetails: Ticket? = null
    private var needPopOnBackPress = false
    /**
     * Id of the last template whose details were applied.
     */
    var prevTempId: String? = null
    /**
     * Failure from the section fetch. It is handed to invokeOnFail when sectionsList is null and
     * then cleared.
     */
    var exception: ZDPortalException? = null
    /**
     * True when the UI was recreated from saved state.
     */
    var isFromOrientationChange = false
    /**
     * Sections with their fields. Null after a failed fetch, which sends getZPlatformEditListData
     * to onFail.
     */
    var sectionsList: ArrayList<TicketSection>? = null
    /**
     * Client pre-fill values for this dept and layout, read in initialize. It is searched by api
     * name, with contactId matched to contactName.
     */
    var preFillTicketFieldsList : List<PreFillTicketField>? = null
    /**
     * When set, becomes the ChipForEmail row, built before the template row and before every
     * section.
     */
    var ccField : TicketField? = null

    /**
     * Applies one field condition of a layout rule to every row. key is the condition pattern, and
     * conditionIndex holds that condition's entries from getFieldIndexMap. isHidePass picks which
     * outcome this pass handles: true handles conditions that are not met, false handles met ones.
     * checkAndApplyLayoutRules runs the met pass second, so its settings are written last and win.
     */
    private fun applyLayoutRules(
        key: String,
        conditionIndex: ArrayList<Int>?,
        actions: LayoutRuleAction?,
        isHidePass: Boolean
    ) {
        actions ?: return
        val showFields = actions.showFields ?: arrayListOf()
        val showSections = actions.showSections ?: arrayListOf()
        val setMandatoryFields = actions.setMandatoryFields ?: arrayListOf()
        // Decides whether this condition holds for the current values.
        val applyRule = ticketUtil.isConditionMet(key, conditionIndex)
        if (isHidePass) {
            if (applyRule) {
                return
            }
        } else {
            if (!applyRule) {
                return
            }
        }
        // Last section row passed in the loop. Since rows are inserted as a section followed by
        // its fields, this is the section of the current field.
        var previousSectionProp: FieldProperty? = null

        for (fieldKey in patternDataMap.keys) {
            val pair = patternDataMap[fieldKey] ?: continue
            val prop = pair.data as? FieldProperty ?: continue
            // -1 means the rule does not name this row. Fields are matched by api name, and
            // sections through the row's sectionId.
            var fieldAvailable = showFields.indexOf(fieldKey)
            var sectionAvailable = showSections.indexOf(prop.sectionId)
            var mandatoryAvailable = setMandatoryFields.indexOf(fieldKey)
            // Visibility before this rule changes anything, used below to decide whether the
            // field's value must be reset.
            val currentVisibility = prop.isFieldShown || prop.isSectionShown
            if (fieldAvailable != -1) {
                prop.isFieldShown = !applyRule;
            }
            if (sectionAvailable != -1) {
                prop.isSectionShown = !applyRule;
            }

            // For a field row the target state combines the rule with the field's section flag;
            // for a section row it combines the rule with the row's own field flag. The negated
            // value goes to updateListItemVisibility. For example, an unmet rule in the hide pass
            // gives designatedVisibility false, so the call gets true.
            if (fieldAvailable != -1 || sectionAvailable != -1) {
                if (!prop.isLayoutField) {
                    val designatedVisibility = if (fieldAvailable != -1){
                        applyRule && !(previousSectionProp?.isSectionShown ?: false)
                    } else if (sectionAvailable != -1) {
                        applyRule && !prop.isFieldShown
                    } else {
                        applyRule
                    }
                    // Passed negated, so a true designatedVisibility sends false.
                    uiHandler?.updateListItemVisibility(pair, !designatedVisibility)
                    // A field that was visible, is now targeted by the rule, and was not in the
                    // snapshot gets its value reset. skipDependency true keeps the reset from
                    // starting another rule run inside this one.
                    if (currentVisibility && designatedVisibility && currentVisibleViews[fieldKey] == null) {
                        checkLayoutTypeAndResetValues(fieldKey, prop, true)
                    }
                } else {
                    uiHandler?.updateListItemVisibility(pair, !applyRule)
                }
            }

            // Only fields that are not mandatory by definition get the rule's mandatory flag, so a
            // rule never clears a built-in mandatory.
            if (mandatoryAvailable != -1) {
                val field = prop.ticketField
                if (field == null || !field.isMandatory) {
                    prop.isMandatorySet = applyRule
                    uiHandler?.updateData(pair)
                }
            }
            // Rows with isLayoutField become the section for the field rows that follow.
            if (prop.isLayoutField) {
                previousSectionProp = prop
            }
        }
    }

    /**
     * Entry point for raw UI values. Nothing happens when the row is missing or the value equals
     * the stored one. Date types are reformatted from the platform's dash-separated numbers first.
     */
    private fun changePropValAndApplyLR(fieldName: String, fieldValue: String?, isHidePass: Boolean) {
        val patternData = patternDataMap[fieldName]
        val prop = patternData?.data as? FieldProperty
        // Compares the raw incoming value, before any date formatting, with the stored field
        // value.
        if(prop != null && prop.fieldValue != fieldValue){
            if(prop?.ticketField?.type == "Date" || prop.ticketField?.type == "DateTime") {
                var formattedValue = ""
                // Parts that are not numbers become 0. For three parts, year-3-7 gives
                // "07-03-year" after the month is moved to zero-based Calendar form.
                val dateArr = fieldValue?.split("-")?.map { it.toIntOrNull() }
                if (dateArr != null) {
                    // Three parts is a date. Five parts adds hour and minute, so 14 and 5 give "
                    // 02:05 PM" on a 12-hour device or " 14:05" on a 24-hour one.
                    if(dateArr.size == 3){
                        formattedValue = formatDateFromPlatform(dateArr[0] ?: 0, dateArr[1] ?: 0 , dateArr[2] ?: 0)
                    } else if (dateArr.size == 5){
                        formattedValue = formatDateFromPlatform(dateArr[0] ?: 0, dateArr[1] ?: 0 , dateArr[2] ?: 0) + " " + formatTimeFromPlatform(dateArr[3] ?: 0, dateArr[4] ?: 0)
                    }
                }
                // Any other number of parts leaves formattedValue empty, which is then stored.
                changeValueOfTicketProp(fieldName, formattedValue, isHidePass, false)
            } else {
                changeValueOfTicketProp(fieldName, fieldValue, isHidePass, false)
            }
        }
    }

    /**
     * Stores a new value in a row and, when it changed, starts the rule step. isHidePass true
     * skips the redraw. isFromSelection true skips the layout rules and is also passed down to the
     * dependency resets.
     */
    private fun changeValueOfTicketProp(
        fieldName: String?,
        fieldValue: Any?,
        isHidePass: Boolean,
        isFromSelection: Boolean
    ) {
        val patternData = patternDataMap[fieldName ?: return] ?: return
        val prop = patternData.data as? FieldProperty ?: return
        val ticketField = prop.ticketField
        val currentVal = prop.fieldValue
        val defaultVal = ticketField?.defaultValue
        // For lookups, a value that is not a string keeps the old value instead of clearing it.
        if (ticketField?.type == "LookUp") {
            // A digits-only product value is an id: it is stored in currentProductId and shown as
            // the matching product name, or as "" when no product matches. Any other string is
            // taken as the name itself.
            if(fieldName == "productId") {
                var value = fieldValue as? String
                if (value != null && TextUtils.isDigitsOnly(value)) {
                    currentProductId = value
                    prop.fieldValue =
                        productsList.filter { product -> product.id == currentProductId }
                            .takeIf { it.isNotEmpty() }?.firstOrNull()?.productName ?: ""
                } else if(value != null) {
                    prop.fieldValue = value
                }
            } else {
                prop.fieldValue = fieldValue as? String ?: prop.fieldValue
            }
        } else if (ticketField?.type == "Multiselect") {
            var values = ArrayList<String>()
            // The cast to a list is unchecked, so the element type is not verified at run time.
            val stringValues = fieldValue as? List<String>
            if(stringValues != null){
                values.addAll(stringValues)
            } else if(fieldValue as? String != null){
                values = ArrayList(((fieldValue as String).split(";")))
            } else if(defaultVal != null){
                values = ArrayList(defaultVal.split(";"))
            }
            prop.fieldValue = values.joinToString(",")
        } else {
            // A null value falls back to the field default, then to "".
            prop.fieldValue = fieldValue?.toString() ?: defaultVal ?: ""
        }

        // The duplicate check returns true when it has started an asynchronous search. Its
        // callback then runs the rule step, so it is skipped here to avoid running it twice.
        if (currentVal != prop.fieldValue && !checkForTNAppDuplicateTicket(prop.fieldValue,fieldName,isHidePass,patternData,prop,isFromSelection)) {
            doLayoutRuleOnPropChange(isHidePass, patternData, prop, isFromSelection)
        }
    }

    /**
     * Runs every layout rule over every row until visibility stops changing, then fixes the
     * section headers. The helper is a shared singleton made on first use.
     */
    private fun checkAndApplyLayoutRules() {
        // The snapshot must be taken before any rule runs. Each recursive call takes a fresh one.
        currentVisibleViews.clear()
        var helper = CcFieldHelper.instance
        if (helper == null) {
            helper = CcFieldHelper(context)
            CcFieldHelper.instance = helper
        }
        currentVisibleViews.putAll(helper.getVisibleViews(patternDataMap))
        // Indexes are counted across all rules and their conditions in order. For rule A with two
        // conditions and rule B with one, the indexes are 0, 1 and 2, and both passes below count
        // the same way.
        val fieldIndexMap = validationUtil.getFieldIndexMap(layoutRulesList, propertyMap)
        // The first pass handles conditions that are not met.
        var i = 0
        for (layoutRule in layoutRulesList) {
            val fieldConditions = layoutRule.fieldConditions
            if (fieldConditions != null) {
                for (fieldCondition in fieldConditions) {
                    applyLayoutRules(
                        fieldCondition.pattern,
                        fieldIndexMap[i],
                        fieldCondition.actions,
                        true
                    )
                    i++
                }
            }
        }

        // The second pass handles met conditions, so their settings win.
        var j = 0
        for (layoutRule in layoutRulesList) {
            val fieldConditions = layoutRule.fieldConditions
            if (fieldConditions != null) {
                for (fieldCondition in fieldConditions) {
                    applyLayoutRules(
                        fieldCondition.pattern,
                        fieldIndexMap[j],
                        fieldCondition.actions,
                        false
                    )
                    j++
                }
            }
        }
        var newHelper = CcFieldHelper.instance
        if (newHelper == null) {
            newHelper = CcFieldHelper(context)
            CcFieldHelper.instance = newHelper
        }
        // The set of visible rows after both passes.
        val newVisibilityMap = newHelper.getVisibleViews(patternDataMap)
        // Any row that appeared or disappeared reruns the whole process, because newly shown or
        // hidden fields can change other rule conditions. It ends only when a run leaves the
        // visible set unchanged.
        val isChange = currentVisibleViews.keys.any { key -> !newVisibilityMap.contains(key) } || newVisibilityMap.keys.any { key -> !currentVisibleViews.containsKey(key)}
        if(isChange){
            checkAndApplyLayoutRules()
        }
        // Runs once at the end, including after the recursive call returns.
        checkAndShowHideSection()
    }

    /**
     * Collects the distinct child field ids from every entry of the field's dependency mapping
     * into dependencyIds. For example, {Red: {f1, f2}, Blue: {f1}} gives [f1, f2]. The same object
     * is returned, and null passes through.
     */
    private fun checkAndFillDependencyFieldIds(prop: FieldProperty?) : FieldProperty? {
        if(prop != null && prop.ticketField != null && prop.ticketField?.dependancyMappingResponseMap != null){
            val dependencyFields = ArrayList<String>()
            // Outer keys are values of this field, and inner keys are the ids of the fields that
            // depend on it.
            for (key in prop.ticketField!!.dependancyMappingResponseMap!!.keys) {
                val fieldMap = prop.ticketField!!.dependancyMappingResponseMap!![key]!!
                for (key in fieldMap.keys) {
                    if (key !in dependencyFields)
                        dependencyFields.add(key)
                }
            }
            prop.dependencyIds = dependencyFields
        }
        return prop;
    }

    // For tickets of one fixed org, department and layout, copies some custom fields
    // and extracts the codes written in brackets in the department and district fields.
    private fun checkAndPopulateExtraInfoForTNAppTickets(customFieldMap: JsonObject, data:HashMap<String,Any?>) {
        // Runs only for this one org id, department id and layout id together. Otherwise data is
        // left as it is.
        if(prefUtil.orgId == 60006847101L &&
            deptId == "35665000000010772" && layoutId == "35665000000011350") {
            if(customFieldMap.get("cf_revenue_village_varuvay_kiramam") != null) {
                val value = customFieldMap.get("cf_revenue_village_varuvay_kiramam")
                customFieldMap.add("cf_revenue_village_1",value ?: JsonNull.INSTANCE)
            }
            if(customFieldMap.get("cf_village_panchayat_1") != null) {
                val value = customFieldMap.get("cf_village_panchayat_1")
                customFieldMap.add("cf_village_panchayat_2",value ?: JsonNull.INSTANCE)
            }
            // The code is the text between the first "(" and the first ")". For example, "Name
            // (12)" gives "12", while "()" or a ")" before "(" adds nothing.
            if(customFieldMap.get("cf_government_department_kurai_totarputaiya_aracu_tur") != null) {
                if(customFieldMap.get("cf_government_department_kurai_totarputaiya_aracu_tur").asString != null) {
                    if (customFieldMap.get("cf_government_department_kurai_totarputaiya_aracu_tur").asString.contains("(")) {
                        val value = customFieldMap.get("cf_government_department_kurai_totarputaiya_aracu_tur").asString
                        if (value.contains(")")) {
                            // indexOf finds the first bracket of each kind, so "A (1) (2)" gives
                            // "1".
                            val startIndex = value.indexOf('(') + 1
                            val endIndex = value.indexOf(")")
                            if (startIndex < endIndex) {
                                val code = value.substring(startIndex, endIndex)
                                customFieldMap.addProperty("cf_department_code",code)
                            }
                        }
                    }
                }
            }
            if(customFieldMap.get("cf_district_1") != null) {
                if(customFieldMap.get("cf_district_1").asString != null) {
                    if (customFieldMap.get("cf_district_1").asString.contains("(")) {
                        val value = customFieldMap.get("cf_district_1").asString
                        if (value.contains(")")) {
                            val startIndex = value.indexOf('(') + 1
                            val endIndex = value.indexOf(")")
                            if (startIndex < endIndex) {
                                val code = value.substring(startIndex, endIndex)
                                customFieldMap.addProperty("cf_district_code",code)
                            }
                        }
                    }
                }
            }
            // Sets cf even when checkAndSend left it unset because there were no custom fields.
            data["cf"] = customFieldMap
        }
    }


    // Gathers the form values and validates each field; when all are valid, the ticket is
    // submitted unless a validation rule stops it.
    private fun checkAndSend() {

        // requestData holds the top-level API fields, and commentData holds the custom fields sent
        // under cf.
        val requestData = HashMap<String, Any?>()
        val commentData = JsonObject()
        // Department and layout are sent only when creating. An edit keeps the ticket's own.
        if (!isTicketEdit) {
            requestData["departmentId"] = deptId
            requestData["layoutId"] = layoutId
        }
        var isAllOk = true
        var invalidField: FieldProperty? = null

        // Rows are checked in display order, and invalidField keeps only the first failure, so the
        // scroll below goes to the topmost error.
        for (key in patternDataMap) {
            val fieldProperty = key.value.data as? FieldProperty
            val ticketField = fieldProperty?.ticketField

            // Skips section rows, the template row, and hidden or disabled fields. Their values
            // are never sent.
            if (fieldProperty == null || ticketField == null || ticketField.apiName == null || ticketField.apiName == "template" || fieldProperty.isHidden || fieldProperty.isDisabled) {
                continue
            }
            // Null is stored back as "", so the later !! reads on this value cannot fail.
            val value = fieldProperty.value ?: ""
            fieldProperty.value = value
            if (ticketField.apiName == "description") {
                // A maxLength of 0 or less means no limit.
                if (value != null && ticketField.maxLength > 0 && value.length > ticketField.maxLength) {
                    isAllOk = false
                    if (invalidField == null) {
                        invalidField = fieldProperty
                    }
                    val desc_err_msg = deskCommonUtil.getString(context, R.string.DeskPortal_Errormsg_field_invalid, ticketField.displayLabel)
                    enableDisableError(ticketField.apiName, desc_err_msg, false)
                }
            }
            when (ticketField.type) {
                "Multiselect", "Picklist" -> {
                    // The "-None-" placeholder is sent as an empty value, so a mandatory picklist
                    // left on it fails the blank check below.
                    if (fieldProperty.value == "-None-") {
                        fieldProperty.value = ""
                    }
                }
                "Boolean" -> {
                    // A mandatory switch must be on. "false", or any text other than "true",
                    // fails.
                    if (ticketField.isMandatory && (fieldProperty.value==null || !(fieldProperty.value!!.toBoolean()))) {
                        isAllOk = false
                        if (invalidField == null) {
                            invalidField = fieldProperty
                        }
                        val err_msg = deskCommonUtil.getString(context, R.string.DeskPortal_Errormsg_custom_filed_empty, ticketField.displayLabel)
                        enableDisableError(ticketField.apiName, err_msg, false)
                    }
                }
                "Date" -> {
                    // The value is converted for the API before the checks below. The picked value
                    // is put back after the request is filled.
                    fieldProperty.value = validationUtil.formatDate(fieldProperty.value!!)
                }
                "DateTime" -> {
                    fieldProperty.value = validationUtil.formatDateTime(fieldProperty.value!!)
                }
            }
            // Required means mandatory by definition or forced. The mandatory flag set by a layout
            // rule is not read here.
            if (ticketField.isMandatory || fieldProperty.isForcedRequired) {
                if (fieldProperty.value.isNullOrBlank()) {
                    isAllOk = false
                    if (invalidField == null) {
                        invalidField = fieldProperty
                    }
                    val err_msg = deskCommonUtil.getString(context, R.string.DeskPortal_Errormsg_custom_filed_empty, ticketField.displayLabel)
                    enableDisableError(ticketField.apiName, err_msg, false)
                }
            }
            // Format checks run only on non-blank values, so an empty optional field passes.
            if (!fieldProperty.value.isNullOrBlank()) {
                // Number accepts digits only, so "-5" and "1.5" fail.
                when (ticketField.type) {
                    "Number" -> if (!TextUtils.isDigitsOnly(fieldProperty.value)) {
                        isAllOk = false
                        if (invalidField == null) {
                            invalidField = fieldProperty
                        }
                        val err_msg = deskCommonUtil.getString(context, R.string.DeskPortal_Errormsg_field_invalid, ticketField.displayLabel)
                        enableDisableError(ticketField.apiName, err_msg, false)
                    }
                    "Date" -> {
                        // The parse uses the default lenient SimpleDateFormat, so only text it
                        // cannot read at all fails.
                        val sdf = SimpleDateFormat("dd-MM-yyyy")
                        try {
                            sdf.parse(fieldProperty.value)
                        } catch (e: ParseException) {
                            isAllOk = false
                            if (invalidField == null) {
                                invalidField = fieldProperty
                            }
                            val err_msg = deskCommonUtil.getString(context, R.string.DeskPortal_Errormsg_field_invalid, ticketField.displayLabel)
                            enableDisableError(ticketField.apiName, err_msg, false)
                        }
                    }
                    "Decimal" -> {
                        // With decimalPlaces 2 the pattern is ^\d+(\.\d{1,2})?$: "3.14" passes,
                        // while "3.145", ".5" and "-1" fail.
                        val pattern = Pattern.compile("^\\d+(\\.\\d{1," + ticketField.decimalPlaces + "})?$")
                        val matcher = pattern.matcher(fieldProperty.value)
                        if (!matcher.matches()) {
                            isAllOk = false
                            if (invalidField == null) {
                                invalidField = fieldProperty
                            }
                            val err_msg = deskCommonUtil.getString(context, R.string.DeskPortal_Errormsg_field_invalid, ticketField.displayLabel)
                            enableDisableError(ticketField.apiName, err_msg, false)
                        }
                    }
                    "DateTime" -> {
                        // Expects the API form with a literal T and Z, as produced by
                        // formatDateTime above.
                        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                        try {
                            sdf.parse(fieldProperty.value)
                        } catch (e: ParseException) {
                            isAllOk = false
                            if (invalidField == null) {
                                invalidField = fieldProperty
                            }
                            val err_msg = deskCommonUtil.getString(context, R.string.DeskPortal_Errormsg_field_invalid, ticketField.displayLabel)
                            enableDisableError(ticketField.apiName, err_msg, false)
                        }
                    }
                    "Email" -> {
                        // The Email, Phone and Url checks use the platform's Patterns, and the
                        // whole value must match.
                        val matcher = Patterns.EMAIL_ADDRESS.matcher(fieldProperty.value)
                        if (!matcher.matches()) {
                            isAllOk = false
                            if (invalidField == null) {
                                invalidField = fieldProperty
                            }
                            val err_msg = deskCommonUtil.getString(context, R.string.DeskPortal_Errormsg_field_invalid, ticketField.displayLabel)
                            enableDisableError(ticketField.apiName, err_msg, false)
                        }
                    }
                    "Phone" -> {
                        val matcher = Patterns.PHONE.matcher(fieldProperty.value)
                        if (!matcher.matches()) {
                            isAllOk = false
                            if (invalidField == null) {
                                invalidField = fieldProperty
                            }
                            val err_msg = deskCommonUtil.getString(context, R.string.DeskPortal_Errormsg_field_invalid, ticketField.displayLabel)
                            enableDisableError(ticketField.apiName, err_msg, false)
                        }
                    }
                    "Url" -> {
                        val matcher = Patterns.WEB_URL.matcher(fieldProperty.value)
                        if (!matcher.matches()) {
                            isAllOk = false
                            if (invalidField == null) {
                                invalidField = fieldProperty
                            }
                            val err_msg = deskCommonUtil.getString(context, R.string.DeskPortal_Errormsg_field_invalid, ticketField.displayLabel)
                            enableDisableError(ticketField.apiName, err_msg, false)
                        }
                    }
                    "Percent" -> {
                        // An optional single trailing percent sign is allowed: "12.5%" passes and
                        // "%12" fails.
                        val pattern = Pattern.compile("^\\d+(\\.\\d+)?(%)?$")
                        val matcher = pattern.matcher(fieldProperty.value)
                        if (!matcher.matches()) {
                            isAllOk = false
                            if (invalidField == null) {
                                invalidField = fieldProperty
                            }
                            val err_msg = deskCommonUtil.getString(context, R.string.DeskPortal_Errormsg_field_invalid, ticketField.displayLabel)
                            enableDisableError(ticketField.apiName, err_msg, false)
                        }
                    }
                    "Currency" -> {
                        // Same rule as Decimal, with the field's decimalPlaces.
                        val pattern = Pattern.compile("^\\d+(\\.\\d{1," + ticketField.decimalPlaces + "})?$")
                        val matcher = pattern.matcher(fieldProperty.value)
                        if (!matcher.matches()) {
                            isAllOk = false
                            if (invalidField == null) {
                                invalidField = fieldProperty
                            }
                            val err_msg = deskCommonUtil.getString(context, R.string.DeskPortal_Errormsg_field_invalid, ticketField.displayLabel)
                            enableDisableError(ticketField.apiName, err_msg, false)
                        }
                    }
                }
            }
            // Custom fields go into the cf object, and the others go to the top level.
            if (ticketField.isCustomField) {
                commentData.addProperty(ticketField.apiName,fieldProperty.value!!)
            } else {
                requestData[ticketField.apiName] = fieldProperty.value!!
            }
            // The field keeps the date as picked: only the request takes it converted, so a send after a refused
            // one converts the picked date again and not the converted one.
            if (ticketField.type == "Date" || ticketField.type == "DateTime") {
                fieldProperty.value = value
            }
        }
        // Chosen ids replace the names the rows show for product and account.
        currentProductId?.let { requestData["productId"] = it }
        currentAccountId?.let{acctId-> requestData["accountId"] = acctId }

        // Hidden pre-fill fields have no row, so their values come straight from the stored
        // pre-fill list. DateTime values are HTML-escaped, Date values are stripped, and others
        // are sent as text.
        if (!isTicketEdit && hiddenFieldsToCheckForPreFill.isNotEmpty()) {
            val departmentMap = ticketUtil.preFillFields[deptId]
            if(departmentMap?.containsKey(layoutId) == true) {
                val ticketFieldList = departmentMap[layoutId]
                ticketFieldList?.let {cntList->
                    for (ticketField in hiddenFieldsToCheckForPreFill) {
                        val preFillTicketFieldPos = isAvailableInPreFillTicketFields(cntList, ticketField.apiName)
                        if (preFillTicketFieldPos != -1) {
                            val preFillValue = cntList[preFillTicketFieldPos].fieldValue
                            // The type flags go to getValueOfTicketFieldValue as escape for
                            // DateTime and strip for Date.
                            val ticketFieldValue = getValueOfTicketFieldValue(preFillValue, "DateTime".equals(ticketField.type, ignoreCase = true), "Date".equals(ticketField.type, ignoreCase = true))
                            if(ticketField.isCustomField) {
                                commentData.addProperty(ticketField.apiName,ticketFieldValue)
                            } else {
                                requestData[ticketField.apiName] = ticketFieldValue
                            }
                        }
                    }
                }
            }
        }
        // cf is added only when at least one custom field was collected.
        if(commentData.size() > 0) {
            requestData["cf"] = commentData
        }

        // The index in keys() equals the list position, because rows and keys were added in the
        // same order.
        val jhsm = patternDataMap.keys
        if (jhsm.indexOf(invalidField?.ticketField?.apiName) != -1) {
            uiHandler?.scrollToPosition(jhsm.indexOf(invalidField?.ticketField?.apiName), true)
        }
        // Validation rules run only after every field check passed.
        if (isAllOk) {
            // The callback names match onResult's order: validation failed, toast needed, and the
            // field that shows the error.
            isValidationRuleAppliedNew(patternDataMap) { hasValidationError, toastNeeded, fieldPropertyInvalid ->
                if (!hasValidationError) {
                    isdataloading = true
                    uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
                    showLoader()

                    // The contactId row holds the contact's name, so it is sent as contactName
                    // instead.
                    if(requestData["contactId"] != null) {
                        val contactValue = requestData["contactId"]
                        requestData["contactName"] = contactValue as String
                        requestData.remove("contactId")
                    }

                    // Attachments marked for removal are deleted before the uploads are listed.
                    for (id in toDelete) {
                        deleteAttachments(id)
                    }

                    // Each uploaded attachment is sent by its response id.
                    val uploads = ArrayList<String?>()
                    for (attachment in uploadedAttachment.values) {
                        uploads.add(attachment.responseId)
                    }
                    if (uploads.isNotEmpty()) {
                        requestData["uploads"] = uploads
                    }

                    // An empty list is sent when there are no chips, so the request carries the
                    // field for signed-in users either way.
                    val secondaryContactIds = if (chipListBinder.contacts.isNotEmpty()) {
                        val contIds: ArrayList<String?> = ArrayList()
                        val contactList = chipListBinder.contacts
                        for (contact in contactList) {
                            contIds.add(contact.id)
                        }
                        contIds
                    } else {
                        emptyList()
                    }
                    if (prefUtil.isUserSignedIn) {
                        requestData["secondaryContacts"] = secondaryContactIds
                    }
                    // Runs after cf may already have been set, and only for the fixed org,
                    // department and layout.
                    checkAndPopulateExtraInfoForTNAppTickets(commentData,requestData)
                    val deskSuccessMethod = TicketSubmitHandler(this)
                    val deskErrorMethod = AddEditTicketErrorHandler(this)
                    // Editing updates by the ticket's id; creating uses the signed-in or the guest
                    // create call. Both share the same success and error handlers bound to this
                    // binder.
                    if (isTicketEdit) {
                        apiRepository.updateTicket(ticketDetails?.id, requestData, deskSuccessMethod, deskErrorMethod)
                    } else {
                        if (prefUtil.isUserSignedIn) {
                            ZDPortalTicketsAPI.createTicket(TicketCreateCallback(deskSuccessMethod, deskErrorMethod), requestData, null)
                        } else {
                                ZDPortalTicketsAPI.createGuestTicket(GuestTicketCreateCallback(deskSuccessMethod, deskErrorMethod), requestData, null)
                        }
                    }
                }
                // Shown when validation failed and no visible field could show the error, for
                // example when the rule's field is the session email.
                if (toastNeeded) {
                    uiHandler?.showToast(deskCommonUtil.getString(context, R.string.DeskPortal_Toastmsg_addTicket_validation_failure))
                }

                if (patternDataMap.keys.indexOf(fieldPropertyInvalid?.ticketField?.apiName) != -1) {
                    uiHandler?.scrollToPosition(patternDataMap.keys.indexOf(fieldPropertyInvalid?.ticketField?.apiName), true)
                }
            }
        }
    }


    /**
     * Value of a field on the ticket being edited, in display form. Reading productId also sets
     * currentProductId from the ticket.
     */
    private fun getFieldVal(b: FieldProperty?, key: String): String? {

        // First, determine if it's a custom field
        val isCustomField = b?.field?.isCustomField == true

        val nonNullDetails = ticketDetails
        var newVal: String? = null

        // For non-custom fields
        if (!isCustomField) {

            if (key == "productId") {
                currentProductId = nonNullDetails?.productId
            }
            var fieldHelper = CcFieldHelper.instance
            if (fieldHelper == null) {
                fieldHelper = CcFieldHelper(context)
                CcFieldHelper.instance = fieldHelper
            }
            // System fields are resolved from the ticket by the shared helper.
            newVal = fieldHelper.resolveValue(key, ticketDetails)

        } else if (nonNullDetails != null) {

            // Custom fields are read from the ticket's customFields by api name. They stay null
            // when no ticket is loaded.
            newVal = nonNullDetails.customFields?.get(b?.field?.apiName)?.toString()
        }

        // Now handle based on field.type, regardless of custom vs non-custom
        when (b?.field?.type) {
            "Date" -> {
                // If newVal is not null, parse as a server date
                newVal?.let {
                    newVal = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(ticketUtil.parseDate(it))

                }
            }

            "DateTime" -> {
                // If newVal is not null, parse as server datetime
                newVal?.let {
                    newVal = ticketUtil.parseServerDateTime(context, it)
                }
            }
        }

        return newVal
    }

    /**
     * Resets one row to its starting value. When editing this is the ticket's value; when creating
     * it is the pre-fill value, then the default, then "". It also applies the pre-fill entry's
     * editable flag. It is called only for rows that carry a ticket field.
     */
    private fun checkLayoutTypeAndResetValues(
        key: String,
        b: FieldProperty?,
        skipDependency: Boolean
    ) {

        if (b == null)
            return

        val ticketField = b.field
        var isEditAble = true
        var newVal: Any = ""

        // isEditAble stays true for edited tickets, so no row is disabled here.
        if (isTicketEdit) {
            newVal = getFieldVal(b, key) ?: ""
        } else {
            // The !! requires a ticket field. applyLayoutRules calls this only for rows that are
            // not layout rows.
            val alreadyFilledFieldIndex = isAvailableInPreFillTicketFields(ticketField!!.apiName)
            val alreadyAvailInPreFill =
                alreadyFilledFieldIndex != -1
            val preFillTicketField = if (alreadyAvailInPreFill) {
                preFillTicketFieldsList!![alreadyFilledFieldIndex].apply {
                    // Inside apply, isEditable is the pre-fill entry's own flag.
                    isEditAble = isEditable
                }
            } else {
                null
            }
            // A list pre-fill value is kept as a list for multi-select rows; a string, a default
            // or "" is used otherwise.
            val newStr: Any = preFillTicketField?.fieldValue as? List<*>
                ?: (preFillTicketField?.fieldValue as? String)
                ?: ticketField.defaultValue
                ?: ""
            newVal = newStr
            // DateTime pre-fill values are converted from server form, and a failed conversion
            // gives "".
            if (ticketField.type == "DateTime") {
                newVal = ticketUtil.parseServerDateTime(context, newStr.toString()) ?: ""
            }
        }

        // isHidePass false redraws the row. skipDependency is passed as isFromSelection, so a
        // reset during a rule pass does not start another pass.
        changeValueOfTicketProp(key, newVal, false, skipDependency)
        patternDataMap[key]?.let { checkAndDisableField(isEditAble, it) }
    }

    /**
     * Checks section visibility and shows the sections accordingly.
     */
    private fun checkAndShowHideSection() {
        // isSectionVisible records whether any row since the last header qualified.
        var isSectionVisible = false
        var lastSectionItem: ZPlatformContentPatternData? = null
        // Each row whose property reports isVisible starts a new group. When the previous group
        // had no qualifying row, its header gets updateListItemVisibility with true.
        patternDataMap.forEach {
            val property = it.value?.data as? FieldProperty
            // The same row is never treated as its own group twice.
            if (property?.isVisible == true && lastSectionItem != it.value) {
                if (!isSectionVisible && lastSectionItem != null) {
                    uiHandler?.updateListItemVisibility(lastSectionItem ?: return@forEach, true)
                }
                lastSectionItem = it.value
                isSectionVisible = false
            }
            // Rows that are not isVisible and are neither system fields nor disabled count for the
            // current group.
            if (property?.isVisible != true && property?.isSystemField != true && property?.isDisabled != true) {
                isSectionVisible = true
            }
        }
        // The last group is checked once the loop ends.
        if (!isSectionVisible && lastSectionItem != null) {
            uiHandler?.updateListItemVisibility(lastSectionItem ?: return, true)
        }
    }


    /**
     * Validation rules are applied and appropriate conditions are checked and results
     * are handled via the callback.
     */
    private fun isValidationRuleAppliedNew(contentMap: HashMap<String, ZPlatformContentPatternData>, onResult: (isAlert: Boolean, isEnabled: Boolean, errorField: FieldProperty?) -> Unit) {
        // -1: not decided yet, 0: an error is shown on a field, 1: validation failed without a shown error
        var enabledState = -1
        var errorField : FieldProperty? = null
        var isAlert = false
        // The copy keeps the session email and contact entries out of patternDataMap, so they
        // never become rows.
        val copyContentMap = HashMap<String, ZPlatformContentPatternData>().apply {
            putAll(contentMap)
        }
        // Signed-in users have no email or contact rows. Rules aimed at those fields are evaluated
        // against session values marked as system fields, so their errors are never shown on a
        // row.
        if(prefUtil.isUserSignedIn()) {
            copyContentMap["email"] = ZPlatformContentPatternData("email",FieldProperty(TicketField().apply {
                this.apiName = "email"
                this.type = "Email"
            },prefUtil.currentUserEmailID, null, false).apply{
                isSystemField = true
            },"Email")
            copyContentMap["contactId"] = ZPlatformContentPatternData("contactId",FieldProperty(TicketField().apply {
                this.apiName = "contactId"
                this.type = "LookUp"
            },prefUtil.currentUserName, null, false).apply{
                isSystemField = true
            },"LookUp")
        }
        // A rule with no field conditions is skipped. The break below leaves only the current
        // rule's loop.
        currentValidationRules.forEach { rule ->
            for (condition in rule.fieldConditions ?: return@forEach) {
                val conditionResults = condition.conditions?.let {
                    getConditionResultListForValidationRule(it)
                } ?: arrayListOf()
                // A true result means the condition pattern matched, which this code treats as the
                // rule failing.
                val isApplyAction = ticketUtil.matchesPattern(
                    condition.pattern,
                    conditionResults
                )
                // Rules are tied to rows by fieldName, which is an api name.
                val patternData = copyContentMap[rule.fieldName]
                if (patternData != null) {
                    val statusMap = validateAndEnableError(patternData, isApplyAction, condition.actions)
                    val isAlertResult = statusMap["validationFailed"] ?: false
                    val isEnabledResult = statusMap["errorEnabled"] ?: false
                    if (!isAlert) {
                        isAlert = isAlertResult
                    }
                    // Once a shown error sets 0, later rules cannot change the state. For example,
                    // a failure on a hidden field gives 1, and a later failure shown on a visible
                    // field turns it to 0.
                    if (enabledState != 0 && isAlertResult) {
                        enabledState = if (isEnabledResult) 0 else 1
                    }
                    // After the first shown error, this rule's remaining conditions are not
                    // checked.
                    if (isEnabledResult) {
                        errorField = copyContentMap[rule.fieldName]?.data as? FieldProperty
                        break
                    }
                } else {
                    // A rule for a field with no row can still fail. It then counts toward the
                    // toast, since there is nowhere to show it.
                    if (!isAlert) {
                        isAlert = isApplyAction
                    }
                    if (enabledState != 0 && isApplyAction) {
                        enabledState = 1
                    }
                }
            }
        }
        // Only the state 1, meaning failed with nothing shown, asks for the toast.
        onResult(isAlert, enabledState == 1, errorField)
    }

    /**
     * Fetches the template details and pre-fills the fields from them.
     */
    private fun fetchTemplateAndFillFields(templateId: String) {
        // The loader is hidden on both the success and the failure path.
        showLoader()
        apiRepository?.let { apiRepo ->
            ZDPortalTicketsAPI.getTemplateDetails(
                TemplateDetailsCallback(apiRepo, { templateDetails: JsonObject ->
                    val mutableFieldsList = arrayListOf<PreFillTicketField>()
                    // The template JSON is flattened into pre-fill entries, all marked editable.
                    val list = getPreFillTicketFiledsListForTemplate(templateDetails, mutableFieldsList)
                    prevTempId = templateId
                    // true also re-applies the client pre-fill values, or the defaults, to rows
                    // the template does not name.
                    preFillValues(list, true)
                    hideLoader()
                }, { _: ZDPortalException ->
                    hideLoader()
                }), templateId, null
            )
        } ?: throw NullPointerException()
    }

    /**
     * Shows the message given in key on the field unless the field is disabled or a system field.
     * Returns whether it was shown.
     */
    private fun checkVisibilityAndEnableError(b: FieldProperty?, key: String): Boolean {
        b?.field?.let {
            if (!(b.isDisabled || b.isSystemField)) {
                enableDisableError(it.apiName, key, false)
                return true
            }
        }
        return false
    }

    /**
     * Flattens a JSON object into pre-fill entries, recursing into nested objects with the same
     * list. A child's entries are added before the parent's own entry, which keeps the JsonObject
     * as its value. For example, {subject: x, cf: {cf_a: 1}} gives subject, cf_a, then cf.
     */
    private fun getPreFillTicketFiledsListForTemplate(
        jsonObject: JsonObject?,
        preFillList: ArrayList<PreFillTicketField>
    ): ArrayList<PreFillTicketField> {
        // The !! requires a non-null object; the recursion passes only objects.
        jsonObject!!.keySet().forEach { key ->
            val node = jsonObject.get(key)
            var nodeData: Any? = null
            // Non-objects throw here and are ignored.
            try {
                val childObject = node.asJsonObject
                nodeData = childObject
                getPreFillTicketFiledsListForTemplate(childObject, preFillList)
            } catch (_: Exception) {
            }
            // A string read that fails, for example on JsonNull, leaves nodeData as it was. For a
            // nested object, that is the object itself.
            try {
                nodeData = node.asString
            } catch (_: Exception) {
            }
            // Entries for email, contact, account and secondary contacts are dropped, whatever
            // their case.
            nodeData?.let {
                if (!("email".equals(key, true)
                            || "contactId".equals(key, true)
                            || "accountId".equals(key, true)
                            || "secondaryContacts".equals(key, true))
                ) {
                    preFillList.add(PreFillTicketField(key, it, true))
                }
            }
        }
        return preFillList
    }

    /**
     * Validation rules are fetched for the current layout, from the cache when available.
     */
    private fun fetchValidationRulesList(group: ASAPDispatcherGroup) {
        // enter is called before any return, and every path reaches onCompleted, which leaves
        // exactly once.
        group.enter()
        // A null result leaves the rule list empty rather than keeping old rules.
        val onCompleted: (ArrayList<ValidationRule>?) -> Unit = { rules ->
            currentValidationRules.clear()
            rules?.let { currentValidationRules.addAll(it) }
            group.leave()
        }
        apiRepository?.let { apiRepo ->
            val cachedRules = apiRepo.validationRulesCache[deptId]?.get(layoutId)
            // Cached rules are used without a network call. ValidationRulesCallback receives the
            // repository and the ids, and its result reaches onCompleted.
            if (cachedRules != null) {
                onCompleted(cachedRules)
                return
            }
            val params = HashMap<String, String>()
            params["departmentId"] = deptId
            params["layoutId"] = layoutId
            // The request is scoped to the current department and layout.
            ZDPortalTicketsAPI.getValidationRules(
                ValidationRulesCallback(layoutId, apiRepo, deptId, onCompleted),
                params
            )
        } ?: throw NullPointerException()

    }

    /**
     * Returns whether the field should be hidden.
     */
    private fun isHiddenField(field: TicketField): Boolean{
        // Applies only when creating, and only when the layout map lists fields for this dept and
        // layout. Fields it lists stay visible, and with no listing nothing is hidden.
        val departmentFields = ticketUtil.departmentLayoutMap[deptId]
        if (!isTicketEdit && departmentFields != null && departmentFields.containsKey(layoutId)) {
            departmentFields[layoutId]!!.run {
                if (!contains(field.apiName)) {
                    // A mandatory field with no pre-fill value is kept visible and logged, so the
                    // form can still be completed.
                    if (field.isMandatory  && isAvailableInPreFillTicketFields(field.apiName) == -1) {
                        ZohoDeskPortalSDK.Logger.checkAndLogMessage("\'${field.displayLabel}\' Field will be shown. Because it is a mandatory field and the value is also not set.")
                    } else {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Returns whether the field is allowed; editable fields of an edited ticket are
     * added to the property map directly.
     */
    private fun isAllowedField(field: TicketField): Boolean {
        // Default false, which is also what editable fields of an edited ticket return.
        var isAllowed = false
        // Editable fields of an edited ticket get their current ticket value in propertyMap.
        if (isTicketEdit && editTicketFields.contains(field.apiName)) {
            var fieldHelper = CcFieldHelper.instance
            if (fieldHelper == null) {
                fieldHelper = CcFieldHelper(context)
                CcFieldHelper.instance = fieldHelper
            }
            val fieldValue = fieldHelper.resolveValue(field.apiName, ticketDetails)
            propertyMap[field.apiName] = FieldProperty(
                field,
                fieldValue,
                null,
                false
            )
        } else {
            isAllowed =
                field.isCustomField || allowedFields.contains(field.apiName)
        }
        return isAllowed
    }

    /**
     * Fetches the dependency list and resets all its dependent possible values.
     */
    private fun handleDependencyMapping(b: FieldProperty, skipDependency: Boolean) {
        // Only fields with a ticket field take part.
        b.field?.run {
            // The mapping entry for b.id names the dependent fields and their allowed values. Each
            // dependent row gets those values and selects the first one. Children not named in the
            // entry are reset to their defaults. When there is no entry, every child is reset.
            val isHandledAlready =
                this.dependancyMappingResponseMap[b.id]?.let { dependencyMap ->
                    val dependencyChildIds = arrayListOf<String>()
                    dependencyMap.keys.forEach { dependentId ->
                        patternDataMap[fieldIdNameMap[dependentId]]?.let {
                            val dataProp = it.data as? FieldProperty
                            dataProp?.run {
                                // An empty list leaves the row's current value unchanged.
                                selectedValues = dependencyMap[dependentId]
                                if (selectedValues?.isNotEmpty() == true) {
                                    changeValueOfTicketProp(
                                        fieldIdNameMap[dependentId],
                                        selectedValues!![0],
                                        false,
                                        skipDependency
                                    )
                                }
                            }
                        }
                        dependencyChildIds.add(dependentId)
                    }
                    // For example, an entry naming only child1, with childIds [child1, child2],
                    // selects the first value of child1 and resets child2.
                    b.childIds.forEach { childId -> // reset childIds
                        if (!dependencyChildIds.contains(childId)) {
                            resetDependentItems(childId, skipDependency)
                        }
                    }

                    true
                }

            // A null result means the mapping had no entry for b.id.
            if (isHandledAlready == null) {
                b.childIds.forEach { // reset childIds
                    resetDependentItems(it, skipDependency)
                }
            }
        }
    }


    /**
     * Copies the edited ticket's values into every row that has a field. Each change redraws its
     * row and reruns the layout rules.
     */
    private fun preFillTheExistingTicketValues() {
        patternDataMap!!.values.forEach { platformData ->
            (platformData.data as? FieldProperty)?.apply {
                ticketField?.apiName?.let { nameKey ->
                    val currentText = getFieldVal(this, nameKey)
                    // A null value falls back to the field default inside changeValueOfTicketProp.
                    changeValueOfTicketProp(nameKey, currentText, isHidePass = false, isFromSelection = false)
                }
            }
        }
    }

    /**
     * Applies pre-fill values to each field row. With useAlreadyFilled false, only fields named in
     * the given list change. With true, which is the template case, every field row changes: the
     * template value first, then the client pre-fill value, otherwise null, which resets the row
     * to its default.
     */
    private fun preFillValues(
        preFillTicketFields: List<PreFillTicketField>,
        useAlreadyFilled: Boolean
    ) {
        patternDataMap!!.values.forEach { data ->
            val field = data.data as? FieldProperty
            val name = field?.ticketField?.apiName
            if (field != null && name != null) {
                val index = isAvailableInPreFillTicketFields(preFillTicketFields, name)
                // The client pre-fill list is consulted only in the template case.
                val availableFieldIndex = if (useAlreadyFilled) {
                    isAvailableInPreFillTicketFields(name)
                } else {
                    -1
                }
                // Locked and hidden rows and the template row itself are never overwritten.
                if ((useAlreadyFilled || index != -1) && !field.isLocked && !field.isHidden && name != "template") {
                    var fieldValue: Any? = null
                    var isEditable = true
                    if (index != -1) {
                        fieldValue = preFillTicketFields[index].fieldValue //getting field value from pre fill fields
                        isEditable = preFillTicketFields[index].isEditable
                    } else if (availableFieldIndex != -1) {
                        fieldValue =
                            preFillTicketFieldsList?.get(availableFieldIndex)?.fieldValue //getting field value from already passed fields
                    }
                    // A string Date is reformatted only when it came from the given list in the
                    // template case. A string DateTime is always reformatted.
                    when (field.ticketField?.type) {
                        "Date" -> {
                            val date = if(fieldValue is String) fieldValue else null
                            if (date != null && index != -1) {
                                if (useAlreadyFilled) {
                                    fieldValue = ticketUtil!!.formatDate(fieldValue.toString())
                                }
                            }
                        }
                        "DateTime" -> {
                            val dateTime = if(fieldValue is String) fieldValue else null
                            if (dateTime != null) {
                                fieldValue = ticketUtil!!.formatDateTime(context, dateTime)
                            }
                        }
                    }
                    // Each change reruns the rules, so later rows see visibility already updated
                    // by earlier ones.
                    changeValueOfTicketProp(name, fieldValue, isHidePass = false, isFromSelection = false)
                    checkAndDisableField(isEditable, data)
                }
            }
        }
    }

    /**
     * Clears the error and sets the dependent row, looked up by field id, back to its default.
     * scrollToItem is passed on as isFromSelection, so true skips the rule run.
     */
    private fun resetDependentItems(apiName: String, scrollToItem: Boolean) {
        (patternDataMap!![fieldIdNameMap!![apiName]]?.data as? FieldProperty)?.let { fieldProperty ->
            fieldProperty.ticketField?.let {
                fieldProperty.errorMessage = null
                changeValueOfTicketProp(fieldIdNameMap!![apiName],
                    it.defaultValue, isHidePass = false, isFromSelection = scrollToItem
                )
            }
        }

    }

    /**
     * Returns validationFailed and, only when failing, errorEnabled. Without an action or a ticket
     * field, the result is not failed, whatever the rule said.
     */
    private fun validateAndEnableError(
        data: ZPlatformContentPatternData?,
        validationFailed: Boolean,
        action: ValidationRuleAction?,
        ): HashMap<String, Boolean> {

        val validationResult = HashMap<String, Boolean>()

        // An early return here leaves an earlier error on the field untouched.
        if (action == null || (data?.data as? FieldProperty)?.ticketField == null) {
            validationResult["validationFailed"] = false
            return validationResult
        }

        (data?.data as? FieldProperty)?.ticketField?.apiName?.let {
            // Any earlier error on the field is cleared before the new outcome is applied.
            enableDisableError(it, null, true)
        }

        // errorEnabled is added only on failure, and the caller reads a missing key as false.
        validationResult["validationFailed"] = validationFailed
        if (validationFailed) {
            val isVisibleAndEnableError =
                checkVisibilityAndEnableError(
                    (data?.data as? FieldProperty),
                    action.errorMessage
                )
            validationResult["errorEnabled"] = isVisibleAndEnableError
        }
        return validationResult
    }

    /**
     * Binds each view of a row by its key. The shared helper binds first, then the keys below add
     * row-specific data.
     */
    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {

        val field = data.data as? FieldProperty
        val ticketField = field?.ticketField
        val sectionTitle = (data.data as? FieldProperty)?.sectionTitle

        // The helper is fetched again for each view.
        items.forEach {
            // The helper is shared and created on first use
            var fieldHelper = CcFieldHelper.instance
            if (fieldHelper == null) {
                fieldHelper = CcFieldHelper(context)
                CcFieldHelper.instance = fieldHelper
            }
            fieldHelper.bind(it, field)
            when (it.key) {
                "zpsection" -> {
                    it.setData(sectionTitle)

                }
                "zpediticon" -> {
                    when (ticketField?.type) {
                        "Date", "DateTime" -> it.setImageData(
                            placeHolderIcon = deskCommonUtil.getDrawable(
                                context,
                                R.drawable.ic_zplatform_calendar
                            )
                        )
                        "Picklist", "LookUp", "Multiselect" -> it.setImageData(
                            placeHolderIcon = deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_arrow_down)
                        )

                    }
                    // Disabled text and chip rows hide the edit icon; disabled switch rows keep
                    // it.
                    it.isHide =
                        (data.patternKey == "DisableHolder" || data.patternKey == "DisableChipHolder")
                }
                "zpmandatorylabel" -> {
                    // The label stays visible when there is no ticket field. A field that is not
                    // mandatory hides it unless it is always shown.
                    it.isHide = ticketField != null && !ticketField.isMandatory && field != null && !field.isAlwaysShown
                    it.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Label_madatory))
                }

                "ccLabel" -> {
                    it.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Ticket_Label_ccs))
                }
                "warningHolder" -> {
                    // The warning views are registered by api name so that enableDisableError can
                    // find them later.
                    if (ticketField != null) {
                        errorViewHolderMap[ticketField.apiName] = it
                    }
                }
                "zpwarning" -> {
                    if (ticketField != null) {
                        errorViewMap[ticketField.apiName] = it
                    }
                }
                "zpeditfield" -> {
                    // A maxLength of 0 or less sets no character limit.
                    it.maxCharacter = field?.ticketField?.maxLength?.takeIf { maxLimit -> maxLimit > 0 }
                    when (data.patternKey) {
                        "Textarea" -> it.setData(field?.value, rawData = false)
                        "Date" -> it.setData(field?.value, rawData = getRawDataForDate(field?.value))
                        "DateTime" -> it.setData(field?.value, rawData = getRawDataForDateTime(field?.value))
                        "DisableSwitchHolder", "Boolean" -> it.setData(
                            rawData = field?.value?.toBoolean() == true || field?.ticketField?.defaultValue?.toBoolean() == true
                        )
                        "Multiselect", "DisableChipHolder" -> {
                            // The bridge is created once per row and its tags are replaced from
                            // the stored comma-joined value on every bind.
                            multiSelectValuesBridge!!.let { map ->
                                if (map[data.uniqueId] == null) {
                                    map[data.uniqueId] = CcChipListBinder2(
                                        context,
                                        data.uniqueId,
                                        null,
                                        multiselectOnValuesChange
                                    )
                                }
                                it.setListDataBridge(map[data.uniqueId])
                                map[data.uniqueId]?.let { bridge ->

                                    val currentValue = if (TextUtils.isEmpty(field?.value)) {
                                        ArrayList<String>()
                                    } else {
                                        // An empty value gives no chips, and "a,b" gives two.
                                        field?.value?.split(",")
                                    }

                                    currentValue?.let { value ->

                                        if (bridge.tags == null) {
                                            bridge.tags = ArrayList()
                                        }
                                        (bridge.tags as? ArrayList<String>)?.clear()
                                        (bridge.tags as? ArrayList<String>)?.addAll(value)

                                    }

                                    // Refreshes the chip list so the new tags show.
                                    bridge.uiHandler?.refresh()

                                }

                            }
                        }
                        else -> it.setData(field?.value)
                    }

                    // The secondary contacts row is bound to the shared chip binder.
                    if (field?.ticketField?.apiName == "secondaryContacts" ) {
                        it.setListDataBridge(chipListBinder)
                    }

                    // A new related-article bridge is made on each bind, scoped to the department.
                    if (field?.ticketField?.apiName == "subject" && zdpCommonUtil.isKBAvailable()
                    ) {
                        it.setListDataBridge(RelatedArticleBinder(context, deptId))
                    }

                    // The description row shows the stored value in the web view, or "" when there
                    // is none.
                    if("description".equals(field?.ticketField?.apiName,true)){
                        it.setWebViewDataBridge(descWebViewHandler)
                        val currentContent = field?.value
                        descWebViewHandler!!.updateContent(
                            if (!currentContent.isNullOrEmpty()) {
                                currentContent
                            } else {
                                ""
                            }
                        )
                    }

                }

            }
        }

        return items

    }


    /**
     * Picker actions record the row and navigate with its bundle. Checkbox label taps toggle the
     * value, and submit runs checkAndSend.
     */
    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        when(actionKey) {
            "openPickList", "openLookup","openMultiPickList" -> {
                val contentPatternData = data as? ZPlatformContentPatternData
                val fieldProp = contentPatternData?.data as? FieldProperty
                val tkField = fieldProp?.field
                // Set even when the row has no field, so a later result can find no target.
                fieldClicked = tkField?.apiName
                if (tkField != null) {
                    navHandler?.startNavigation(
                            ZPlatformNavigationData()
                                    .setRequestKey(actionKey)
                                    .add()
                                    .passData(getBundle(actionKey))
                                    .build()
                    )
                }
            }
            "onCheckBoxLabel" -> {
                // The row is found by uniqueId, which is its api name.
                val contentPatternData = patternDataMap[data?.uniqueId] as? ZPlatformContentPatternData
                val fieldProp = contentPatternData?.data as? FieldProperty ?: return
                // Toggle the checkbox: only a currently checked value becomes "false"
                val checkedVal:Boolean? = fieldProp.value?.toBoolean()
                // isHidePass false redraws the row so the toggle shows.
                changeValueOfTicketProp(data?.uniqueId,if(checkedVal == true) "false" else "true",false,false)
            }
            "submitTicket" -> {
                // All validation happens in checkAndSend; this only triggers it.
                checkAndSend()
            }
        }

    }

    /**
     * Builds the bundle for an action. Picker actions get the field's allowed values, while the
     * alert, attachment and article actions add their own keys.
     */
    override fun getBundle(actionKey: String): Bundle {
        val defaultBundle = super.getBundle(actionKey)
        val contentPatternData = patternDataMap[fieldClicked] as? ZPlatformContentPatternData
        val fieldProp = contentPatternData?.data as? FieldProperty
        val ticketField = fieldProp?.field
        defaultBundle.putString("fieldApiName",ticketField?.apiName)
        defaultBundle.putString("reqKey",actionKey)
        defaultBundle.putString("fieldLabel",ticketField?.displayLabel)
        // Allowed values set on the row, for example by a dependency, take precedence over the
        // field's own values.
        var reqArray:Iterable<String>? = if(fieldProp?.allowedValues!=null) fieldProp.allowedValues else ticketField?.allowedValues
        when(actionKey){
            "openPickList", "openLookup","openMultiPickList" -> {
                // Each value is both key and label. The !! requires allowed values for every
                // picker action, lookups included.
                val pickListBundle = zdpCommonUtil.getBundleForPickList(LinkedHashMap<String,String>(reqArray!!.associateWith { it as String }),ticketField?.displayLabel?:screenTitle,fieldProp?.value)
                pickListBundle.putString("reqKey",actionKey)
                pickListBundle.putString("fieldType",ticketField?.type)
                // Lookups, and the account and template pickers, also get the current id, the
                // dept, the layout and the isLookup flag.
                if (actionKey == "openLookup" || (fieldClicked == "accountId") || fieldClicked == "template") {
                    when (fieldClicked) {
                        "accountId" -> {
                            pickListBundle.putString("selectedId", currentAccountId)
                        }
                        "template" -> {
                            pickListBundle.putString("selectedId", currentTemplateId)
                        }
                        "productId" -> {
                            pickListBundle.putString("selectedId", currentProductId)
                        }
                    }
                    pickListBundle.putBoolean("isLookup", true)
                    pickListBundle.putString("deptId", deptId)
                    pickListBundle.putString("layoutId", layoutId)
                    pickListBundle.putString("fieldApiName",ticketField?.apiName)
                }
                return pickListBundle
            }
            "duplicateTicketFound" -> {
                // Texts for the non-dismissible duplicate-ticket alert.
                defaultBundle.putString("alertMsg",deskCommonUtil.getString(context,R.string.DeskPortal_Label_tn_app_nav_to_ticket_title))
                defaultBundle.putString("alertTitle",deskCommonUtil.getString(context,R.string.DeskPortal_Label_tn_app_nav_to_ticket))
                defaultBundle.putString("alertPositiveButton",deskCommonUtil.getString(context,R.string.DeskPortal_Label_tn_app_nav_to_ticket_btn))
                defaultBundle.putString("currentAction",actionKey)
            }
            "zpUploadAttachment" -> {
                val existingAttachments = ArrayList(uploadedAttachment.values)
                defaultBundle.putParcelableArrayList("existingAttachments",existingAttachments)
                defaultBundle.putString("currentAction",actionKey)
            }
            "zpRelatedArticleClicked" -> {
                defaultBundle.putString("articleId",popupListBinderSelectedArticle.id)
                defaultBundle.putString("categoryName", screenTitle)
                defaultBundle.putString("currentAction",actionKey)
            }
            else -> {
                defaultBundle.putString("currentAction",actionKey)
            }
        }
        return defaultBundle
    }

    /**
     * Reads the ids and the edited ticket from the bundle and renders the three segments. The
     * order matters: a ticket in the bundle overrides departmentId and layoutId with its own, and
     * the pre-fill list is read only after those are final.
     */
    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        editListUIHandler: ZPlatformOnEditListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, editListUIHandler, navigationHandler)
        // A saved instance state means the UI was recreated, and onListRendered then only
        // reapplies the rules.
        isFromOrientationChange = uiHandler?.savedInstanceState !=null
        intHTMLParse()
        bundle?.getString("departmentId")?.let {
            deptId = it
        }
        bundle?.getString("layoutId")?.let {
            layoutId = it
        }
        // An edited ticket sets edit mode and turns attachments off.
        bundle?.getString("ticketDetails")?.let {
            ticketDetails = gson.fromJson(it, Ticket::class.java)
            // A null id becomes the text "null".
            deptId = ticketDetails?.departmentId.toString()
            layoutId = ticketDetails?.layoutId.toString()
            currentContacts.clear()
            bundle.getString("contactsData")?.let { cdata->
                currentContacts.addAll(gson.fromJson(cdata, object : TypeToken<ArrayList<ASAPContact>>() {}.type) as ArrayList<ASAPContact>)
            }
            // Turns off attachments for the edited ticket.
            hasAttachPerm = false
            isTicketEdit = true
        }
        // A bundle without the key counts as finished; with no bundle, the current value is kept.
        isDeptClosed = bundle?.getBoolean("isDeptFinished",true)?:isDeptClosed
        isLayoutClosed = bundle?.getBoolean("isLayoutFinished",true)?:isLayoutClosed
        navHandler?.subscribeForResult("navigateToKBArticle")
        screenTitle = if (!isTicketEdit) deskCommonUtil.getString(context,R.string.DeskPortal_Dashboard_addticket_title) else "#${ticketDetails?.ticketNumber}"
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar)
        // Null when no pre-fill values exist for this dept and layout.
        preFillTicketFieldsList = ticketUtil.preFillFields[deptId]?.get(layoutId)
    }


    /**
     * On losing focus, shows the empty-field error for a mandatory field or the invalid-email
     * error for an Email field. Gaining focus, or a valid value, clears the error.
     */
    override fun onFocusChange(recordId: String, fieldName: String, isFocus: Boolean) {
        super.onFocusChange(recordId, fieldName, isFocus)
        val contentPatternData = patternDataMap[recordId] as? ZPlatformContentPatternData
        val fieldProp = contentPatternData?.data as? FieldProperty
        val tkField = fieldProp?.field?:return
        var errorMsg = ""
        var isValid = true
        // The email check runs only when the mandatory check did not fail.
        if(!isFocus && tkField.isMandatory && TextUtils.isEmpty(fieldProp.value)) {
            isValid = false
            errorMsg = deskCommonUtil.getString(context,R.string.DeskPortal_Errormsg_custom_filed_empty,tkField.displayLabel)
        } else if(!isFocus && "email".equals(tkField.type,true) && !TextUtils.isEmpty(fieldProp.value)) {
            if(!Patterns.EMAIL_ADDRESS.matcher(fieldProp.value!!).matches()) {
                errorMsg = deskCommonUtil.getString(context,R.string.DeskPortal_Errormsg_invalid_email)
                isValid = false
            }
        }
        // errorMsg "" with isValid true clears the warning.
        enableDisableError(tkField.apiName,errorMsg,isValid)
    }

    /**
     * Runs after the rows are on screen. It seeds propertyMap with hidden pre-fill values, sets up
     * the picklist dependencies, applies the layout rules, then pre-fills from the ticket or from
     * the client.
     */
    override fun onListRendered() {
        super.onListRendered()

        // Restored rows already hold their values, so only the layout rules are reapplied.
        if(uiHandler?.savedInstanceState != null) {
            checkAndApplyLayoutRules()
            return
        }

        // Hidden fields get propertyMap entries so that rule conditions see their pre-fill values;
        // they still have no row.
        if(hiddenFieldsToCheckForPreFill.isNotEmpty() && preFillTicketFieldsList != null) {
            hiddenFieldsToCheckForPreFill.forEach {
                var apiName =it.apiName
                val index = isAvailableInPreFillTicketFields(apiName)
                if(index!=-1){
                    val value = preFillTicketFieldsList!![index].fieldValue
                    propertyMap[it.apiName!!] = FieldProperty(
                        it,
                        getValueOfTicketFieldValue(value , "DateTime".equals(it.type,true), "Date".equals(it.type,true)),
                        null,
                        false
                    )
                }
            }
        }

        // Dependencies are set up before the rules, so dependent picklists hold valid values when
        // conditions are evaluated.
        patternDataMap.keys.forEach {
            val localFieldProp = patternDataMap[it]?.data as? FieldProperty ?: return@forEach
            val contentField = localFieldProp.field?:return@forEach
            if( contentField.type == "Picklist" || contentField.type == "Multiselect"){
                val fieldProp = patternDataMap[it]?.data as? FieldProperty
                handleDependencyMapping(fieldProp!!, false)
            }
        }
        // The rules run before pre-fill, and each pre-filled change reruns them.
        checkAndApplyLayoutRules()
        if(isTicketEdit)
        preFillTheExistingTicketValues()
        else
            preFillValuesFromClient()
    }



    // Looks for an open ticket with the same grievance sub type value before the property change is applied.
    private fun checkForTNAppDuplicateTicket(
        fieldValue: String?,
        uniqueCode: String,
        preventLayoutRule: Boolean,
        it: ZPlatformContentPatternData,
        prop: FieldProperty,
        skipLayout : Boolean
    ): Boolean {
        // Applies only to this org id and this one grievance field, with a real value; "-None-"
        // never triggers a search.
        if (60006847101L == prefUtil.getOrgId() && "cf_grievance_sub_type_tunai_kurai_vakaipatu" == uniqueCode
            && "-None-" != fieldValue
        ) {
            // The loader covers the search and is removed in both callbacks.
            uiHandler?.renderUIState(ZPlatformUIProtoConstants.ZPUIStateType.load, true)
            val map = hashMapOf<String, String>()
            // The escaped dollar makes the status the literal text "${OPEN}". The custom field
            // filter has the form apiName:value.
            map["status"] = "\${OPEN}"
            map["customField1"] = "$uniqueCode:$fieldValue"
            if (!TextUtils.isEmpty(prefUtil.getDepartmentId())) {
                map["departmentId"] = prefUtil.getDepartmentId()!!
            }
            ZDPortalTicketsAPI.searchTickets(object : ZDPortalCallback.TicketsCallback {
                override fun onException(ex: ZDPortalException) {
                    uiHandler?.renderUIState(ZPlatformUIProtoConstants.ZPUIStateType.load, false)
                    doLayoutRuleOnPropChange(
                        preventLayoutRule, it, prop, skipLayout
                    )
                }

                override fun onTicketsListDownloaded(listFromCloud: TicketsList) {
                    uiHandler?.renderUIState(ZPlatformUIProtoConstants.ZPUIStateType.load, false)
                    // A found ticket opens the alert screen. Its answer comes back to onResultData
                    // as duplicateTicketFound.
                    if (listFromCloud.data.isNullOrEmpty().not()) {
                        navHandler?.startNavigation(
                            ZPlatformNavigationData.invoke().passOn()
                                .setRequestKey("duplicateTicketFound").add()
                                .setNavigationKey("asapNonDismissibleAlertDialogScreen")
                                .passData(getBundle("duplicateTicketFound")).build()
                        )
                        // Only the first found ticket is kept.
                        listFromCloud.data?.let {
                            ticketResFromSearch = it[0]
                        }
                    } else {
                        // No match, or a failed search, applies the change as if no check had run.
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
            // true tells changeValueOfTicketProp that the rule step will run later from a
            // callback.
            return true
        }
        return false
    }


    /**
     * Rule step after a value change. It redraws the row unless preventLayoutRule is set, always
     * updates the dependencies, and reruns the layout rules unless skipLayout is set.
     */
    private fun doLayoutRuleOnPropChange(
        preventLayoutRule: Boolean,
        it: ZPlatformContentPatternData,
        prop: FieldProperty,
        skipLayout : Boolean
    ) {
        // Redrawn only when the UI does not already show the value.
        if (preventLayoutRule.not()) {
            uiHandler?.updateData(it)
        }
        // Dependencies update even when the rules are skipped.
        handleDependencyMapping(prop, skipLayout)
        if (skipLayout.not()) {
            checkAndApplyLayoutRules()
        }
    }

    /**
     * First page of 50 accounts, added to the existing list. Only this success callback is given;
     * it leaves the group.
     */
    private fun fetchAccounts(dispatchGroup: ASAPDispatcherGroup) {
        dispatchGroup.enter()
        apiRepository.fetchAccounts(1, 50, null) {
            accountsList.addAll(it)
            dispatchGroup.leave()
        }
    }


    /**
     * A null result leaves the rule list empty.
     */
    private fun fetchLayoutRulesList(dispatchGroup: ASAPDispatcherGroup) {
        dispatchGroup.enter()
        apiRepository.fetchLayoutRules(deptId, layoutId) {
            layoutRulesList.clear()
            it?.let { it1 -> layoutRulesList.addAll(it1) }
            dispatchGroup.leave()
        }
    }

    /**
     * LeaveOnErrorCallback lets the group finish even if products fail.
     */
    private fun fetchProducts(dispatchGroup: ASAPDispatcherGroup) {
        dispatchGroup.enter()
        apiRepository.fetchProducts(deptId, null, 1, 50, {
            productsList.addAll(it)
            dispatchGroup.leave()
        }, LeaveOnErrorCallback(dispatchGroup))
    }

    /**
     * SecondaryContactFieldFinder receives the group and this binder, and LeaveOnFailCallback
     * leaves the group on failure.
     */
    private fun fetchTicketFields(dispatchGroup: ASAPDispatcherGroup) {
        dispatchGroup.enter()
        apiRepository.fetchTicketFields(
            deptId, layoutId, SecondaryContactFieldFinder(
                dispatchGroup, this
            ), LeaveOnFailCallback(dispatchGroup)
        )
    }

    /**
     * A failure stores the exception and still leaves, so notify runs and sees sectionsList null.
     */
    private fun fetchTicketForm(dispatchGroup: ASAPDispatcherGroup) {
        dispatchGroup.enter()
        apiRepository.fetchTicketSections(deptId, layoutId, {
            sectionsList = it
            dispatchGroup.leave()
        }, {
            exception = it
            dispatchGroup.leave()
        })
    }


    /**
     * An empty or null result means no template row.
     */
    private fun fetchTicketTemplates(dispatchGroup: ASAPDispatcherGroup) {
        dispatchGroup.enter()
        apiRepository.fetchTemplates(deptId, layoutId, 1, 50) {
            currentTemplatesList.clear()
            it?.let { res ->
                currentTemplatesList.addAll(res)
            }
            dispatchGroup.leave()
        }
    }


    /**
     * Takes a 1-based month, because Calendar months start at 0. Hours and minutes keep their
     * current values, but the pattern prints only day, month and year.
     */
    private fun formatDateFromPlatform(year: Int, month: Int, monthDay: Int): String {
        val apiDateFormat =
            SimpleDateFormat("dd-MM-yyyy", deskCommonUtil.getLocale())
        val calNew = Calendar.getInstance()
        calNew.set(Calendar.YEAR, year)
        calNew.set(Calendar.MONTH, month - 1)
        calNew.set(Calendar.DAY_OF_MONTH, monthDay)
        return apiDateFormat.format(calNew.time)
    }

    /**
     * Uses the device's 12-hour or 24-hour setting. getRawDataForDateTime parses with the same
     * choice, so both must stay in step.
     */
    private fun formatTimeFromPlatform(hourOfDay: Int, minute: Int): String {
        var sdf = SimpleDateFormat("hh:mm a")
        if (DateFormat.is24HourFormat(context)) {
            sdf = SimpleDateFormat("HH:mm")
        }

        val combinedCal = Date()
        combinedCal.hours = hourOfDay
        combinedCal.minutes = minute
        return sdf.format(combinedCal)
    }

    /**
     * One result per condition, in list order, evaluated against propertyMap. matchesPattern reads
     * them in that order.
     */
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
     * Date for the date picker. A null value or one that cannot be parsed gives the current time.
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

    /**
     * Parses the date-and-time text built by changePropValAndApplyLR. A value that does not match
     * the device's format gives the current time.
     */
    private fun getRawDataForDateTime(dateTime: String?): Calendar {
        val calender = Calendar.getInstance()
        // Same time pattern as formatTimeFromPlatform, with the date in front.
        var sdf = SimpleDateFormat("dd-MM-yyyy hh:mm a")
        if (DateFormat.is24HourFormat(context)) {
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
     * The two flags are checked in order: escape wins over strip, and with neither the value is
     * used as text.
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

    /**
     * Fills htmlConversionKeys with the entities for double quote, single quote, less-than and
     * greater-than.
     */
    private fun intHTMLParse() {
        htmlConversionKeys["\""] = "&quot;"
        htmlConversionKeys["'"] = "&#39;"
        htmlConversionKeys["<"] = "&lt;"
        htmlConversionKeys[">"] = "&gt;"
    }

    /**
     * Index of the field in the client pre-fill list, or -1. contactId also matches an entry named
     * contactName.
     */
    private fun isAvailableInPreFillTicketFields(uniqueCode: String): Int {
        preFillTicketFieldsList?.forEachIndexed { i, it ->
            if (it.fieldApiName == uniqueCode || ("contactId".equals(uniqueCode, ignoreCase = true) && "contactName" == it.fieldApiName)) {
                return i
            }
        }
        return -1
    }

    /**
     * Index of the first entry in the given list whose api name matches, or -1. contactId is
     * looked up as contactName.
     */
    private fun isAvailableInPreFillTicketFields(
        preFillTicketFields: List<PreFillTicketField>?,
        listTicFieldId: String
    ): Int {
        val primaryTicketField = preFillTicketFields?.filter {
            it.fieldApiName == (if ("contactId".equals(
                    listTicFieldId,
                    ignoreCase = true
                )
            ) "contactName" else listTicFieldId)
        }?.firstOrNull()
        // A null list also gives -1.
        if (primaryTicketField == null) {
            return -1
        } else {
            return preFillTicketFields!!.indexOf(primaryTicketField)
        }
    }

    /**
     * Opens the ticket preview and passes on the dept and layout flags, so that screen can handle
     * them the same way.
     */
    fun navigateToTicketDetails(ticket: Ticket) {
        navHandler?.startNavigation(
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

    /**
     * Does nothing when no client pre-fill values exist.
     */
    private fun preFillValuesFromClient() {
        preFillTicketFieldsList?.let {
            preFillValues(it, false)
        }
    }

    /**
     * Always tells the tickets widget and the caller to refresh. On success it returns to the
     * department screen if it was shown, otherwise the layout screen, otherwise it finishes the
     * form.
     */
    fun setResultToBinders(isSuccess: Boolean = false) {
        val bundle = Bundle()
        bundle.putBoolean("needRefresh", true)
        navHandler?.setResult("ticketsWidgetRefresh", bundle)
        navHandler?.setResult("addTicketRes", bundle)
        if (isSuccess.not()) {
            return
        }
        // Go back to the first selection screen that was actually shown to the user.
        if (isDeptClosed.not()) {
            navHandler?.startNavigation(
                ZPlatformNavigationData.Builder().
                popUpTo("ticketDepartmentScreen").build()
            )
        } else if (isLayoutClosed.not()) {
            navHandler?.startNavigation(
                ZPlatformNavigationData.Builder().
                popUpTo("ticketLayoutScreen").build()
            )
        } else {
            // Neither picker screen was shown, so the form closes with an empty result.
            setResultAndFinishForm(Bundle())
        }
    }

    /**
     * Sets the attachment icon and the send label; other items keep the base binding.
     */
    override fun bindTopNavigation(dataList: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        super.bindTopNavigation(dataList)
        dataList.forEach {
            when (it.key) {
                "zpattachment" -> {
                    it.setImageData(null,
                        deskCommonUtil.getDrawable(
                            context,
                            R.drawable.zdp_ic_action_attach
                        ), null, null)
                }

                "zpsend"->{
                    it.setData(deskCommonUtil.getString(context,R.string.DeskPortal_Options_send))
                }
            }
        }
        return dataList
    }


    /**
     * The base class runs first, then the tickets API deletes the attachment.
     */
    override fun deleteFromServer(
        cb: ZDPortalCallback.AttachmentDeleteCallback,
        permId: String?,
        headers: HashMap<String, String>?
    ) {
        super.deleteFromServer(cb, permId, headers)
        ZDPortalTicketsAPI.deleteAttachment(cb, permId, headers)
    }

    /**
     * Builds the rows once, with their data cached in patternDataMap. Order: cc row, template row,
     * then each section header followed by its fields. Pre-fill values are checked against the
     * loaded fields before the rows are built.
     */
    override fun getZPlatformEditListData(
        onSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit
    ) {

        // Later calls reuse the existing rows, keeping their values.
        if (patternDataMap.isNotEmpty()) {
            val arrayList = arrayListOf<ZPlatformContentPatternData>().apply {
                addAll(patternDataMap.values)
            }
            onSuccess(arrayList)
            return
        }

        // Guests get the guest list; signed-in users replace it and get session email and contact
        // entries in propertyMap.
        allowedFields = unauthenticatedFields
        if (prefUtil.isUserSignedIn()) {

            allowedFields = authenticatedFields

            val field = TicketField().apply {
                this.apiName = "email"
                this.id = "email"
                this.type = "Email"
            }
            val fieldProperty =
                FieldProperty(field, prefUtil.currentUserEmailID, null, false)
            val contactField = TicketField().apply {
                this.apiName = "contactId"
                this.id = "contactId"
                this.type = "LookUp"
            }
            val contactFieldProperty =
                FieldProperty(contactField, prefUtil.currentUserName, null, false)
            // These entries have no row, so only the rule conditions read them.
            propertyMap["email"] = fieldProperty
            propertyMap["contactId"] = contactFieldProperty
        }

        // Every fetch enters the group before its request, and notify runs after all have left.
        val dispatcherGroup = ASAPDispatcherGroup()

        // Templates and accounts are not fetched when editing.
        fetchTicketFields(dispatcherGroup)
        if (!isTicketEdit)
            fetchTicketTemplates(dispatcherGroup)
        if (!isTicketEdit)
            fetchAccounts(dispatcherGroup)
        fetchProducts(dispatcherGroup)
        fetchLayoutRulesList(dispatcherGroup)
        fetchTicketForm(dispatcherGroup)
        fetchValidationRulesList(dispatcherGroup)

        hiddenFieldsToCheckForPreFill.clear()

        // Runs once every fetch has finished, whether it succeeded or failed.
        dispatcherGroup.notify {

            // Keeps only the pre-fill values that are valid for the fields of the current layout
            if (!isTicketEdit && preFillTicketFieldsList != null) {
                val deptId = this.deptId
                val layoutId = this.layoutId
                val preFillTicketFieldsList = this.preFillTicketFieldsList!!
                val sectionsList = this.sectionsList
                val ticketUtil = this.ticketUtil
                val finalPreFillTicketFieldsList = arrayListOf<PreFillTicketField>()
                sectionsList?.let {

                    for (section in it) {
                        for (field in section.fields) {
                            val apiName = field.apiName
                            val type = field.type
                            val allowedValues = field.allowedValues

                            // Pre-fill values for contactId are stored under contactName.
                            val equals = "contactId".equals(apiName, true)
                            val modifiedName = if (equals) "contactName" else apiName

                            val preFillTicketFieldIndex = preFillTicketFieldsList.indexOfFirst { preFillTicketField ->
                                preFillTicketField.fieldApiName == modifiedName
                            }

                            if (preFillTicketFieldIndex != -1) {
                                val preFillTicketField: PreFillTicketField = preFillTicketFieldsList[preFillTicketFieldIndex]
                                val preFillFieldValue = preFillTicketField.fieldValue
                                // Lookup fields cannot be pre-filled; their values are logged and
                                // dropped.
                                val isNotTypeSupportedForPreFill = "lookup".equals(type, true)

                                val isValid = when {

                                    !isNotTypeSupportedForPreFill -> {
                                        try {

                                            when {

                                                "date".equals(type, true) -> {

                                                    // Dates are parsed as dd-MM-yyyy, and a
                                                    // ParseException is caught below as invalid.
                                                    if (preFillFieldValue is String) {
                                                        val formatValidateSdf = SimpleDateFormat("dd-MM-yyyy")
                                                        formatValidateSdf.parse(preFillFieldValue)
                                                        true
                                                    }
                                                    else {

                                                        ZohoDeskPortalSDK.Logger.checkAndLogMessage(
                                                            "${apiName} field is Date. The given value is invalid date format."
                                                        )

                                                        false
                                                    }
                                                }

                                                "datetime".equals(type, true) -> {

                                                    if (preFillFieldValue is String) {
                                                        // Uses this fixed pattern with HH and a, not the
                                                        // device's 12-hour or 24-hour setting.
                                                        val formatValidateSdf = SimpleDateFormat("dd-MM-yyyy HH:mm a")
                                                        formatValidateSdf.parse(preFillFieldValue)
                                                        true
                                                    }
                                                    else {

                                                        ZohoDeskPortalSDK.Logger.checkAndLogMessage(
                                                            "${apiName} field is Date time. The given value is invalid date time format."
                                                        )

                                                        false
                                                    }
                                                }

                                                "multiselect".equals(type, true) -> {

                                                    // Must be a list whose values are all allowed
                                                    // values.
                                                    if (preFillFieldValue is List<*>) {
                                                        if (allowedValues.containsAll(preFillFieldValue as List<String>)) {

                                                            true
                                                        }
                                                        else {

                                                            ZohoDeskPortalSDK.Logger.checkAndLogMessage(
                                                                "${apiName} field is Multi select." +
                                                                        " The given value contains not allowed values."
                                                            )

                                                            false
                                                        }
                                                    }
                                                    else {

                                                        ZohoDeskPortalSDK.Logger.checkAndLogMessage(
                                                            "${apiName} field is Multi select." +
                                                                    " And the value should be List of allowed values." +
                                                                    " The given value is invalid."
                                                        )

                                                        false
                                                    }
                                                }

                                                "picklist".equals(type, true) -> {

                                                    if (preFillFieldValue is String) {

                                                        if (allowedValues.contains(preFillFieldValue)) {

                                                            true
                                                        }
                                                        else {

                                                            ZohoDeskPortalSDK.Logger.checkAndLogMessage(
                                                                "${apiName} fields is PickList." +
                                                                        " The given value is not present in allowed values."
                                                            )

                                                            false
                                                        }
                                                    }
                                                    else {

                                                        ZohoDeskPortalSDK.Logger.checkAndLogMessage(
                                                            "${apiName} field is PickList." +
                                                                    " The given value is invalid."
                                                        )

                                                        false
                                                    }
                                                }

                                                "boolean".equals(type, true) -> {

                                                    // Must be a real Boolean, so the text "true" is
                                                    // rejected.
                                                    if (preFillFieldValue is Boolean) {
                                                        true
                                                    }
                                                    else {

                                                        ZohoDeskPortalSDK.Logger.checkAndLogMessage(
                                                            "${apiName} field is Boolean." +
                                                                    " The given value is invalid."
                                                        )

                                                        false
                                                    }
                                                }

                                                "email".equals(type, true) -> {

                                                    if (preFillFieldValue is String &&
                                                        Patterns.EMAIL_ADDRESS.matcher(preFillFieldValue).matches()) {

                                                        ticketUtil.isValidValue(field, preFillFieldValue)
                                                    }
                                                    else {

                                                        ZohoDeskPortalSDK.Logger.checkAndLogMessage(
                                                            "${apiName} field is Email. The given value is invalid."
                                                        )

                                                        false
                                                    }
                                                }

                                                "currency".equals(type, true) ||
                                                        "decimal".equals(type, true) -> {

                                                    when {

                                                        // With decimalPlaces 2, "10.5" passes the pattern
                                                        // while "10.555" and "10." fail.
                                                        preFillFieldValue is String -> {

                                                            val integralMaxLength = field.maxLength
                                                            val decimalMaxLength = field.decimalPlaces
                                                            val valuePattern =
                                                                Regex("^\\d+(\\.\\d{1,$decimalMaxLength})?$")

                                                            if (preFillFieldValue.matches(valuePattern)) {

                                                                ticketUtil.isValidValue(field, preFillFieldValue)
                                                            }
                                                            else {

                                                                ZohoDeskPortalSDK.Logger.checkAndLogMessage(
                                                                    "${apiName} field is $type. The given value is invalid."
                                                                )

                                                                false
                                                            }
                                                        }

                                                        else -> {

                                                            ZohoDeskPortalSDK.Logger.checkAndLogMessage(
                                                                "${apiName} field is $type. The given value is invalid."
                                                            )

                                                            false
                                                        }
                                                    }
                                                }

                                                "phone".equals(type, true) -> {

                                                    if (preFillFieldValue is String && Patterns.PHONE.matcher(preFillFieldValue).matches()) {

                                                        ticketUtil.isValidValue(field, preFillFieldValue)
                                                    }
                                                    else {

                                                        ZohoDeskPortalSDK.Logger.checkAndLogMessage(
                                                            "${apiName} field is Phone. The given value is invalid."
                                                        )

                                                        false
                                                    }
                                                }

                                                "percent".equals(type, true) -> {

                                                    if (preFillFieldValue is String &&
                                                        preFillFieldValue.matches(Regex("^\\d+(\\.\\d+)?(%)?\$"))
                                                    ) {

                                                        ticketUtil.isValidValue(field, preFillFieldValue)
                                                    }
                                                    else {

                                                        ZohoDeskPortalSDK.Logger.checkAndLogMessage(
                                                            "${apiName} field is $type." +
                                                                    " The given value is invalid."
                                                        )

                                                        false
                                                    }
                                                }

                                                "url".equals(type, true) -> {

                                                    if (preFillFieldValue is String && Patterns.WEB_URL.matcher(preFillFieldValue).matches()) {

                                                        ticketUtil.isValidValue(field, preFillFieldValue)
                                                    }
                                                    else {

                                                        ZohoDeskPortalSDK.Logger.checkAndLogMessage(
                                                            "${apiName} field is URL. The given value is invalid."
                                                        )

                                                        false
                                                    }
                                                }

                                                "number".equals(type, true) -> {

                                                    if (preFillFieldValue is String && TextUtils.isDigitsOnly(preFillFieldValue)) {

                                                        ticketUtil.isValidValue(field, preFillFieldValue)
                                                    }
                                                    else {

                                                        ZohoDeskPortalSDK.Logger.checkAndLogMessage(
                                                            "${apiName} field is Number. The given value is invalid."
                                                        )

                                                        false
                                                    }
                                                }

                                                "text".equals(type, true) ||
                                                        "textarea".equals(type, true) -> {

                                                    if (preFillFieldValue is String) {

                                                        ticketUtil.isValidValue(field, preFillFieldValue)
                                                    }
                                                    else {

                                                        ZohoDeskPortalSDK.Logger.checkAndLogMessage(
                                                            "${apiName} field is $type. The given value is invalid."
                                                        )

                                                        false
                                                    }
                                                }

                                                else -> true
                                            }
                                        }

                                        catch (ex: ParseException) {

                                            // A date that cannot be parsed drops only that entry.
                                            false
                                        }
                                    }

                                    else -> {

                                        // Reached only for lookup fields.
                                        ZohoDeskPortalSDK.Logger.checkAndLogMessage(
                                            "${apiName} field is $type and cannot be pre filled."
                                        )

                                        false
                                    }
                                }

                                if (isValid) {

                                    finalPreFillTicketFieldsList.add(preFillTicketField)
                                }

                            }
                        }
                    }
                }
                // Replaces the whole department entry with one holding only this layout's checked
                // values.
                val deptDataArrayList = HashMap<String?, List<PreFillTicketField>>().apply { this[layoutId] = finalPreFillTicketFieldsList }
                ticketUtil.preFillFields[deptId] = deptDataArrayList
            }

            val arrayList = arrayListOf<ZPlatformContentPatternData>()
            // The cc row gets the ChipForEmail pattern and no section.
            ccField?.let { ticketField ->
                val ccFieldHelper = CcFieldHelper.instance ?: CcFieldHelper(context).also {
                    CcFieldHelper.instance = it
                }
                ccFieldHelper.setCcField(ticketField)
                val fieldProperty = FieldProperty(ticketField, null, null, false)
                propertyMap[ticketField.apiName] = fieldProperty
                fieldIdNameMap[ticketField.id] = ticketField.apiName
                val patternData = ZPlatformContentPatternData(ticketField.apiName, fieldProperty, "ChipForEmail")
                patternDataMap[ticketField.apiName] = patternData
                arrayList.add(patternData)
            }
            // The template row is a synthetic picklist placed before all sections. checkAndSend
            // never sends it.
            if (currentTemplatesList.size > 0) {

                val field = TicketField().apply {
                    apiName = "template"
                    id = "template"
                    displayLabel = deskCommonUtil.getString(context,
                        R.string.DeskPortal_Label_ticket_template
                    )
                    type = "Picklist"
                }

                val fieldProperty = FieldProperty(field, null, null, false)
                val data = ZPlatformContentPatternData("template", fieldProperty, "Picklist")
                propertyMap[field.apiName] = fieldProperty
                fieldIdNameMap[field.id] = field.apiName
                patternDataMap[field.apiName] = data
                arrayList.add(data)
            }
            // A null sectionsList falls through to invokeOnFail.
            sectionsList?.let { sectionList ->

                sectionList.forEach { section ->

                    val sectionProperty = FieldProperty(null, null, section.sectionName, true)
                    // Header row for the section, with the section name as its key.
                    val sectionPatternData = ZPlatformContentPatternData(
                        section.sectionName, sectionProperty,
                        "SectionHolder",
                    )
                    patternDataMap[section.sectionName] = sectionPatternData
                    arrayList.add(sectionPatternData)

                    // Fields without an id are dropped, because fieldIdNameMap needs one.
                    section.fields.filterNotNull()

                        .filter { field -> field.id != null }

                        .forEach { ticketField ->

                            val isAllowedField = if (!prefUtil.isUserSignedIn() &&
                                "contactId".equals(ticketField.apiName, true)
                            ) {
                                true
                            }
                            else {
                                if (!TextUtils.isEmpty(ticketField.apiName)) {

                                    isAllowedField(ticketField)
                                }
                                else {
                                    false
                                }
                            }

                            // Hidden and allowed fields are kept for pre-fill but get no row.
                            val isHiddenField = isHiddenField(ticketField)

                            // Only fields that are both hidden and allowed are kept.
                            if (isHiddenField && isAllowedField) {
                                hiddenFieldsToCheckForPreFill.add(ticketField)
                            }

                            // Skips fields that are not allowed (except accountId when accounts
                            // exist), read-only fields, and hidden fields.
                            if (!isAllowedField && (ticketField.apiName != "accountId" || accountsList.isEmpty()) ||
                                ticketField.isReadOnly || isHiddenField
                            ) {
                                return@forEach
                            }
                            // Email becomes mandatory; subject gets the Subject pattern; contactId
                            // is shown as plain text, since it holds a name.
                            if ("email".equals(ticketField.apiName, true))
                                ticketField.setIsMandatory(true)
                            else if (ticketField.apiName == "subject")
                                ticketField.type = "Subject"
                            else if ("contactId".equals(ticketField.apiName, true))
                                ticketField.type = "Text"

                            // The row starts with the field default; pre-fill is applied later, in
                            // onListRendered.
                            val fieldProperty =
                                FieldProperty(ticketField, ticketField.defaultValue, section.sectionName, false)
                            if ("accountId" == ticketField.apiName) {

                                // The first account with mapping type PRIMARY is preselected.
                                accountsList.filter { account ->
                                    "PRIMARY" == account.mappingType
                                }.ifEmpty { null }?.firstOrNull()?.let {
                                    currentAccountId = it.id
                                    fieldProperty.accountName = it.accountName
                                }
                            }

                            fieldIdNameMap[ticketField.id] = ticketField.apiName
                            checkAndFillDependencyFieldIds(fieldProperty)

                            // The field type becomes the pattern key, which chooses the row
                            // layout.
                            val data = ZPlatformContentPatternData(
                                ticketField.apiName, fieldProperty, ticketField.type, section.sectionName
                            )
                            propertyMap[ticketField.apiName] = fieldProperty
                            patternDataMap[ticketField.apiName] = data
                            arrayList.add(data)
                        }
                }
                // needToShowAlert reports true from here on.
                isDataLoaded = true
                onSuccess(arrayList)

            } ?: ZDPCommonUtil.getInstance(context).invokeOnFail(onFail, exception, false).also {
                // Cleared so a later retry does not report a stale failure.
                exception = null
            }
        }
    }

    /**
     * True only after the rows are built.
     */
    override fun needToShowAlert(): Boolean {
        return isDataLoaded
    }
    
    /**
     * A switch change is not redrawn, since the switch already shows it, but the rules rerun.
     */
    override fun onCheckedChange(
        recordId: String,
        fieldName: String,
        isChecked: Boolean
    ) {
        super.onCheckedChange(recordId, fieldName, isChecked)
        changePropValAndApplyLR(
            recordId, isChecked.toString(),
            true
        )
    }
    
    /**
     * Refreshes the UI after the base retry.
     */
    override fun retryAction() {
        super.retryAction()
        uiHandler?.refresh()
    }
    
    /**
     * Uploads through the tickets API; the base upload is not called.
     */
    override fun uploadToServer(
        callback: ZDPortalCallback.UploadAttachmentCallback,
        file: File?,
        headers: HashMap<String, String>?
    ) {
        ZDPortalTicketsAPI.uploadAttachment(callback, file, headers)
    }
}
