/*
 * Reacts to a contact the user picked. It first refreshes the binder's editable cell as a list
 * item, then adds the contact to the binder's contacts only when no entry with the same id exists.
 * Like the other handlers here, it is a one-argument Kotlin function returning Unit.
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

import java.util.Collection;
import java.util.Iterator;

public final class ContactSelectHandler extends Lambda<Unit> implements Function1<ASAPContact, Unit> {
    public final ContactChipListBinder binder;

    public ContactSelectHandler(final ContactChipListBinder contactChipListBinder) {
        super(1);
        binder = contactChipListBinder;
    }

    @Override
    public Unit invoke(ASAPContact it) {
        Intrinsics.checkNotNullParameter(it, "contact");
        final ContactChipListBinder binder = this.binder;
        final ZPlatformViewData editableCellData = binder.editableCellData;
        // The refresh runs before the duplicate check, so it also happens when the selection is a
        // duplicate and nothing is added.
        if (editableCellData != null) {
            final ZPlatformOnUIHandler uiHandler = binder.getUiHandler();
            if (uiHandler != null) {
                uiHandler.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem, editableCellData);
            }
        }
        final Iterable<ASAPContact> iterable = this.binder.contacts;
        boolean b = false;
        // Add the contact only if no contact with the same id is already present
        Label_0102: {
            // An empty Collection skips the scan and falls straight through to b = true. Any other
            // Iterable is always walked.
            if (!(iterable instanceof Collection) || !((Collection<ASAPContact>)iterable).isEmpty()) {
                final Iterator<ASAPContact> iterator = iterable.iterator();
                while (iterator.hasNext()) {
                    // Intrinsics.areEqual compares ids null-safely, so two null ids count as a
                    // match. Example: with ids 5 and 9 present, selecting id 9 breaks out with b
                    // false, while selecting id 12 finishes the loop and reaches b = true.
                    if (Intrinsics.areEqual((Object)(iterator.next()).getId(), (Object)it.getId())) {
                        b = false;
                        break Label_0102;
                    }
                }
            }
            b = true;
        }
        if (b) {
            ContactChipListBinder.addContact(this.binder, new ZPlatformContentPatternData(it.getId(), it));
        }
        return Unit.INSTANCE;
    }
}
