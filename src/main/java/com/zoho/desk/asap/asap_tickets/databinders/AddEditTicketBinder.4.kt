package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.ZDPortalTicketsAPI
import com.zoho.desk.asap.api.ZohoDeskPortalSDK
import com.zoho.desk.asap.api.response.Ticket
import com.zoho.desk.asap.api.response.TicketField
import com.zoho.desk.asap.api.response.ValidationRule
import com.zoho.desk.asap.asap_tickets.repositorys.TemplateDetailsCallback
import com.zoho.desk.asap.asap_tickets.repositorys.TicketsRepository
import com.zoho.desk.asap.asap_tickets.repositorys.ValidationRulesCallback
import com.zoho.desk.asap.asap_tickets.utils.CcFieldHelper
import com.zoho.desk.asap.asap_tickets.utils.FieldProperty
import com.zoho.desk.asap.asap_tickets.utils.PreFillTicketField
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil
import com.zoho.desk.asap.common.databinders.ZDPortalEditListBinder
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import f.c.d.q

class AddEditTicketBinder : ZDPortalEditListBinder() {

    lateinit var c: Context
    lateinit var deptId:String
    lateinit var layoutId:String
    var isTicketEdit = false
    var apiRepository : TicketsRepository? = null
    var preFillTicketFieldsList : List<PreFillTicketField>? = null
    var ticketDetails: Ticket? = null

    lateinit var fieldIdNameMap : LinkedHashMap<String, String>
    lateinit var patternDataMap : LinkedHashMap<String, ZPlatformContentPatternData>
    lateinit var propertyMap : LinkedHashMap<String, FieldProperty>
    lateinit var allowedFields : ArrayList<String>
    lateinit var ticketUtil :TicketUtil
    lateinit var currentValidationRules :ArrayList<ValidationRule>
    lateinit var editTicketFields :ArrayList<String>


    var prevTempId: String? = ""
    var currentProductId: String? = null

