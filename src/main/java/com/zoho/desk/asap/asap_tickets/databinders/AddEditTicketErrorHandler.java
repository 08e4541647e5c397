/*
 * Handles a failed ticket create or update request as a one-argument Kotlin function bound to an
 * AddEditTicketBinder. When invoked with the exception, it first passes it to the portal callback
 * if one is registered. It then restores the form: it hides the loader, sets a failure message,
 * shows the error toast, redraws the top navigation bar and clears the loading flag.
 */
package com.zoho.desk.asap.asap_tickets.databinders;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.asap_tickets.R;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnUIHandler;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AddEditTicketErrorHandler extends Lambda<Unit> implements Function1<ZDPortalException, Unit> {
    public final AddEditTicketBinder binder;

    @Override

    public Unit invoke(ZDPortalException apiErrorResponse) {
        final ZDPortalException e = apiErrorResponse;


        ZDPortalCallback portalCallback = binder.ticketUtil.portalCallback;
        if (portalCallback != null) {
            portalCallback.onException(e);
        }

        binder.hideLoader();
        // The message key depends on isTicketEdit, so the same handler serves both the add and the
        // edit flow.
        binder.setServerErrorMsg(binder.getDeskCommonUtil().getString(binder.getContext(), binder.isTicketEdit ? R.string.DeskPortal_Toastmsg_update_ticket_failure : R.string.DeskPortal_Toastmsg_add_ticket_failure));
        binder.handleErrorToast(e);
        ZPlatformOnUIHandler uiHandler = binder.getUiHandler();
        if (uiHandler != null) {
            uiHandler.renderSegmentUI(ZPSegmentType.topNavigationBar);
        }
        binder.setIsdataloading(false);
        return Unit.INSTANCE;

    }

    public AddEditTicketErrorHandler(AddEditTicketBinder addEditTicketBinder) {
        super(1);
        this.binder = addEditTicketBinder;
    }
}
