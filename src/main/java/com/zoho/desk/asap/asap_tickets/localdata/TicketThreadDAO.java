/*
 * Room queries over TicketThreads, the thread counterpart of the comment DAO. saveTicketThread and
 * saveConversation insert through it, and a first-page save clears the ticket's threads first.
 */
package com.zoho.desk.asap.asap_tickets.localdata;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zoho.desk.asap.asap_tickets.entities.TicketThreadEntity;

import java.util.List;

/**
 * The threads kept for each ticket.
 */
@Dao
public interface TicketThreadDAO {

    /**
     * Returns null when no thread has that id.
     */
    @Query("SELECT * FROM TicketThreads WHERE id=:threadId")
    TicketThreadEntity getTicketThread(String threadId);

    /**
     * Sorted by createdTime as text, newest first.
     */
    @Query("SELECT * FROM TicketThreads WHERE ticketId=:ticketId ORDER BY createdTime DESC")
    List<TicketThreadEntity> getTicketThreads(String ticketId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertTicketThread(TicketThreadEntity thread);

    @Query("DELETE FROM TicketThreads WHERE ticketId=:ticketId")
    void deleteTicketThreads(String ticketId);
}
