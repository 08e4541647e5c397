package com.zoho.desk.asap.asap_tickets.databinders

import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import com.google.gson.reflect.TypeToken
import com.zoho.desk.asap.api.response.ASAPContact
import com.zoho.desk.asap.api.response.KBArticle
import com.zoho.desk.asap.api.response.Ticket
import com.zoho.desk.asap.api.response.TicketField
import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.utils.FieldProperty
import com.zoho.desk.asap.asap_tickets.utils.PreFillTicketField
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil
import com.zoho.desk.asap.asap_tickets.utils.ValidationUtil
import com.zoho.desk.asap.common.databinders.ZDPortalEditListBinder
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnEditListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

class AddEditTicketBinder:ZDPortalEditListBinder() {

    internal var ticketDetails: Ticket? = null
    internal var deptId: String? = null
    internal var layoutId: String? = null

    internal lateinit var validationUtil:ValidationUtil
    internal var isTicketEdit:Boolean = false

    internal lateinit var patternDataMap:LinkedHashMap<String,ZPlatformContentPatternData>
    internal var currentProductId:String? = null
    internal var currentAccountId:String? = null
    internal var currentTemplateId:String? = null
    internal lateinit var popupListBinderSelectedArticle: KBArticle
    internal var fieldClicked:String? = null
    internal var isDeptClosed = false
    internal var isLayoutClosed = false
    internal lateinit var ticketUtil:TicketUtil
    internal lateinit var currentContacts:ArrayList<ASAPContact>
    internal var preFillTicketFieldsList: List<PreFillTicketField>? = null
    internal lateinit var propertyMap:LinkedHashMap<String,FieldProperty>

