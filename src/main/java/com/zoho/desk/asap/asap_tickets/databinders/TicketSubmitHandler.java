/*
 * Completes a ticket submission once the server returns the saved Ticket. It shows a success toast
 * whose text depends on whether the form was editing an existing ticket. For an edit, it hands the
 * updated ticket back to the form's caller as JSON and closes the form. For a new ticket, it
 * notifies any registered create callback, passes results to other binders, and opens the ticket
 * details for signed-in users.
 */
package com.zoho.desk.asap.asap_tickets.databinders;

import android.os.Bundle;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.response.Ticket;
import com.zoho.desk.asap.asap_tickets.R;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnUIHandler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TicketSubmitHandler extends Lambda<Unit> implements Function1<Ticket, Unit> {
    public final AddEditTicketBinder binder;

    public TicketSubmitHandler(final AddEditTicketBinder addEditTicketBinder) {
        super(1);
        binder = addEditTicketBinder;
    }

    @Override
    public Unit invoke(Ticket it) {
        Intrinsics.checkNotNullParameter(it, "res");
        final ZPlatformOnUIHandler uiHandler = binder.getUiHandler();
        // Without a UI handler no toast is shown, but the result handling below still runs.
        if (uiHandler != null) {
            int messageId;
            if (binder.isTicketEdit) {
                messageId = R.string.DeskPortal_Submitticket_update_success_msg;
            } else {
                messageId = R.string.DeskPortal_Submitticket_success_msg;
            }
            final String string = binder.getDeskCommonUtil().getString(binder.getContext(), messageId);
            Intrinsics.checkNotNullExpressionValue(string, "deskCommonUtil.getString(\n                                context,\n                                if(isTicketEdit) R.string.DeskPortal_Submitticket_update_success_msg else R.string.DeskPortal_Submitticket_success_msg\n                            )");
            uiHandler.showToast(string);
        }
        if (binder.isTicketEdit) {
            final AddEditTicketBinder binder = this.binder;
            final Bundle bundle = new Bundle();
            // The edited ticket is serialized with the binder's Gson under the "ticketDetails"
            // key, so the receiver of the bundle can rebuild it from that string.
            bundle.putString("ticketDetails", binder.getGson().toJson((Object)it));
            binder.setResultAndFinishForm(bundle);
        }
        else {
            final ZDPortalCallback.CreateTicketCallback createTicketCallback = binder.ticketUtil.createTicketCallback;
            if (createTicketCallback != null) {
                createTicketCallback.onTicketCreated(it);
            }
            // The flag is the inverse of the signed-in state. A guest submission passes true and
            // skips navigation; a signed-in user passes false and is taken to the new ticket's
            // details.
            binder.setResultToBinders(!binder.getPrefUtil().isUserSignedIn());
            if (binder.getPrefUtil().isUserSignedIn()) {
                binder.navigateToTicketDetails(it);
            }
        }
        return Unit.INSTANCE;
    }
}
