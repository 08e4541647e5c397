package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zoho.desk.asap.api.response.ASAPAccount
import com.zoho.desk.asap.api.response.ASAPContact
import com.zoho.desk.asap.api.response.KBArticle
import com.zoho.desk.asap.api.response.LayoutRule
import com.zoho.desk.asap.api.response.Product
import com.zoho.desk.asap.api.response.Ticket
import com.zoho.desk.asap.api.response.TicketField
import com.zoho.desk.asap.api.response.TicketTemplate
import com.zoho.desk.asap.api.response.ValidationRule
import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.repositorys.TicketsRepository
import com.zoho.desk.asap.asap_tickets.utils.FieldProperty
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil
import com.zoho.desk.asap.asap_tickets.utils.ValidationUtil
import com.zoho.desk.asap.common.databinders.ZDPortalEditListBinder
import com.zoho.desk.asap.common.databinders.ZDPortalWebViewBinder
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.HashMap

class AddEditTicketBinder(var c: Context) : ZDPortalEditListBinder(c) {

    companion object {

        const val multiSelectType = "Multiselect"

        const val bool = "Boolean"

        const val secondaryContactKey = "secondaryContacts"

        const val tkDescription = "description"

        const val tkAccountId = "accountId"

        const val tkProductId = "productId"

        const val tkSubject = "subject"

        const val tkTemplate = "template"
    }

    var deptId: String = "-1"

    var layoutId: String = "-1"

    var fieldClicked: String? = null

    var apiRepository: TicketsRepository = TicketUtil.getInstance().getAPIRepoInstance(c)

    var validationUtil: ValidationUtil = ValidationUtil(c)

    var fieldIdNameMap = linkedMapOf<String, String>()

    var patternDataMap = linkedMapOf<String, ZPlatformContentPatternData>()

    var propertyMap = linkedMapOf<String, FieldProperty>()

    val unauthenticatedFields = ArrayList(listOf("subject", "uploads", "contactName", "phone", "email", "description", "productId", "classification", "priority", "customFields", "category", "subCategory", "language"))

    /**
     * Unlike unauthenticatedFields, this list has no contactName or email.
     */
    val authenticatedFields = ArrayList(listOf("subject", "uploads", "phone", "description", "productId", "classification", "priority", "customFields", "customFields", "category", "subCategory", "language"))

    var allowedFields = arrayListOf<String>()

    var layoutRulesList = arrayListOf<LayoutRule>()

    var ticketUtil: TicketUtil = TicketUtil.getInstance()

    val currentVisibleViews = hashMapOf<String, ZPlatformContentPatternData>()

    var currentTemplatesList = arrayListOf<TicketTemplate>()

    var currentContacts = arrayListOf<ASAPContact>()

    var chipListBinder: ContactChipListBinder = ContactChipListBinder(c, currentContacts, true, { isSuccess ->
        enableDisableError(
            secondaryContactKey,
            deskCommonUtil.getString(context, R.string.DeskPortal_Errormsg_invalid_email),
            !isSuccess
        )
    })

    val htmlConversionKeys: HashMap<String, String> = hashMapOf()

    var currentValidationRules = arrayListOf<ValidationRule>()

    var accountsList = arrayListOf<ASAPAccount>()

    var productsList = arrayListOf<Product>()

    var currentProductId: String? = null

    var currentTemplateId: String? = null

    var currentAccountId: String? = null

    var hiddenFieldsToCheckForPreFill = arrayListOf<TicketField>()

    var isDeptClosed: Boolean = true

    var isLayoutClosed: Boolean = true

    lateinit var popupListBinderSelectedArticle: KBArticle

