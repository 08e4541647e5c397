package com.zoho.desk.asap.asap_tickets.utils

import android.content.Context
import android.os.Bundle
import com.google.gson.Gson
import com.zoho.desk.asap.api.response.ASAPContact
import com.zoho.desk.asap.api.response.TicketField
import com.zoho.desk.asap.asap_tickets.entities.TicketCommentEntity
import com.zoho.desk.asap.asap_tickets.entities.TicketEntity
import com.zoho.desk.asap.asap_tickets.entities.TicketThreadEntity
import com.zoho.desk.asap.common.utils.DeskCommonUtil
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData

/**
 * What the ticket screens bind alike: a ticket's row, a field's label, a ticket's value of a field, the
 * rows the layout rules leave shown, and the editor's arguments for a reply or a comment.
 */
class CcFieldHelper(val context: Context) {

    companion object {
        @JvmStatic
        var instance: CcFieldHelper? = null
    }

    private val gson = Gson()

    /** A field row's label. */
    fun bind(viewData: ZPlatformViewData, property: FieldProperty?) {
        if (viewData.key == "zplabel") {
            viewData.setData(property?.ticketField?.displayLabel)
        }
    }

    fun bindViewData(viewData: ZPlatformViewData, property: FieldProperty?) = bind(viewData, property)

    /** A ticket's row (a list, the home screen) or header (the details screen). */
    fun bindField(ticket: TicketEntity?, viewData: ZPlatformViewData, isDetail: Boolean, status: String?) {
        ticket ?: return
        val util = DeskCommonUtil.getInstance()
        when (viewData.key) {
            "zpticketsubject" -> viewData.setData(ticket.subject)
            "zpticketnumber" -> viewData.setData("#" + ticket.ticketNumber)
            "zpticketstatus" -> viewData.setData(status ?: ticket.status)
            "zptickettime" -> viewData.setData(
                util.calculateTimeElapsed(context, util.getDisplayTime(context, ticket.modifiedTime ?: ticket.createdTime))
            )
            "zpticketowner" -> {
                viewData.setData(ticket.assignee?.name)
                viewData.isHide = ticket.assignee?.name == null
            }
            "zpdepartmentname" -> viewData.isHide = isDetail
        }
    }

    fun bindTicketData(ticket: TicketEntity?, viewData: ZPlatformViewData, isDetail: Boolean, status: String?) =
        bindField(ticket, viewData, isDetail, status)

    fun bindTicketViewData(ticket: TicketEntity?, viewData: ZPlatformViewData, isDetail: Boolean, status: String?) =
        bindField(ticket, viewData, isDetail, status)

    /** A ticket's own (not custom) value of a field, as text. */
    fun resolveValue(apiName: String?, ticket: Any?): String? {
        ticket ?: return null
        val value = gson.toJsonTree(ticket).asJsonObject.get(apiName ?: return null)
        return if (value != null && value.isJsonPrimitive) value.asString else null
    }

    fun getFieldValue(apiName: String?, ticket: Any?) = resolveValue(apiName, ticket)

    /** The rows that no layout rule hides. */
    fun getVisibleViews(rows: Map<String, ZPlatformContentPatternData>): HashMap<String, ZPlatformContentPatternData> {
        val visible = HashMap<String, ZPlatformContentPatternData>()
        rows.forEach { (key, row) ->
            val property = row.data as? FieldProperty
            if (property == null || !(property.isFieldShown || property.isSectionShown)) {
                visible[key] = row
            }
        }
        return visible
    }

    fun getFieldMap(rows: Map<String, ZPlatformContentPatternData>) = getVisibleViews(rows)

    /** The CC field is known by its name. */
    fun prepareField(field: TicketField) {
        field.id = field.name
        field.apiName = field.name
    }

    fun setCcField(field: TicketField) = prepareField(field)

    /** The arguments of the reply or comment editor that the action opens. */
    fun buildActionBundle(
        actionKey: String, ticketId: String?, thread: TicketThreadEntity?, comment: TicketCommentEntity?,
        isCCEnabled: Boolean, contacts: List<ASAPContact>?, channel: String?
    ): Bundle = Bundle().apply {
        val isComment = actionKey == "zpComment" || actionKey == "commentEdit"
        // the editor answers under the action's key
        putString("reqKey", actionKey)
        putString("ticketId", ticketId)
        putInt("convType", if (isComment) 1 else 0)
        putInt("eventType", if (actionKey == "editDraft" || actionKey == "commentEdit") 1 else 0)
        putString("conversation", gson.toJson(if (isComment) comment else thread))
        putBoolean("isCCEnabled", isCCEnabled)
        putString("contactsData", gson.toJson(contacts ?: emptyList<ASAPContact>()))
        putString("ticketChannel", channel)
    }

    fun buildBundle(
        actionKey: String, ticketId: String?, thread: TicketThreadEntity?, comment: TicketCommentEntity?,
        isCCEnabled: Boolean, contacts: List<ASAPContact>?, channel: String?
    ) = buildActionBundle(actionKey, ticketId, thread, comment, isCCEnabled, contacts, channel)
}
