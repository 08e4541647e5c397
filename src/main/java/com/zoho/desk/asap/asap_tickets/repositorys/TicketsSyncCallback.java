/*
 * Saves one downloaded page of tickets for a filter (status, type, department, account) in the
 * local database and reports it with a has-more flag. Each entity is tagged with the filter's
 * status and type before saving. loadMode 1 calls ticketsSync with the whole filter, and any other
 * mode only inserts the list. Afterwards the filter is queried again, and an empty stored result
 * becomes code 104 even if the download had items.
 */
package com.zoho.desk.asap.asap_tickets.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.TicketsList;
import com.zoho.desk.asap.asap_tickets.entities.TicketEntity;
import com.zoho.desk.asap.asap_tickets.localdata.DeskTicketsDatabase;
import com.zoho.desk.asap.asap_tickets.localdata.TicketDAO;

import app.util.text.StringHelpers;

import java.util.ArrayList;
import java.util.List;
import com.google.gson.reflect.TypeToken;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class TicketsSyncCallback implements ZDPortalCallback.TicketsCallback {

    public final Function1<ZDPortalException, Unit> onError;
    public final Function3<List<? extends TicketEntity>, Boolean, Boolean, Unit> onSuccess;
    public final TicketsRepository repository;
    /**
     * The value 1 selects the sync path on success and the clearing of stored tickets on failure.
     * Other values only insert and clear nothing.
     */
    public final int loadMode;
    public final String status;
    public final String ticketType;
    public final String deptId;
    public final String accountId;

    public TicketsSyncCallback(
            TicketsRepository repository,
            int loadMode,
            final String status,
            final String ticketType,
            final String deptId,
            final String accountId,
            final Function1<? super ZDPortalException, Unit> onError,
            final Function3<? super List<? extends TicketEntity>, ? super Boolean, ? super Boolean, Unit>
                    onSuccess) {
        this.repository = repository;
        this.loadMode = loadMode;
        this.status = status;
        this.ticketType = ticketType;
        this.deptId = deptId;
        this.accountId = accountId;
        this.onError = (Function1<ZDPortalException, Unit>) onError;
        this.onSuccess = (Function3) onSuccess;
    }

    @Override
    public void onException(final ZDPortalException exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        if (loadMode == 1) {
            // Stored tickets are cleared only for loadMode 1 with a code other than 101, and
            // always before onError runs.
            if (exception.getErrorCode() != 101) {
                DeskTicketsDatabase database = repository.database;
                TicketDAO dao = database.ticketDAO();
                // A deptId of "101" uses the overload without a department argument. Any other
                // value, including null, is passed on as well.
                if ("101".equals(deptId)) {
                    dao.deleteTicketsList(status, ticketType);
                } else {
                    dao.deleteTicketsList(status, ticketType, deptId);
                }
            }
        }
        onError.invoke(exception);
    }

    @Override
    public void onTicketsListDownloaded(final TicketsList ticketsList) {
        Intrinsics.checkNotNullParameter(ticketsList, "ticketsList");
        String ticketsListString = repository.gson.toJson(ticketsList.getData());
        TypeToken<List<? extends TicketEntity>> typeToken = new TicketsSyncTypeToken();
        List<TicketEntity> tickets = repository.gson.fromJson(ticketsListString, typeToken.getType());
        // Null data parses to null. Replacing it with an empty list lets the loop and the save run
        // on zero items.
        if (tickets == null) {
            tickets = new ArrayList<>();
        }

        // The filter fields are set before the save, so the stored rows carry this request's
        // status and type.
        for (TicketEntity ticketEntity : tickets) {
            ticketEntity.setFilterStatus(status);
            ticketEntity.setFilterType(ticketType);
        }
        if (loadMode == 1) {
            repository.database.ticketDAO().ticketsSync(tickets, status, ticketType, deptId, accountId);
        } else {
            repository.database.ticketDAO().insertTicketsList(tickets);
        }
        boolean hasMore = ticketsList.getData() != null && ticketsList.getData().size() == 20;
        // The stored rows decide between error and success, but onSuccess gets the downloaded
        // list, not existTickets. For example, a download of zero items with matching stored rows
        // still calls onSuccess with an empty list and false.
        List<TicketEntity> existTickets =
                repository.database
                        .ticketDAO()
                        .checkConditionAndGetTickets(status, ticketType, deptId, accountId);
        if (existTickets.isEmpty()) {
            StringHelpers.deliverApiError(104, "No data", onError);
        } else {
            onSuccess.invoke(tickets, hasMore, false);
        }
    }
}
