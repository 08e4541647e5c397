package com.zoho.desk.asap.asap_tickets.databinders

import android.text.TextUtils
import com.zoho.desk.asap.api.response.ValidationRuleAction
import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.utils.CcFieldHelper
import com.zoho.desk.asap.asap_tickets.utils.FieldProperty
import com.zoho.desk.asap.asap_tickets.utils.PreFillTicketField
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil
import com.zoho.desk.asap.common.databinders.ZDPortalEditListBinder
import com.zoho.desk.asap.common.databinders.ZDPortalWebViewBinder
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData

class AddEditTicketBinder: ZDPortalEditListBinder() {

    var patternDataMap: LinkedHashMap<String, ZPlatformContentPatternData>? = null
    
    var preFillTicketFieldsList: List<PreFillTicketField>? = null


    var deptId: String? = null

    var fieldIdNameMap: LinkedHashMap<String, String>? = null

    var ticketUtil: TicketUtil? = null

    var multiSelectValuesBridge: HashMap<String, MultiSelectValuesBridge>? = null
    var descWebViewHandler: ZDPortalWebViewBinder? = null
    var chipListBinder = ContactChipListBinder()

    private fun preFillTheExistingTicketValues() {
        patternDataMap!!.values.forEach { platformData ->
            (platformData.data as? FieldProperty)?.apply {
                ticketField?.apiName?.let { nameKey ->
                    val currentText = getFieldVal(this, nameKey)
                    // Each field's current value is applied again without notifying, using the api
                    // name as the key.
                    changeValueOfTicketProp(nameKey, currentText, isTextValue = false, notifyDataChange = false)
                }
            }
        }
    }

    private fun preFillValues(
        preFillTicketFields: List<PreFillTicketField>,
        useAlreadyFilled: Boolean
    ) {
        patternDataMap!!.values.forEach { data ->
            val field = data.data as? FieldProperty
            val name = field?.ticketField?.apiName
            if (field != null && name != null) {
                val index = isAvailableInPreFillTicketFields(preFillTicketFields, name)
                val availableFieldIndex = if (useAlreadyFilled) {
                    // The earlier list is searched only when its values may be reused. Otherwise
                    // the index stays -1.
                    isAvailableInPreFillTicketFields(name)
                } else {
                    -1
                }
                // A field is written only if it is in the new list, or if earlier values may be
                // reused. Locked, hidden and "template" fields are never overwritten.
                if ((useAlreadyFilled || index != -1) && !field.isLocked && !field.isHidden && name != "template") {
                    var fieldValue: Any? = null
                    var isEditable = true
                    // The new list wins over the earlier list. A value taken from the earlier list
                    // leaves isEditable true.
                    if (index != -1) {
                        fieldValue = preFillTicketFields[index].fieldValue //getting field value from pre fill fields
                        isEditable = preFillTicketFields[index].isEditable
                    } else if (availableFieldIndex != -1) {
                        fieldValue =
                            preFillTicketFieldsList?.get(availableFieldIndex)?.fieldValue //getting field value from already passed fields
                    }
                    when (field.ticketField?.type) {
                        "Date" -> {
                            val date = if(fieldValue is String) fieldValue else null
                            // A Date string is reformatted only when it came from the new list and
                            // earlier values are being reused. Otherwise it is stored as it is.
                            if (date != null && index != -1) {
                                if (useAlreadyFilled) {
                                    fieldValue = ticketUtil!!.formatDate(fieldValue.toString())
                                }
                            }
                        }
                        "DateTime" -> {
                            val dateTime = if(fieldValue is String) fieldValue else null
                            // DateTime strings are always formatted, whichever list they came
                            // from.
                            if (dateTime != null) {
                                fieldValue = ticketUtil!!.formatDateTime(context, dateTime)
                            }
                        }
                    }
                    // Changes are not notified one by one while looping over every field.
                    changeValueOfTicketProp(name, fieldValue, isTextValue = false, notifyDataChange = false)
                    checkAndDisableField(isEditable, data)
                }
            }
        }
    }

    private fun resetDependentItems(apiName: String, scrollToItem: Boolean) {
        (patternDataMap!![fieldIdNameMap!![apiName]]?.data as? FieldProperty)?.let { fieldProperty ->
            fieldProperty.ticketField?.let {
                fieldProperty.errorMessage = null
                // The field is reset to its ticket field's default value and its error is cleared.
                // The list is notified only when scrollToItem is true.
                changeValueOfTicketProp(fieldIdNameMap!![apiName],
                    it.defaultValue, isTextValue = false, notifyDataChange = scrollToItem
                )
            }
        }

    }

