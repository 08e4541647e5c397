package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import android.text.TextUtils
import android.util.Patterns
import com.zoho.desk.asap.api.ZDPortalTicketsAPI
import com.zoho.desk.asap.api.response.Ticket
import com.zoho.desk.asap.api.response.TicketField
import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.repositorys.GuestTicketCreateCallback
import com.zoho.desk.asap.asap_tickets.repositorys.TicketCreateCallback
import com.zoho.desk.asap.asap_tickets.repositorys.TicketsRepository
import com.zoho.desk.asap.asap_tickets.utils.FieldProperty
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil
import com.zoho.desk.asap.asap_tickets.utils.ValidationUtil
import com.zoho.desk.asap.common.databinders.ZDPortalEditListBinder
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import f.c.d.q
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.regex.Pattern

class AddEditTicketBinder : ZDPortalEditListBinder() {

    lateinit var apiRepository: TicketsRepository
    lateinit var c: Context
    lateinit var patternDataMap: LinkedHashMap<String,ZPlatformContentPatternData>
    lateinit var deptId: String
    lateinit var layoutId: String
    var currentAccountId: String? = null
    var currentProductId: String? = null
    var isTicketEdit: Boolean = false
    var ticketDetails: Ticket? = null
    lateinit var ticketUtil: TicketUtil
    lateinit var hiddenFieldsToCheckForPreFill: ArrayList<TicketField>
    lateinit var validationUtil: ValidationUtil
    lateinit var chipListBinder: ContactChipListBinder

