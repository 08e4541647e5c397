package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import android.text.TextUtils
import android.util.Patterns
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.ZohoDeskPortalSDK
import com.zoho.desk.asap.api.response.ASAPAccount
import com.zoho.desk.asap.api.response.TicketField
import com.zoho.desk.asap.api.response.TicketSection
import com.zoho.desk.asap.api.response.TicketTemplate
import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.utils.CcFieldHelper
import com.zoho.desk.asap.asap_tickets.utils.FieldProperty
import com.zoho.desk.asap.asap_tickets.utils.PreFillTicketField
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil
import com.zoho.desk.asap.common.databinders.ZDPortalEditListBinder
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup
import com.zoho.desk.asap.common.utils.ZDPCommonUtil
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import java.text.ParseException
import java.text.SimpleDateFormat

/**
 * Builds the rows of the add/edit ticket form. propertyMap, fieldIdNameMap and patternDataMap are
 * all keyed by field apiName, except that section header rows are keyed by section name in
 * patternDataMap.
 */
class AddEditTicketBinder : ZDPortalEditListBinder() {

    private var ccField: TicketField? = null
    private var currentAccountId: String? = null
    private var exception: ZDPortalException? = null
    private var isDataLoaded: Boolean = false
    private var isTicketEdit: Boolean = false
    private var preFillTicketFieldsList: List<PreFillTicketField>? = null
    private var sectionsList: ArrayList<TicketSection>? = null
    private var c: Context? = null
    private var deptId: String? = null
    private var layoutId: String? = null
    private lateinit var fieldIdNameMap: LinkedHashMap<String, String>
    private lateinit var patternDataMap: LinkedHashMap<String, ZPlatformContentPatternData>
    private lateinit var propertyMap: LinkedHashMap<String, FieldProperty>
    private val unauthenticatedFields: ArrayList<String>
    private val authenticatedFields: ArrayList<String>
    private lateinit var allowedFields: ArrayList<String>
    private lateinit var ticketUtil: TicketUtil
    private lateinit var currentTemplatesList: ArrayList<TicketTemplate>
    private lateinit var accountsList: ArrayList<ASAPAccount>
    private lateinit var hiddenFieldsToCheckForPreFill: ArrayList<TicketField>

    override fun getZPlatformEditListData(
        onSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit
    ) {

        // Once built, rows are served from the cache without fetching again. LinkedHashMap keeps
        // each key at its first insertion position, so rows come back in the order they were first
        // added, section headers included.
        if (patternDataMap.isNotEmpty()) {
            val arrayList = arrayListOf<ZPlatformContentPatternData>().apply {
                addAll(patternDataMap.values)
            }
            onSuccess(arrayList)
            return
        }

        // Signed-out users get the unauthenticated field list. Signed-in users get the
        // authenticated list plus email and contactId values taken from the stored user.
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
            // These are put in propertyMap only, so they add no row by themselves. A section field
            // with the same apiName replaces them below.
            propertyMap["email"] = fieldProperty
            propertyMap["contactId"] = contactFieldProperty
        }

        // Every fetch joins this group, and the notify block runs after all of them finish.
        val dispatcherGroup = ASAPDispatcherGroup()

        fetchTicketFields(dispatcherGroup)
        // Templates and accounts are loaded only when creating a ticket.
        if (!isTicketEdit)
            fetchTicketTemplates(dispatcherGroup)
        if (!isTicketEdit)
            fetchAccounts(dispatcherGroup)
        fetchProducts(dispatcherGroup)
        fetchLayoutRulesList(dispatcherGroup)
        fetchTicketForm(dispatcherGroup)
        fetchValidationRulesList(dispatcherGroup)

        // Cleared before the fetches complete, so the list is refilled only from the sections
        // handled below.
        hiddenFieldsToCheckForPreFill.clear()

