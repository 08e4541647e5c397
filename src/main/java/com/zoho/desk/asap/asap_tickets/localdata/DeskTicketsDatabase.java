package com.zoho.desk.asap.asap_tickets.localdata;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.gson.Gson;
import com.zoho.desk.asap.api.response.TicketThread;
import com.zoho.desk.asap.asap_tickets.entities.DepartmentEntity;
import com.zoho.desk.asap.asap_tickets.entities.TicketCommentEntity;
import com.zoho.desk.asap.asap_tickets.entities.TicketConversationEntity;
import com.zoho.desk.asap.asap_tickets.entities.TicketDataConverter;
import com.zoho.desk.asap.asap_tickets.entities.TicketEntity;
import com.zoho.desk.asap.asap_tickets.entities.TicketThreadEntity;

import java.util.List;

/**
 * The tickets module's cache ("ASAPTickets.db", built once by TicketsRepository): ticket lists by filter,
 * departments, and each ticket's threads and comments.
 */
@Database(entities = {TicketEntity.class, DepartmentEntity.class, TicketThreadEntity.class, TicketCommentEntity.class},
        version = 2, exportSchema = false)
@TypeConverters(TicketDataConverter.class)
public abstract class DeskTicketsDatabase extends RoomDatabase {

    public static DeskTicketsDatabase instance;

    /** The first version kept the same tables: nothing to change. */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
        }
    };

    public abstract TicketDAO ticketDAO();

    public abstract TicketThreadDAO ticketThreadDAO();

    public abstract TicketCommentDAO ticketCommentDAO();

    public abstract DepartmentDAO departmentDAO();

    /** Keeps a downloaded thread for its ticket. */
    public void saveTicketThread(TicketThread ticketThread) {
        Gson gson = new Gson();
        TicketThreadEntity thread = gson.fromJson(gson.toJson(ticketThread), TicketThreadEntity.class);
        thread.setType("thread");
        ticketThreadDAO().insertTicketThread(thread);
    }

    /**
     * Keeps a downloaded page of a ticket's conversation; the first page (load mode 1) replaces what was kept.
     */
    public void saveConversation(String ticketId, int loadMode, List<? extends TicketConversationEntity> conversation) {
        runInTransaction(() -> {
            if (loadMode == 1) {
                ticketThreadDAO().deleteTicketThreads(ticketId);
                ticketCommentDAO().deleteTicketComments(ticketId);
            }
            for (TicketConversationEntity item : conversation) {
                item.setTicketId(ticketId);
                if (item instanceof TicketThreadEntity) {
                    ticketThreadDAO().insertTicketThread((TicketThreadEntity) item);
                } else {
                    ticketCommentDAO().insertTicketComment((TicketCommentEntity) item);
                }
            }
        });
    }
}