    private fun getFieldVal(b: FieldProperty?, key: String): String? {

        // First, determine if it's a custom field
        val isCustomField = b?.field?.isCustomField == true

        val nonNullDetails = ticketDetails
        var newVal: String? = null

        // For non-custom fields
        if (!isCustomField) {

            // The ticket's product id is recorded whenever the productId field is resolved.
            if (key == "productId") {
                currentProductId = nonNullDetails?.productId
            }
            // One shared CcFieldHelper is created on first use and reused afterwards.
            var fieldHelper = CcFieldHelper.instance
            if (fieldHelper == null) {
                fieldHelper = CcFieldHelper(context)
                CcFieldHelper.instance = fieldHelper
            }
            newVal = fieldHelper.resolveValue(key, ticketDetails)

        } else if (nonNullDetails != null) {

            // Custom field values are looked up by the field's apiName in the ticket's
            // customFields.
            newVal = nonNullDetails.customFields?.get(b?.field?.apiName)
        }

        // Now handle based on field.type, regardless of custom vs non-custom
        when (b?.field?.type) {
            "Date" -> {
                // If newVal is not null, parse as a server date
                newVal?.let {
                    newVal = ticketUtil.parseDate(it)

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

    private fun checkLayoutTypeAndResetValues(
        key: String,
        b: FieldProperty?,
        skipDependency: Boolean
    ) {

        // A field with no property is left untouched.
        if (b == null)
            return

        val ticketField = b.field
        var isEditAble = true
        var newVal: Any = ""

        if (isTicketEdit) {
            // When editing, the ticket's current value is used, or an empty string if it has none.
            newVal = getFieldVal(b, key) ?: ""
        } else {
            val alreadyFilledFieldIndex = isAvailableInPreFillTicketFields(ticketField!!.apiName)
            val alreadyAvailInPreFill =
                alreadyFilledFieldIndex != -1
            val preFillTicketField = if (alreadyAvailInPreFill) {
                // The pre-fill entry's isEditable flag decides whether the field is disabled
                // below.
                preFillTicketFieldsList!![alreadyFilledFieldIndex].apply {
                    isEditAble = isEditable
                }
            } else {
                null
            }
            val newStr: Any = preFillTicketField?.fieldValue as? List<*>
                ?: (preFillTicketField?.fieldValue as? String)
                ?: ticketField.defaultValue
                ?: ""
            if (ticketField.type == "DateTime") {
                ticketUtil.parseServerDateTime(context, newStr.toString())
            }
        }

        changeValueOfTicketProp(key, newVal, false, skipDependency)
        patternDataMap[key]?.let { checkAndDisableField(isEditAble, it) }
    }

    /**
     * Checks section visibility and shows the sections accordingly.
     */
    private fun checkAndShowHideSection() {
        var isSectionVisible = false
        var lastSectionItem: ZPlatformContentPatternData? = null
        patternDataMap.forEach {
            val property = it.value?.data as? FieldProperty
            if (property?.isVisible == true && lastSectionItem != it.value) {
                if (!isSectionVisible && lastSectionItem != null) {
                    uiHandler?.updateListItemVisibility(lastSectionItem ?: return@forEach, true)
                }
                lastSectionItem = it.value
                isSectionVisible = false
            }
            if (property?.isVisible != true && property?.isSystemField != true && property?.isDisabled != true) {
                isSectionVisible = true
            }
        }
        // The last group has no following item to close it, so it is checked after the loop.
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
        // Rules run against a copy, so the caller's map never gets the email and contactId entries
        // added below.
        val copyContentMap = HashMap<String, ZPlatformContentPatternData>().apply {
            putAll(contentMap)
        }
        // When a user is signed in, email and contactId are added as system fields so rules naming
        // them can still be checked, though the form has no row for them.
        if(getPrefUtil().isUserSignedIn()) {
            copyContentMap["email"] = ZPlatformContentPatternData("email",FieldProperty(TicketField().apply {
                this.apiName = "email"
                this.type = "Email"
            },getPrefUtil().currentUserEmailID, null, false).apply{
                isSystemField = true
            },"Email")
            copyContentMap["contactId"] = ZPlatformContentPatternData("contactId",FieldProperty(TicketField().apply {
                this.apiName = "contactId"
                this.type = "LookUp"
            },getPrefUtil().currentUserName, null, false).apply{
                isSystemField = true
            },"LookUp")
        }
        currentValidationRules.forEach { rule ->
            for (condition in rule.fieldConditions ?: return@forEach) {
                val conditionResults = condition.conditions?.let {
                    getConditionResultListForValidationRule(it)
                } ?: arrayListOf()
                val isApplyAction = ticketUtil.matchesPattern(
                    condition.pattern,
                    conditionResults
                )
                val patternData = copyContentMap[rule.fieldName]
                if (patternData != null) {
                    val statusMap = validateAndEnableError(patternData, isApplyAction, condition.actions)
                    val isAlertResult = statusMap["validationFailed"] ?: false
                    val isEnabledResult = statusMap["errorEnabled"] ?: false
                    if (!isAlert) {
                        isAlert = isAlertResult
                    }
                    // Once a shown error sets this to 0 it stays 0, so the callback's isEnabled is
                    // true only if some check failed and no failure showed an error.
                    if (enabledState != 0 && isAlertResult) {
                        enabledState = if (isEnabledResult) 0 else 1
                    }
                    if (isEnabledResult) {
                        errorField = copyContentMap[rule.fieldName]?.data as? FieldProperty
                        // After an error is shown on this rule's field, its remaining conditions
                        // are skipped; later rules are still checked.
                        break
                    }
                } else {
                    if (!isAlert) {
                        isAlert = isApplyAction
                    }
                    if (enabledState != 0 && isApplyAction) {
                        enabledState = 1
                    }
                }
            }
        }
        onResult(isAlert, enabledState == 1, errorField)
    }

    /**
     * Fetches the template details and pre-fills the fields from them.
     */
    private fun fetchTemplateAndFillFields(templateId: String) {
        showLoader()
        // apiRepository must be set first; when it is null, a NullPointerException is thrown.
        apiRepository?.let { apiRepo ->
            ZDPortalTicketsAPI.getTemplateDetails(
                TemplateDetailsCallback(apiRepo, { templateDetails: q ->
                    val mutableFieldsList = arrayListOf<PreFillTicketField>()
                    val list = getPreFillTicketFiledsListForTemplate(templateDetails, mutableFieldsList)
                    // The template id is recorded only on success, so a failed fetch keeps the
                    // previous id.
                    prevTempId = templateId
                    preFillValues(list, true)
                    hideLoader()
                }, { _: ZDPortalException ->
                    hideLoader()
                }), templateId, null
            )
        } ?: throw NullPointerException()
    }

    /**
     * Returns true only when the error was cleared on a field that is neither disabled nor a
     * system field.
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

    private fun getPreFillTicketFiledsListForTemplate(
        jsonObject: q?,
        preFillList: ArrayList<PreFillTicketField>
    ): ArrayList<PreFillTicketField> {
        // Nested entries are gathered into the same list by recursion, so the result is flat.
        jsonObject!!.a.keys.forEach { key ->
            val node = jsonObject.q(key)
            var nodeData: Any? = null
            try {
                val childObject = node.k()
                nodeData = childObject
                getPreFillTicketFiledsListForTemplate(childObject, preFillList)
            } catch (_: Exception) {
            }
            try {
                nodeData = node.m()
            } catch (_: Exception) {
            }
            // Contact and account keys are never pre-filled from a template; every other key with
            // a value is added as editable.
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
        // Both the cached path and the network path call onCompleted, and that is where
        // group.leave() runs, so each enter() is matched by exactly one leave().
        group.enter()
        // A null result still clears the old rules, leaving the list empty rather than stale.
        val onCompleted: (ArrayList<ValidationRule>?) -> Unit = { rules ->
            currentValidationRules.clear()
            rules?.let { currentValidationRules.addAll(it) }
            group.leave()
        }
        // apiRepository must be set before this is called; when it is null, a NullPointerException
        // is thrown.
        apiRepository?.let { apiRepo ->
            val cachedRules = apiRepo.validationRulesCache[layoutId]?.get(layoutId)
            if (cachedRules != null) {
                onCompleted(cachedRules)
                return
            }
            val params = HashMap<String, String>()
            params["departmentId"] = deptId
            params["layoutId"] = layoutId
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
        val departmentFields = ticketUtil.departmentLayoutMap[deptId]
        // Only new tickets are filtered this way. A field left out of the department's layout list
        // is hidden unless it is mandatory and has no pre-filled value. That one case is logged
        // and shown.
        if (!isTicketEdit && departmentFields != null && departmentFields.containsKey(layoutId)) {
            departmentFields[layoutId]!!.run {
                if (!contains(field.apiName)) {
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
        var isAllowed = false
        // For an edited ticket, editable fields go straight into propertyMap with their current
        // value, and the method returns false for them.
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
            // Custom fields are always allowed; other fields only when listed in allowedFields.
            isAllowed =
                field.isCustomField || allowedFields.contains(field.apiName)
        }
        return isAllowed
    }

    /**
     * Fetches the dependency list and resets all its dependent possible values.
     */
    private fun handleDependencyMapping(b: FieldProperty, skipDependency: Boolean) {
        // When a mapping exists for the selected id, each mapped dependent gets the mapped values
        // and the first one is selected. Children missing from the mapping are reset.
        b.field?.run {
            val isHandledAlready =
                this.dependancyMappingResponseMap[b.id]?.let { dependencyMap ->
                    val dependencyChildIds = arrayListOf<String>()
                    dependencyMap.keys.forEach { dependentId ->
                        patternDataMap[fieldIdNameMap[dependentId]]?.let {
                            val dataProp = it.data as? FieldProperty
                            dataProp?.run {
                                selectedValues = dependencyMap[dependentId]
                                // An empty mapped list leaves that dependent's value as it is.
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
                    b.childIds.forEach { childId -> // reset childIds
                        if (!dependencyChildIds.contains(childId)) {
                            resetDependentItems(childId, skipDependency)
                        }
                    }

                    true
                }

            // With no mapping for the selected id, every child is reset.
            if (isHandledAlready == null) {
                b.childIds.forEach { // reset childIds
                    resetDependentItems(it, skipDependency)
                }
            }
        }
    }

}
