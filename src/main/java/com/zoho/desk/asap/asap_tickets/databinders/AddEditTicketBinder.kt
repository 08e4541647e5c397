package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import android.text.TextUtils
import com.zoho.desk.asap.api.ZDPortalException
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
import com.zoho.desk.asap.api.response.ValidationRule
import com.zoho.desk.asap.asap_tickets.repositorys.TicketsRepository
import com.zoho.desk.asap.asap_tickets.utils.CcFieldHelper
import com.zoho.desk.asap.asap_tickets.utils.FieldProperty
import com.zoho.desk.asap.asap_tickets.utils.PreFillTicketField
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil
import com.zoho.desk.asap.asap_tickets.utils.ValidationUtil
import com.zoho.desk.asap.common.databinders.ZDPortalEditListBinder
import com.zoho.desk.asap.common.databinders.ZDPortalWebViewBinder
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

class AddEditTicketBinder :
    ZDPortalEditListBinder() {
    lateinit var c: Context
    var isDataLoaded = false
    private var isTicketEdit = false
    private var ticketDetails: Ticket? = null
    private var needPopOnBackPress = false
    private var prevTempId: String? = null
    private var exception: ZDPortalException? = null
    var isFromOrientationChange = false
    private var layoutId: String? = null
    private var currentProductId: String? = null
    private var currentAccountId: String? = null
    private var deptId: String? = null
    private var fieldClicked: String? = null
    lateinit var apiRepository: TicketsRepository
    lateinit var validationUtil: ValidationUtil
    private var currentTemplateId: String? = null
    lateinit var fieldIdNameMap: LinkedHashMap<String, String>
    lateinit var patternDataMap: LinkedHashMap<String, ZPlatformContentPatternData>
    lateinit var propertyMap: LinkedHashMap<String,FieldProperty>
    private val unauthenticatedFields: ArrayList<String> = arrayListOf()
    private val authenticatedFields: ArrayList<String> = arrayListOf()
    private lateinit var layoutRulesList: ArrayList<LayoutRule>
    private var sectionsList: ArrayList<TicketSection>? = null
    lateinit var ticketUtil : TicketUtil
    private val currentVisibleViews = HashMap<String,ZPlatformContentPatternData>()
    private var currentTemplatesList : ArrayList<TicketTemplate>? = null
    private var currentContacts : ArrayList<ASAPContact>? = null
    private var chipListBinder : ContactChipListBinder? = null
    private val htmlConversionKeys= HashMap<String,String>()
    private var currentValidationRules: ArrayList<ValidationRule>? = null
    private var accountsList: ArrayList<ASAPAccount>? = null
    private var productsList: ArrayList<Product> = ArrayList()
    private var preFillTicketFieldsList : List<PreFillTicketField>? = null
    private var hiddenFieldsToCheckForPreFill: ArrayList<TicketField>? = null
    private var popupListBinderSelectedArticle : KBArticle? = null
    private var isDeptClosed = false
    private var isLayoutClosed = false
    var allowedFields : ArrayList<String>? = null
    var descWebViewHandler: ZDPortalWebViewBinder? = null
    var ccField : TicketField? = null
    private var ticketResFromSearch : Ticket? = null
    private var multiSelectValuesBridge: HashMap<String,MultiSelectValuesBridge>? = null
    private val multiselectOnValuesChange: (String, List<String>) -> Unit =
        { fieldName: String, values: List<String> ->
            run {

            }
        }

    private var editTicketFields : ArrayList<String>? = null

    /**
     * Applies one field condition of a layout rule. It walks patternDataMap in insertion order, so
     * field order decides which layout field counts as the preceding section.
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
        val applyRule = ticketUtil.isConditionMet(key, conditionIndex)
        // A rule is handled in only one of the two passes. The hide pass takes conditions that are
        // not met, and the other pass takes conditions that are met.
        if (isHidePass) {
            if (applyRule) {
                return
            }
        } else {
            if (!applyRule) {
                return
            }
        }
        // Tracks the last layout field seen before the current key in map order. Its
        // isSectionShown state decides a field's visibility when the rule names that field.
        var previousSectionProp: FieldProperty? = null

        for (fieldKey in patternDataMap.keys) {
            val pair = patternDataMap[fieldKey] ?: continue
            val prop = pair.data as? FieldProperty ?: continue
            var fieldAvailable = showFields.indexOf(fieldKey)
            var sectionAvailable = showSections.indexOf(prop.sectionId)
            var mandatoryAvailable = setMandatoryFields.indexOf(fieldKey)
            // Captured before the flags below change, so the reset check can compare against the
            // state this rule found.
            val currentVisibility = prop.isFieldShown || prop.isSectionShown
            if (fieldAvailable != -1) {
                prop.isFieldShown = !applyRule;
            }
            if (sectionAvailable != -1) {
                prop.isSectionShown = !applyRule;
            }

            if (fieldAvailable != -1 || sectionAvailable != -1) {
                if (!prop.isLayoutField) {
                    val designatedVisibility = if (fieldAvailable != -1){
                        applyRule && !(previousSectionProp?.isSectionShown ?: false)
                    } else if (sectionAvailable != -1) {
                        applyRule && !prop.isFieldShown
                    } else {
                        applyRule
                    }
                    getUiHandler()?.updateListItemVisibility(pair, !designatedVisibility)
                    // Values are reset only when the field had a shown flag set and is now
                    // designated, and it was not in the visible snapshot taken at the start of
                    // checkAndApplyLayoutRules.
                    if (currentVisibility && designatedVisibility && currentVisibleViews[fieldKey] == null) {
                        checkLayoutTypeAndResetValues(fieldKey, prop, true)
                    }
                } else {
                    getUiHandler()?.updateListItemVisibility(pair, !applyRule)
                }
            }

            if (mandatoryAvailable != -1) {
                val field = prop.ticketField
                // A field that is mandatory by definition is never changed here. Only rule-driven
                // mandatoriness follows the condition.
                if (field == null || !field.isMandatory) {
                    prop.isMandatorySet = applyRule
                    getUiHandler()?.updateData(pair)
                }
            }
            if (prop.isLayoutField) {
                previousSectionProp = prop
            }
        }
    }

    private fun changePropValAndApplyLR(fieldName: String, fieldValue: String?, isHidePass: Boolean) {
        val patternData = patternDataMap[fieldName]
        val prop = patternData?.data as? FieldProperty
        if(prop != null && prop.fieldValue != fieldValue){
            // The platform date value is dash-separated with 3 parts, or 5 parts with hour and
            // minute added. A part that is not a number becomes 0, and any other part count leaves
            // an empty string.
            if(prop?.ticketField?.type == "Date" || prop.ticketField?.type == "DateTime") {
                var formattedValue = ""
                val dateArr = fieldValue?.split("-")?.map { it.toIntOrNull() }
                if (dateArr != null) {
                    if(dateArr.size == 3){
                        formattedValue = formatDateFromPlatform(dateArr[0] ?: 0, dateArr[1] ?: 0 , dateArr[2] ?: 0)
                    } else if (dateArr.size == 5){
                        formattedValue = formatDateFromPlatform(dateArr[0] ?: 0, dateArr[1] ?: 0 , dateArr[2] ?: 0) + " " + formatTimeFromPlatform(dateArr[3] ?: 0, dateArr[4] ?: 0)
                    }
                }
                changeValueOfTicketProp(fieldName, formattedValue, isHidePass, false)
            } else {
                changeValueOfTicketProp(fieldName, fieldValue, isHidePass, false)
            }
        }
    }

    private fun changeValueOfTicketProp(
        fieldName: String,
        fieldValue: Any?,
        isHidePass: Boolean,
        isFromSelection: Boolean
    ) {
        val patternData = patternDataMap[fieldName] ?: return
        val prop = patternData.data as? FieldProperty ?: return
        val ticketField = prop.ticketField
        val currentVal = prop.fieldValue
        val defaultVal = ticketField?.defaultValue
        if (ticketField?.type == "LookUp") {
            // The prop stores the product name, while the id goes to currentProductId. A
            // digit-only id with no matching product gives "". A non-digit string is stored as
            // given, and null leaves the value unchanged.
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
                // For other lookups, a non-String value keeps the previous value.
                prop.fieldValue = fieldValue as? String ?: prop.fieldValue
            }
        } else if (ticketField?.type == "Multiselect") {
            var values = ArrayList<String>()
            // A list is used as is. Otherwise a ";"-separated string or the default is split, and
            // the result is stored comma-joined, so "a;b" becomes "a,b". Null with no default
            // stores "".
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
            prop.fieldValue = fieldValue?.toString() ?: defaultVal ?: ""
        }

        // Layout rules rerun only when the value actually changed and the duplicate-ticket check
        // returns false.
        if (currentVal != prop.fieldValue && !checkForTNAppDuplicateTicket(prop.fieldValue,fieldName,isHidePass,patternData,prop,isFromSelection)) {
            doLayoutRuleOnPropChange(isHidePass, patternData, prop, isFromSelection)
        }
    }

    /**
     * Runs every condition through both passes, then repeats the whole run until the set of
     * visible fields stops changing.
     */
    private fun checkAndApplyLayoutRules() {
        currentVisibleViews.clear()
        // The helper is a shared instance, created on first use.
        var helper = CcFieldHelper.instance
        if (helper == null) {
            helper = CcFieldHelper(getContext())
            CcFieldHelper.instance = helper
        }
        currentVisibleViews.putAll(helper.getVisibleViews(patternDataMap))
        // fieldIndexMap is keyed by a running index over all conditions of all rules, counting
        // rules with null conditions as nothing. Both loops must advance their counter in exactly
        // this order.
        val fieldIndexMap = validationUtil.getFieldIndexMap(layoutRulesList, propertyMap)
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
            newHelper = CcFieldHelper(getContext())
            CcFieldHelper.instance = newHelper
        }
        val newVisibilityMap = newHelper.getVisibleViews(patternDataMap)
        // Compares keys both ways, so a field that appears or disappears counts as a change.
        val isChange = currentVisibleViews.keys.any { key -> !newVisibilityMap.contains(key) } || newVisibilityMap.keys.any { key -> !currentVisibleViews.containsKey(key)}
        if(isChange){
            checkAndApplyLayoutRules()
        }
        checkAndShowHideSection()
    }

    /**
     * Collects the distinct inner keys of every dependency mapping entry, in first-seen order, and
     * replaces dependencyIds. A null prop or a field without a mapping is returned unchanged.
     */
    private fun checkAndFillDependencyFieldIds(prop: FieldProperty?) : FieldProperty? {
        if(prop != null && prop.ticketField != null && prop.ticketField?.dependancyMappingResponseMap != null){
            val dependencyFields = ArrayList<String>()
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
}
