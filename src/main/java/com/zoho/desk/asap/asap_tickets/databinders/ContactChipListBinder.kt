/*
 * Shows a ticket's CC contacts as chips in a platform list, and lets more be added after the list
 * is drawn. The list is built straight from the contacts passed in, with no fetch. Each item's tag
 * view shows the contact's email, or its name when there is no email. An added contact goes into
 * contacts and, through the list UI handler, into the drawn list, so a later reload still shows
 * it.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.api.response.ASAPContact
import com.zoho.desk.asap.asap_tickets.repositorys.TicketsRepository
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil
import com.zoho.desk.asap.common.databinders.ZDPortalListBinder
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/**
 * The CC contacts of a ticket as chips; when editable, the user adds them (the contact handlers) and
 * onValidate is told whether the last one added was valid.
 */
class ContactChipListBinder(
    c: Context,
    @JvmField var contacts: ArrayList<ASAPContact>,
    val hasEditableCell: Boolean,
    val onValidate: ((Boolean) -> Unit)?
) : ZDPortalListBinder(c) {

    @JvmField var editableCellData: ZPlatformViewData? = null
    /**
     * This is the shared repository from the TicketUtil singleton, which creates it once with the
     * application context.
     */
    @JvmField val repository: TicketsRepository = TicketUtil.getInstance().getAPIRepoInstance(c)

    companion object {
        // Static form of addContact for Java callers; it only forwards to the given binder.
        @JvmStatic
        fun addContact(binder: ContactChipListBinder, data: ZPlatformContentPatternData) = binder.addContact(data)
    }

    fun addContact(data: ZPlatformContentPatternData) {
        (data.data as? ASAPContact)?.let { contacts.add(it) }
        uiHandler?.insertData(arrayListOf(data))
        onValidate?.invoke(true)
    }

    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        pattern: String?,
        forceRefresh: Boolean
    ) {
        // Ignores pattern and forceRefresh and never calls onFail. Each chip is keyed by its
        // contact's id, and with no contacts the list is empty.
        onListSuccess(ArrayList(contacts.map { ZPlatformContentPatternData(it.id, it) }))
    }

    override fun bindListItem(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        val contact = data.data as? ASAPContact
        // An empty email is shown as it is; only a null email falls back to the name.
        items.firstOrNull { it.key == "zpTag" }?.setData(contact?.email ?: contact?.name)
        return items
    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler)
        onSuccess()
        listUIHandler.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)
    }
}