    var descWebViewHandler = ZDPortalWebViewBinder(context, null, onTxtChange = { webTxt ->
        val field = (patternDataMap[tkDescription]?.data as? FieldProperty)
        field?.value = webTxt
        enableDisableError(tkDescription, "", true)
        if (webTxt.isBlank()) {
            // A blank description shows the empty-field message only for a mandatory field. A
            // blank optional description keeps the error cleared by the call above.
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

    var multiSelectValuesBridge = hashMapOf<String, MultiSelectValuesBridge>()

    var ticketResFromSearch: Ticket? = null
    /**
     * Chip edits pass true as the third argument, while picker results in onResultData pass false.
     */
    val multiselectOnValuesChange: (fieldId: String, currentValues: List<String>) -> Unit = { fieldId, currentValues ->
        changeValueOfTicketProp(fieldId, currentValues, true, false)
    }

    var editTicketFields = arrayListOf(tkSubject, tkDescription, tkAccountId)

    // Switches a non-editable field to the disabled variant of its pattern
    private fun checkAndDisableField(isEditable: Boolean, data: ZPlatformContentPatternData) {
        if (!isEditable) {
            var pattern = data.patternKey
            // Multiselect maps to DisableChipHolder, Boolean to DisableSwitchHolder, and every
            // other pattern to DisableHolder.
            if (pattern == multiSelectType) {
                pattern = "DisableChipHolder"
            } else if (pattern == bool) {
                pattern = "DisableSwitchHolder"
            } else {
                pattern = "DisableHolder"
            }
            data.patternKey = pattern
            // The UI is told only when the pattern changed, so editable fields trigger no update.
            uiHandler?.updateData(data)
        }
    }

    override fun onResultData(requestKey: String, data: Bundle?) {
        super.onResultData(requestKey, data)
        when (requestKey) {
            "duplicateTicketFound" ->{
                // Only an OK answer with a ticket found by the search opens that ticket. OK
                // without a ticket, and any other answer, goes back instead. Each path waits one
                // second on the main dispatcher first.
                if(data?.getString("alertRes") == "zdp_alert_ok"){
                    ticketResFromSearch?.let { ticket->
                        CoroutineScope(Dispatchers.Main).launch {
                            delay(1000)
                            navigateToTicketDetails(ticket)
                        }
                    } ?: kotlin.run {
                        // Going back is allowed before onBackPressed runs.
                        CoroutineScope(Dispatchers.Main).launch {
                            delay(1000)
                            setCanNavigateToPreviousBinder(true)
                            navHandler?.onBackPressed()
                        }
                    }
                } else {
                    CoroutineScope(Dispatchers.Main).launch {
                        delay(1000)
                        setCanNavigateToPreviousBinder(true)
                        navHandler?.onBackPressed()
                    }
                }
            }
            "navigateToKBArticle" -> {
                val field = (patternDataMap[tkSubject]?.data as? FieldProperty)
                val fieldObj = field?.ticketField
                enableDisableError(tkSubject, "", true)
                // The last argument is true when the text is non-blank or the subject is not
                // mandatory. So only a mandatory subject with blank or absent changedTxt gets the
                // message.
                enableDisableError(
                    tkSubject,
                    deskCommonUtil.getString(
                        context,
                        R.string.DeskPortal_Errormsg_custom_filed_empty,
                        fieldObj?.displayLabel
                    ),
                    data?.getString("changedTxt")?.isNotBlank() == true || fieldObj?.isMandatory != true
                )
                // With changedTxt present the bundle is a subject edit. Otherwise it is read as a
                // KBArticle picked from the suggestion popup.
                data?.getString("changedTxt")?.let {
                    changePropValAndApplyLR(
                        tkSubject, it, true
                    )
                } ?: kotlin.run {
                    popupListBinderSelectedArticle = Gson().fromJson(
                        data?.getString("selectedArticle"),
                        object : TypeToken<KBArticle>() {}.type
                    )
                }
            }
            "openLookup", "openPickList", "openMultiPickList" -> {
                // The selected value, id and value list are read independently, so a bundle may
                // carry any mix of them. Each is applied to the field in fieldClicked, and all are
                // dropped while fieldClicked is null.
                data?.getString(ZDPCommonConstants.BUNDLE_KEY_SELECTED_VAL)?.let { selectedVal ->
                    fieldClicked?.let {
                        changeValueOfTicketProp(it, selectedVal, false, false)
                    }
                }

                data?.getString(ZDPCommonConstants.BUNDLE_KEY_SELECTED_ID)?.let { selectedId ->
                    fieldClicked?.let {
                        // Ids are kept only for account, product and template. Any other field's
                        // id is ignored here.
                        when(it){
                            tkAccountId -> {
                                currentAccountId = selectedId
                            }
                            tkProductId -> {
                                currentProductId = selectedId
                            }
                            tkTemplate -> {
                                currentTemplateId = selectedId
                                // Choosing a template both stores its id and fetches it to fill
                                // the other fields.
                                fetchTemplateAndFillFields(selectedId)
                            }
                            else -> {
                            }
                        }
                    }
                }

                data?.getStringArrayList("selectedValues")?.let { selectedValues ->
                    fieldClicked?.let {
                        // A multi-pick result passes the whole list, replacing the field's earlier
                        // values.
                        changeValueOfTicketProp(it, selectedValues, false, false)
                    }
                }
            }
        }
    }

    override fun onTextChange(recordId: String, fieldName: String, value: String?) {
        super.onTextChange(recordId, fieldName, value)
        val pattKey = patternDataMap[recordId]?.data
        val uiType = (pattKey as? FieldProperty)?.ticketField?.type ?: ""
        // Date and DateTime fields pass false as the last argument. Every other type passes true,
        // including a field with no known type, which falls back to "".
        changePropValAndApplyLR(
            recordId, value, (uiType != "Date" && uiType != "DateTime")
        )
    }

}
