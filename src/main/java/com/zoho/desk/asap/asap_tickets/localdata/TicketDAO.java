/*
 * Room data-access object for cached tickets in the DeskTickets table. Fixed queries cover lookup,
 * update and filtering by status, type and department. The checkCondition methods build SQL at run
 * time so the department and account filters can be left out. getCondition appends each clause and
 * adds its bind value in the same order as the placeholders. ticketsSync uses that builder to
 * clear only the cached tickets matching the filters, then inserts the fresh list, all in one
 * transaction.
 */
package com.zoho.desk.asap.asap_tickets.localdata;

import androidx.annotation.Keep;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Transaction;
import androidx.room.Update;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.zoho.desk.asap.asap_tickets.entities.TicketEntity;

import app.util.text.StringHelpers;

import java.util.ArrayList;
import java.util.List;

@Keep
@Dao
public abstract class TicketDAO
{
    // Builds the optional department and account filters; their values are added to bindArgs
    private String getCondition(final String departmentId, final String accountId, final List<Object> bindArgs) {
        String condition = "";
        // A department id of "101" or an account id of "201", in any letter case, adds no clause,
        // just as null does. Example: departmentId "7" with accountId null produces " AND
        // departmentId=?" and appends "7" to bindArgs.
        if (departmentId != null && !"101".equalsIgnoreCase(departmentId)) {
            condition = " AND departmentId=?";
            bindArgs.add(departmentId);
        }
        if (accountId != null && !"201".equalsIgnoreCase(accountId)) {
            // The account clause is appended after the department clause, matching the order in
            // which its value is added to bindArgs.
            condition = condition + " AND accountId=?";
            bindArgs.add(accountId);
        }
        return condition;
    }
    
    public void checkConditionAndDeleteTickets(final String filterStatus, final String filterType, final String departmentId, final String accountId) {
        final List<Object> bindArgs = new ArrayList<>();
        // Status and type must be added before getCondition runs, because their placeholders come
        // first in the SQL and bind values are matched by position.
        bindArgs.add(filterStatus);
        bindArgs.add(filterType);
        final String query = "DELETE FROM DeskTickets WHERE filterStatus=? AND filterType=?" + this.getCondition(departmentId, accountId, bindArgs);
        this.deleteTicketsWithRawQuery(new SimpleSQLiteQuery(query, bindArgs.toArray()));
    }
    
    public List<TicketEntity> checkConditionAndGetTickets(final String filterStatus, final String filterType, final String departmentId, final String accountId) {
        final List<Object> bindArgs = new ArrayList<>();
        bindArgs.add(filterStatus);
        bindArgs.add(filterType);
        final String query = "SELECT * from DeskTickets WHERE filterStatus=? AND filterType=?" + this.getCondition(departmentId, accountId, bindArgs);
        // The filtered query is combined with " ORDER BY " and "_id" through
        // StringHelpers.concatThree before being wrapped with the collected bind values.
        return this.getTicketsWithRawQuery(new SimpleSQLiteQuery(StringHelpers.concatThree(query, " ORDER BY ", "_id"), bindArgs.toArray()));
    }
    
    @Query("DELETE FROM DeskTickets")
    public abstract void deleteTicketsList();
    
    @Query("DELETE FROM DeskTickets WHERE filterStatus=:filterStatus AND filterType=:filterType")
    public abstract void deleteTicketsList(final String filterStatus, final String filterType);
    
    @Query("DELETE FROM DeskTickets WHERE filterStatus=:filterStatus AND filterType=:filterType AND departmentId=:departmentId")
    public abstract void deleteTicketsList(final String filterStatus, final String filterType, final String departmentId);
    
    @RawQuery
    public abstract int deleteTicketsWithRawQuery(final SimpleSQLiteQuery query);
    
    /**
     * Returns null when no cached ticket has this id; LIMIT 1 keeps the result to at most one row.
     */
    @Query("SELECT * FROM DeskTickets WHERE id=:ticketId LIMIT 1")
    public abstract TicketEntity getTicket(final long ticketId);
    
    @Query("SELECT * FROM DeskTickets WHERE filterStatus=:filterStatus AND filterType=:filterType ORDER BY _id")
    public abstract List<TicketEntity> getTickets(final String filterStatus, final String filterType);
    
    @Query("SELECT * FROM DeskTickets WHERE filterStatus=:filterStatus AND filterType=:filterType AND departmentId=:departmentId ORDER BY _id")
    public abstract List<TicketEntity> getTickets(final String filterStatus, final String filterType, final String departmentId);
    
    @RawQuery
    public abstract List<TicketEntity> getTicketsWithRawQuery(final SimpleSQLiteQuery query);
    
    /**
     * REPLACE overwrites rows whose primary key already exists instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertTicketsList(final List<TicketEntity> tickets);
    
    /**
     * Deletion and insertion share one transaction, so a failed insert also undoes the delete. An
     * empty list just clears the matching tickets.
     */
    @Transaction
    public void ticketsSync(final List<TicketEntity> list, final String filterStatus, final String filterType, final String departmentId, final String accountId) {
        this.checkConditionAndDeleteTickets(filterStatus, filterType, departmentId, accountId);
        this.insertTicketsList(list);
    }
    
    @Update
    public abstract void updateTicket(final TicketEntity ticket);
}