    // Gathers the form values and validates each field; when all are valid, the ticket is
    // submitted unless a validation rule stops it.
    private fun checkAndSend() {

        val requestData = HashMap<String, Any?>()
        val commentData = q()
        // Department and layout are sent only when creating a ticket. An edit leaves them
        // unchanged.
        if (!isTicketEdit) {
            requestData["departmentId"] = deptId
            requestData["layoutId"] = layoutId
        }
        var isAllOk = true
        var invalidField: FieldProperty? = null

        for (key in patternDataMap) {
            val fieldProperty = key.value.data as? FieldProperty
            val ticketField = fieldProperty?.ticketField

            // Skipped fields are neither validated nor added to the request.
            if (fieldProperty == null || ticketField == null || ticketField.apiName == null || ticketField.apiName == "template" || fieldProperty.isHidden || fieldProperty.isDisabled) {
                continue
            }
            // A null value is written back as "", so an untouched field is sent as an empty string
            // rather than left out.
            val value = fieldProperty.value ?: ""
            fieldProperty.value = value
            if (ticketField.apiName == "description") {
                if (value != null && value.length > ticketField.maxLength) {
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
                    // The "-None-" placeholder is cleared so that the mandatory check below treats
                    // the field as unset.
                    if (fieldProperty.value == "-None-") {
                        fieldProperty.value = ""
                    }
                }
                "Boolean" -> {
                    // toBoolean is true only for "true", ignoring case. A mandatory Boolean left
                    // false or holding any other text is reported as empty.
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
                    // The value is converted here, before the mandatory check and the format check
                    // below, so both of those see the converted text and not the raw input.
                    fieldProperty.value = validationUtil.formatDate(fieldProperty.value!!)
                }
                "DateTime" -> {
                    fieldProperty.value = validationUtil.formatDateTime(fieldProperty.value!!)
                }
            }
            // This runs after the type conversions above, so a cleared "-None-" picklist counts as
            // blank.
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
            // Format checks only apply to non-blank values, so an optional field left empty is
            // never reported as invalid.
            if (!fieldProperty.value.isNullOrBlank()) {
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
                        // parse(String) reads from the start of the text and need not consume all
                        // of it. SimpleDateFormat is lenient by default, so only text that does
                        // not begin with a dd-MM-yyyy date raises ParseException.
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
                        // With decimalPlaces 2 the pattern is ^\d+(\.\d{1,2})?$. It accepts "12",
                        // "12.5" and "12.50" and rejects ".5", "12.", "-3" and "12.505".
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
                        // This accepts an unsigned number with an optional fraction and an
                        // optional trailing %, so "12", "12.5%" and "0.5" pass, while "-1" and "12
                        // %" fail.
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
                        // This uses the same rule as Decimal. With decimalPlaces 2, "9.99" passes
                        // and "9.999" fails.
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
            // Custom fields are collected in commentData, and standard fields go directly into
            // requestData under their apiName.
            if (ticketField.isCustomField) {
                commentData.o(ticketField.apiName,fieldProperty.value!!)
            } else {
                requestData[ticketField.apiName] = fieldProperty.value!!
            }
        }
        currentProductId?.let { requestData["productId"] = it }
        currentAccountId?.let{acctId-> requestData["accountId"] = acctId }

        // Hidden fields were skipped by the loop above. For a new ticket, their values come from
        // preFillFields, looked up by department and then by layout.
        if (!isTicketEdit && hiddenFieldsToCheckForPreFill.isNotEmpty()) {
            val departmentMap = ticketUtil.preFillFields[deptId]
            if(departmentMap?.containsKey(layoutId) == true) {
                val ticketFieldList = departmentMap[layoutId]
                ticketFieldList?.let {cntList->
                    for (ticketField in hiddenFieldsToCheckForPreFill) {
                        val preFillTicketFieldPos = isAvailableInPreFillTicketFields(cntList, ticketField.apiName)
                        // -1 means the field has no pre-fill entry, so nothing is added for it.
                        if (preFillTicketFieldPos != -1) {
                            val preFillValue = cntList[preFillTicketFieldPos].fieldValue
                            // The type is matched ignoring case here, while the when branches
                            // above match case-sensitively.
                            val ticketFieldValue = getValueOfTicketFieldValue(preFillValue, "DateTime".equals(ticketField.type, ignoreCase = true), "Date".equals(ticketField.type, ignoreCase = true))
                            if(ticketField.isCustomField) {
                                commentData.o(ticketField.apiName,ticketFieldValue)
                            } else {
                                requestData[ticketField.apiName] = ticketFieldValue
                            }
                        }
                    }
                }
            }
        }
        if(commentData.a.c > 0) {
            requestData["cf"] = commentData
        }

        // invalidField is the first failing field in map iteration order. Its index among the
        // LinkedHashMap keys is its list position. A null apiName gives -1, so no scroll happens.
        val jhsm = patternDataMap.keys
        if (jhsm.indexOf(invalidField?.ticketField?.apiName) != -1) {
            uiHandler?.scrollToPosition(jhsm.indexOf(invalidField?.ticketField?.apiName), true)
        }
        // Validation rules run only after every field-level check has passed.
        if (isAllOk) {
            isValidationRuleAppliedNew(patternDataMap) { hasValidationError, toastNeeded, fieldPropertyInvalid ->
                if (!hasValidationError) {
                    isdataloading = true
                    uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
                    showLoader()

                    // The contact moves from the contactId key to contactName. The value must be a
                    // String, or the cast throws.
                    if(requestData["contactId"] != null) {
                        val contactValue = requestData["contactId"]
                        requestData["contactName"] = contactValue as String
                        requestData.remove("contactId")
                    }

                    // Pending deletions run before the submit call, whatever the outcome of the
                    // request.
                    for (id in toDelete) {
                        deleteAttachments(id)
                    }

                    val uploads = ArrayList<String?>()
                    for (attachment in uploadedAttachment.values) {
                        uploads.add(attachment.responseId)
                    }
                    if (uploads.isNotEmpty()) {
                        requestData["uploads"] = uploads
                    }

                    // When no chips are selected, an empty list is sent, so the key is still
                    // present for signed-in users.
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
                    // This runs after all fields and pre-fills are placed, so it sees the final
                    // contents of both maps.
                    checkAndPopulateExtraInfoForTNAppTickets(commentData,requestData)
                    val deskSuccessMethod = TicketSubmitHandler(this)
                    val deskErrorMethod = AddEditTicketErrorHandler(this)
                    // An edit goes through the repository with the existing ticket id. A new
                    // ticket uses the signed-in or the guest API, depending on the sign-in state.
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
                // The toast and scroll run whether or not submission started.
                if (toastNeeded) {
                    uiHandler?.showToast(deskCommonUtil.getString(context, R.string.DeskPortal_Toastmsg_addTicket_validation_failure))
                }

                if (patternDataMap.keys.indexOf(fieldPropertyInvalid?.ticketField?.apiName) != -1) {
                    uiHandler?.scrollToPosition(patternDataMap.keys.indexOf(fieldPropertyInvalid?.ticketField?.apiName), true)
                }
            }
        }
    }

}