        dispatcherGroup.notify {

            // Keeps only the pre-fill values that are valid for the fields of the current layout
            if (!isTicketEdit && preFillTicketFieldsList != null) {
                // Local copies fix the values read for the whole validation pass.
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

                            // A contactId field is matched against a pre-fill entry named
                            // contactName. Every other field matches on its own apiName.
                            val equals = "contactId".equals(apiName, true)
                            val modifiedName = if (equals) "contactName" else apiName

                            // Only the first entry with a matching name is considered. Later
                            // duplicates are never validated or kept.
                            val preFillTicketFieldIndex = preFillTicketFieldsList.indexOfFirst { preFillTicketField ->
                                preFillTicketField.fieldApiName == modifiedName
                            }

                            if (preFillTicketFieldIndex != -1) {
                                val preFillTicketField: PreFillTicketField = preFillTicketFieldsList[preFillTicketFieldIndex]
                                val preFillFieldValue = preFillTicketField.fieldValue
                                // Lookup fields are never pre-filled, whatever value is given.
                                val isNotTypeSupportedForPreFill = "lookup".equals(type, true)

                                val isValid = when {

                                    !isNotTypeSupportedForPreFill -> {
                                        // Only ParseException from the date checks is turned into
                                        // false. Any other exception leaves this block.
                                        try {

                                            when {

                                                "date".equals(type, true) -> {

                                                    if (preFillFieldValue is String) {
                                                        // SimpleDateFormat is lenient by default and parse
                                                        // reads only a leading match. Out-of-range parts
                                                        // roll over and trailing text is ignored; only text
                                                        // whose start cannot be parsed throws.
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
                                                        // The value must give day-month-year, then
                                                        // hour:minute and an AM/PM marker, separated as in
                                                        // this pattern.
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

                                                    if (preFillFieldValue is List<*>) {
                                                        // The unchecked cast does not inspect the elements,
                                                        // and containsAll compares with equals, so
                                                        // non-String elements simply fail to match. An empty
                                                        // list always passes.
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

                                                        // The match is exact and case-sensitive against
                                                        // allowedValues.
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

                                                    // The format check runs first, and isValidValue then
                                                    // applies the field's own rules to values that pass
                                                    // it.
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

                                                        preFillFieldValue is String -> {

                                                            val integralMaxLength = field.maxLength
                                                            val decimalMaxLength = field.decimalPlaces
                                                            // The value must be digits with an optional fraction
                                                            // of 1 to decimalPlaces digits. With decimalPlaces
                                                            // 2, "12", "12.5" and "12.50" pass, while "12.505",
                                                            // ".5" and "-1" fail.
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

                                                    // Digits with an optional fraction and an optional
                                                    // trailing percent sign pass. For example "12",
                                                    // "12.5" and "12.5%" pass, and "%12" fails.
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

                                                    // TextUtils.isDigitsOnly rejects a sign or a decimal
                                                    // point, so "-5" and "5.0" fail. An empty string has
                                                    // no non-digit and passes this check, leaving it to
                                                    // isValidValue.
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

                                            false
                                        }
                                    }

                                    else -> {

                                        ZohoDeskPortalSDK.Logger.checkAndLogMessage(
                                            "${apiName} field is $type and cannot be pre filled."
                                        )

                                        false
                                    }
                                }

                                // Invalid entries are dropped after being logged, and only valid
                                // ones reach preFillFieldsByDept.
                                if (isValid) {

                                    finalPreFillTicketFieldsList.add(preFillTicketField)
                                }

                            }
                        }
                    }
                }
                // Replaces the whole map stored for this deptId, so pre-fill lists kept for other
                // layouts of the same department are dropped. When sectionsList is null, an empty
                // list is still stored under layoutId.
                val deptDataArrayList = HashMap<String?, List<PreFillTicketField>>().apply { this[layoutId] = finalPreFillTicketFieldsList }
                ticketUtil.preFillFields[deptId] = deptDataArrayList
            }

            val arrayList = arrayListOf<ZPlatformContentPatternData>()
            // The CC row is added before the template row and the section rows. A single
            // CcFieldHelper instance is created on first use and reused afterwards.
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
            // The template picklist is added only when templates were fetched.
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
            sectionsList?.let { sectionList ->

                sectionList.forEach { section ->

                    val sectionProperty = FieldProperty(null, null, section.sectionName, true)
                    val sectionPatternData = ZPlatformContentPatternData(
                        section.sectionName, sectionProperty,
                        "SectionHolder",
                    )
                    // A section header shares patternDataMap with field rows. A field whose
                    // apiName equals a section name overwrites the header's entry there, while
                    // both still appear in arrayList.
                    patternDataMap[section.sectionName] = sectionPatternData
                    arrayList.add(sectionPatternData)

                    // Null fields and fields without an id are never shown or checked for
                    // pre-fill.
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

                            val isHiddenField = isHiddenField(ticketField)

                            // Hidden but allowed fields are recorded for pre-fill even though they
                            // get no row.
                            if (isHiddenField && isAllowedField) {
                                hiddenFieldsToCheckForPreFill.add(ticketField)
                            }

                            // Precedence is (not allowed and (not accountId or no accounts)) or
                            // read-only or hidden. So accountId is shown even when it is not in
                            // the allowed list, as long as accounts were loaded, while read-only
                            // and hidden fields are always skipped.
                            if (!isAllowedField && (ticketField.apiName != "accountId" || accountsList.isEmpty()) ||
                                ticketField.isReadOnly || isHiddenField
                            ) {
                                return@forEach
                            }
                            // Email is always mandatory, subject gets its own "Subject" row type,
                            // and contactId is shown as plain text.
                            if ("email".equals(ticketField.apiName, true))
                                ticketField.setIsMandatory(true)
                            else if (ticketField.apiName == "subject")
                                ticketField.type = "Subject"
                            else if ("contactId".equals(ticketField.apiName, true))
                                ticketField.type = "Text"

                            val fieldProperty =
                                FieldProperty(ticketField, ticketField.defaultValue, section.sectionName, false)
                            if ("accountId" == ticketField.apiName) {

                                // The first PRIMARY account, if any, is preselected and its id is
                                // kept in currentAccountId. With no PRIMARY account nothing is
                                // preselected.
                                accountsList.filter { account ->
                                    "PRIMARY" == account.mappingType
                                }.ifEmpty { null }?.firstOrNull()?.let {
                                    currentAccountId = it.id
                                    fieldProperty.accountName = it.accountName
                                }
                            }

                            // The id-to-apiName mapping is recorded before dependency ids are
                            // filled for this field.
                            fieldIdNameMap[ticketField.id] = ticketField.apiName
                            checkAndFillDependencyFieldIds(fieldProperty)

                            val data = ZPlatformContentPatternData(
                                ticketField.apiName, fieldProperty, ticketField.type, section.sectionName
                            )
                            propertyMap[ticketField.apiName] = fieldProperty
                            patternDataMap[ticketField.apiName] = data
                            arrayList.add(data)
                        }
                }
                // isDataLoaded and onSuccess are reached only when sections were loaded.
                isDataLoaded = true
                onSuccess(arrayList)

            } ?: ZDPCommonUtil.getInstance(context).invokeOnFail(onFail, exception, false).also {
                exception = null
            }
        }
    }
}
