/*
 * Room queries over TicketComments, by comment id or by owning ticket id. saveConversation clears
 * a ticket's comments with deleteTicketComments and reinserts them with insertTicketComment in one
 * transaction.
 */
package com.zoho.desk.asap.asap_tickets.localdata;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zoho.desk.asap.asap_tickets.entities.TicketCommentEntity;

import java.util.List;

/**
 * The comments kept for each ticket.
 */
@Dao
public interface TicketCommentDAO {

    /**
     * Returns null when no comment has that id.
     */
    @Query("SELECT * FROM TicketComments WHERE id=:commentId")
    TicketCommentEntity getTicketComment(String commentId);

    /**
     * Sorted as text, so newest first holds only while every time has the same fixed-width form.
     */
    @Query("SELECT * FROM TicketComments WHERE ticketId=:ticketId ORDER BY commentedTime DESC")
    List<TicketCommentEntity> getTicketComments(String ticketId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertTicketComment(TicketCommentEntity comment);

    @Query("DELETE FROM TicketComments WHERE id=:commentId")
    void deleteTicketComment(String commentId);

    @Query("DELETE FROM TicketComments WHERE ticketId=:ticketId")
    void deleteTicketComments(String ticketId);
}
