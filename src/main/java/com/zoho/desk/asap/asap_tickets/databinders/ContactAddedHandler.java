/*
 * Handles a contact that has just been obtained. It adds the contact to a ContactChipListBinder's
 * list, then asks the binder's UI handler to redraw the editable cell as a list item. It is a
 * one-argument Kotlin function object, so it can be passed wherever a callback taking an
 * ASAPContact is expected.
 */
package com.zoho.desk.asap.asap_tickets.databinders;

import com.zoho.desk.asap.api.response.ASAPContact;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnUIHandler;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ContactAddedHandler extends Lambda<Unit> implements Function1<ASAPContact, Unit> {
    public final ContactChipListBinder binder;

    public ContactAddedHandler(final ContactChipListBinder contactChipListBinder) {
        super(1);
        binder = contactChipListBinder;
    }

    @Override
    public Unit invoke(ASAPContact it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // The contact is wrapped with its own id as the pattern key. This handler does not itself
        // check whether that id is already in the list before calling addContact.
        ContactChipListBinder.addContact(this.binder, new ZPlatformContentPatternData(it.getId(), it));
        final ContactChipListBinder binder = this.binder;
        final ZPlatformViewData editableCellData = binder.editableCellData;
        // The redraw is skipped silently when no editable cell has been bound yet or no UI handler
        // is attached.
        if (editableCellData != null) {
            final ZPlatformOnUIHandler uiHandler = binder.getUiHandler();
            if (uiHandler != null) {
                uiHandler.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem, editableCellData);
            }
        }
        return Unit.INSTANCE;
    }
}