    private fun validateAndEnableError(
        data: ZPlatformContentPatternData?,
        validationFailed: Boolean,
        action: ValidationRuleAction?,
        ): HashMap<String, Boolean> {

        val validationResult = HashMap<String, Boolean>()

        // With no action, or data without a ticket field, validation is reported as passed and the
        // error view is left alone.
        if (action == null || (data?.data as? FieldProperty)?.ticketField == null) {
            validationResult["validationFailed"] = false
            return validationResult
        }

        (data?.data as? FieldProperty)?.ticketField?.apiName?.let {
            // The field's error is cleared first, so it stays cleared unless this validation fails
            // again.
            enableDisableError(it, null, true)
        }

        validationResult["validationFailed"] = validationFailed
        if (validationFailed) {
            val isVisibleAndEnableError =
                checkVisibilityAndEnableError(
                    (data?.data as? FieldProperty),
                    action.alert
                )
            // "errorEnabled" is present only when validation failed. Callers must treat a missing
            // key as no error shown.
            validationResult["errorEnabled"] = isVisibleAndEnableError
        }
        return validationResult
    }

    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {

        val field = data.data as? FieldProperty
        val ticketField = field?.ticketField
        val sectionTitle = (data.data as? FieldProperty)?.sectionTitle

        items.forEach {
            // The helper is shared and created on first use
            var fieldHelper = CcFieldHelper.instance
            if (fieldHelper == null) {
                fieldHelper = CcFieldHelper(context)
                // Later binds reuse this instance with the context it was first built with.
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
                            right = deskCommonUtil.getDrawable(
                                context,
                                R.drawable.ic_zplatform_calendar
                            )
                        )
                        "Picklist", "LookUp", "Multiselect" -> it.setImageData(
                            right = deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_arrow_down)
                        )

                    }
                    // Disabled holders show no edit icon.
                    it.isHide =
                        (data.patternKey == "DisableHolder" || data.patternKey == "DisableChipHolder")
                }
                "zpmandatorylabel" -> {
                    // The label is hidden only for a known field that is neither mandatory nor
                    // always shown.
                    it.isHide = ticketField != null && !ticketField.isMandatory && field != null && !field.isAlwaysShown
                    it.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Label_madatory))
                }

                "ccLabel" -> {
                    it.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Ticket_Label_ccs))
                }
                "warningHolder" -> {
                    if (ticketField != null) {
                        // Views are stored by api name so errors can be shown for a field later. A
                        // later bind replaces the entry.
                        errorViewHolderMap[ticketField.apiName] = it
                    }
                }
                "zpwarning" -> {
                    if (ticketField != null) {
                        errorViewMap[ticketField.apiName] = it
                    }
                }
                "zpeditfield" -> {
                    // A max length of zero or less is passed as null.
                    it.setMaxCharacter(field?.ticketField?.maxLength?.takeIf { maxLimit -> maxLimit > 0 })
                    when (data.patternKey) {
                        "Textarea" -> it.setData(field?.value, rawData = false)
                        "Date" -> it.setData(field?.value, rawData = getRawDataForDate(field?.value))
                        "DateTime" -> it.setData(field?.value, rawData = getRawDataForDateTime(field?.value))
                        "DisableSwitchHolder", "Boolean" -> it.setData(
                            rawData = field?.value?.toBoolean() == true || field?.ticketField?.defaultValue?.toBoolean() == true
                        )
                        "Multiselect", "DisableChipHolder" -> {
                            // There is one bridge per uniqueId. It is created on the first bind
                            // and reused when the item binds again.
                            multiSelectValuesBridge!!.let { map ->
                                if (map[data.uniqueId] == null) {
                                    map[data.uniqueId] = MultiSelectValuesBridge(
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
                                        field?.value?.split(",")
                                    }

                                    currentValue?.let { value ->

                                        if (bridge.tags == null) {
                                            // The tag list is cleared and refilled in place, so
                                            // the bridge keeps the same list object.
                                            bridge.tags = ArrayList()
                                        }
                                        (bridge.tags as? ArrayList<String>)?.clear()
                                        (bridge.tags as? ArrayList<String>)?.addAll(value)

                                    }

                                    bridge.uiHandler?.refresh()

                                }

                            }
                        }
                        else -> it.setData(field?.value)
                    }

                    if (field?.ticketField?.apiName == "secondaryContacts" ) {
                        // Every secondaryContacts item shares the one chipListBinder.
                        it.setListDataBridge(chipListBinder)
                    }

                    if (field?.ticketField?.apiName == "subject" && zdpCommonUtil.isKBAvailable
                    ) {
                        // Related articles are attached only when the knowledge base is available.
                        it.setListDataBridge(RelatedArticleBinder(context, deptId))
                    }

                    if("description".equals(field?.ticketField?.apiName,true)){
                        it.setWebViewDataBridge(descWebViewHandler)
                        val currentContent = field?.value
                        // A null or empty value is sent as an empty string.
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
     * Values are joined with commas, the same format bindListItem splits. For example, ["a", "b"]
     * is stored as "a,b".
     */
    val multiselectOnValuesChange: ((String, MutableList<String>) -> Unit) = { apiName: String, values: MutableList<String> ->
        val patternData = patternDataMap!![fieldIdNameMap!![apiName]]
        (patternData?.data as? FieldProperty)?.value = ""
        (patternData?.data as? FieldProperty)?.value = values.joinToString(",")
    }
}