    internal lateinit var hiddenFieldsToCheckForPreFill:ArrayList<TicketField>
    internal var isFromOrientationChange = false
    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        when(actionKey) {
            "openPickList", "openLookup","openMultiPickList" -> {
                val contentPatternData = data as? ZPlatformContentPatternData
                val fieldProp = contentPatternData?.data as? FieldProperty
                val tkField = fieldProp?.field
                // Stored before navigating so getBundle can look up the same field by its API
                // name.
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
                val contentPatternData = patternDataMap[data?.uniqueId] as? ZPlatformContentPatternData
                val fieldProp = contentPatternData?.data as? FieldProperty ?: return
                // Toggle the checkbox: only a currently checked value becomes "false"
                val checkedVal:Boolean? = fieldProp.value?.toBoolean()
                changeValueOfTicketProp(data?.uniqueId,if(checkedVal == true) "false" else "true",false,false)
            }
            "submitTicket" -> {
                checkAndSend()
            }
        }

    }

    override fun getBundle(actionKey: String): Bundle {
        val defaultBundle = super.getBundle(actionKey)
        // Relies on fieldClicked having been set in doPerform before navigation; otherwise
        // fieldProp and ticketField are null here.
        val contentPatternData = patternDataMap[fieldClicked] as? ZPlatformContentPatternData
        val fieldProp = contentPatternData?.data as? FieldProperty
        val ticketField = fieldProp?.field
        defaultBundle.putString("fieldApiName",ticketField?.apiName)
        defaultBundle.putString("reqKey",actionKey)
        defaultBundle.putString("fieldLabel",ticketField?.displayLabel)
        // Values held on the FieldProperty take precedence over the field's own allowedValues.
        var reqArray:Iterable<String>? = if(fieldProp?.allowedValues!=null) fieldProp.allowedValues else ticketField?.allowedValues
        when(actionKey){
            "openPickList", "openLookup","openMultiPickList" -> {
                // Each allowed value is both key and value in the pick-list map, so a selection
                // returns the text itself.
                val pickListBundle = zdpCommonUtil.getBundleForPickList(LinkedHashMap<String,String>(reqArray!!.associateWith { it as String }),ticketField?.displayLabel?:screenTitle,fieldProp?.value)
                pickListBundle.putString("reqKey",actionKey)
                pickListBundle.putString("fieldType",ticketField?.type)
                // For "productId" a selectedId is added only on the "openLookup" action;
                // "accountId" and "template" always take the lookup path.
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

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        editListUIHandler: ZPlatformOnEditListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, editListUIHandler, navigationHandler)
        // A non-null saved state means the screen is being rebuilt, for example after rotation.
        isFromOrientationChange = uiHandler?.savedInstanceState !=null
        intHTMLParse()
        bundle?.getString("departmentId")?.let {
            deptId = it
        }
        bundle?.getString("layoutId")?.let {
            layoutId = it
        }
        // Editing an existing ticket: its department and layout replace any "departmentId" or
        // "layoutId" passed in the bundle, because this block runs after those reads.
        bundle?.getString("ticketDetails")?.let {
            ticketDetails = gson.fromJson(it, Ticket::class.java)
            deptId = ticketDetails?.departmentId.toString()
            layoutId = ticketDetails?.layoutId.toString()
            currentContacts.clear()
            bundle.getString("contactsData")?.let { cdata->
                currentContacts.addAll(gson.fromJson(cdata, object : TypeToken<ArrayList<ASAPContact>>() {}.type) as ArrayList<ASAPContact>)
            }
            // Attaching files is turned off while editing an existing ticket.
            setHasAttachPerm(false)
            isTicketEdit = true
        }
        // The default of true applies when the key is absent; the current value is kept only when
        // there is no bundle at all.
        isDeptClosed = bundle?.getBoolean("isDeptFinished",true)?:isDeptClosed
        isLayoutClosed = bundle?.getBoolean("isLayoutFinished",true)?:isLayoutClosed
        navHandler?.subscribeForResult("navigateToKBArticle")
        // A new ticket shows the add-ticket title; an edit shows the ticket number prefixed with
        // "#".
        screenTitle = if (!isTicketEdit) deskCommonUtil.getString(context,R.string.DeskPortal_Dashboard_addticket_title) else "#${ticketDetails?.ticketNumber}"
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar)
        // Runs only after deptId and layoutId are final, so prefill entries match the ticket's
        // department and layout rather than the bundle values.
        preFillTicketFieldsList = ticketUtil.preFillFields[deptId]?.get(layoutId)
    }


    override fun onFocusChange(recordId: String, fieldName: String, isFocus: Boolean) {
        super.onFocusChange(recordId, fieldName, isFocus)
        val contentPatternData = patternDataMap[recordId] as? ZPlatformContentPatternData
        val fieldProp = contentPatternData?.data as? FieldProperty
        val tkField = fieldProp?.field?:return
        var errorMsg = ""
        var isValid = true
        // Checked only when focus leaves the field. An empty mandatory field reports the
        // empty-field error, and the email format is checked only when a value is present.
        if(!isFocus && tkField.isMandatory && TextUtils.isEmpty(fieldProp.value)) {
            isValid = false
            errorMsg = deskCommonUtil.getString(context,R.string.DeskPortal_Errormsg_custom_filed_empty,tkField.displayLabel)
        } else if(!isFocus && "email".equals(tkField.type,true) && !TextUtils.isEmpty(fieldProp.value)) {
            if(!Patterns.EMAIL_ADDRESS.matcher(fieldProp.value!!).matches()) {
                errorMsg = deskCommonUtil.getString(context,R.string.DeskPortal_Errormsg_invalid_email)
                isValid = false
            }
        }
        // Called on every focus change with an empty message and isValid true, so a shown error is
        // cleared once the field passes.
        enableDisableError(tkField.apiName,errorMsg,isValid)
    }

    override fun onListRendered() {
        super.onListRendered()

        // A restored screen keeps its entered values, so only the layout rules are re-applied and
        // every prefill step below is skipped.
        if(uiHandler?.savedInstanceState != null) {
            checkAndApplyLayoutRules()
            return
        }

        // Hidden fields are not rendered, so prefill values for them go straight into propertyMap;
        // a field with no matching prefill entry (index -1) is left as it is.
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

        // Dependency mapping for Picklist and Multiselect fields runs before layout rules are
        // applied.
        patternDataMap.keys.forEach {
            val localFieldProp = patternDataMap[it]?.data as? FieldProperty ?: return@forEach
            val contentField = localFieldProp.field?:return@forEach
            if( contentField.type == "Picklist" || contentField.type == "Multiselect"){
                val fieldProp = patternDataMap[it]?.data as? FieldProperty
                handleDependencyMapping(fieldProp!!, false)
            }
        }
        checkAndApplyLayoutRules()
        // An edit fills in the ticket's saved values; a new ticket takes values supplied by the
        // client instead.
        if(isTicketEdit)
        preFillTheExistingTicketValues()
        else
            preFillValuesFromClient()
    }


}
