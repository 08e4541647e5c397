/*
 * Stores chat messages, their layout rows, label key and value pairs and time-zone strings in a
 * Room database, and reads messages back with their layouts attached. Writes go through insertion,
 * update and deletion adapters and two shared statements, all built once in the constructor; each
 * pairs one SQL string with bind code that fills placeholders by position, and each write method
 * runs its statement inside a transaction that commits only when no exception escapes. The message
 * readers select whole chats rows, collect the distinct non-null messageIds into an ArrayMap, fill
 * each key's list from the layout table through __fetchRelationshipLayout, rewind the cursor and
 * then build one ZDMessage per row. The actor and attachment objects are flattened into prefixed
 * columns on write and rebuilt on read only when at least one of their columns is non-null. Every
 * adapter, statement and query works against the one RoomDatabase held in __db.
 */
package com.zoho.desk.conversation.database;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.zoho.desk.conversation.pojo.ZDActorInfo;
import com.zoho.desk.conversation.pojo.ZDAttachment;
import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDLayoutDetail;
import com.zoho.desk.conversation.pojo.ZDMessage;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.collection.ArrayMap;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public final class ChatDaoImpl extends ZDChatDao {
  /**
   * Database that every adapter and shared statement below is built on, and that each method
   * queries and opens and ends its transactions on. It is set once in the constructor and never
   * reassigned.
   */
  public final RoomDatabase __db;

  /**
   * Writes one chats row per ZDChat and replaces any row that conflicts with it. insert and
   * insertChats both use it and differ only in passing one object or a list.
   */
  public final EntityInsertionAdapter<ZDChat> __insertionAdapterOfZDChat;

  /**
   * Writes layout rows for insertColumn, with the same replace-on-conflict rule as the chats
   * adapter. Its eight placeholders follow the column order in its createQuery, which
   * __fetchRelationshipLayout also relies on when it reads rows back by position.
   */
  public final EntityInsertionAdapter<ZDLayoutDetail> __insertionAdapterOfZDLayoutDetail;

  /**
   * Writes ZDTimeZoneEntity rows for updateTimeZone, one timeZones string per row. getTimeZones
   * reads that same single column back.
   */
  public final EntityInsertionAdapter<ZDTimeZoneEntity> __insertionAdapterOfZDTimeZoneEntity;

  /**
   * Writes ZDLabelEntity key and value pairs for updateResource. getResources reads both columns
   * back by name.
   */
  public final EntityInsertionAdapter<ZDLabelEntity> __insertionAdapterOfZDLabelEntity;

  /**
   * Removes ArrayMap chats row matched on the pair of index and sessionId, not on messageId.
   */
  public final EntityDeletionOrUpdateAdapter<ZDChat> __deletionAdapterOfZDChat;

  /**
   * Rewrites every column of ArrayMap chats row matched on the pair of index and sessionId.
   */
  public final EntityDeletionOrUpdateAdapter<ZDChat> __updateAdapterOfZDChat;

  /**
   * Shared statement used only by updateLayoutOnAttachmentDownloaded. acquire hands it out with
   * fresh bindings for each call, and release must follow in a finally block so that it can be
   * handed out again afterwards.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateLayoutValue;

  /**
   * Shared statement used only by deleteTypingMessage, with a single placeholder for the index. It
   * is acquired and released around each call in the same way as the layout statement.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteTypingMessage;

  /**
   * Builds every adapter and shared statement from the given database. Nothing here runs SQL: the
   * anonymous classes only supply query text and bind logic, and the write and read methods use
   * them later.
   */
  public ChatDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The chats row is written from a ZDChat in one statement. createQuery gives the column list,
    // and bind fills positions 1 to 36 in the same order as that list.
    this.__insertionAdapterOfZDChat = new EntityInsertionAdapter<ZDChat>(__db) {
      @Override
      public String createQuery() {
        // 36 columns and 36 placeholders, bound by position in d() below. Adding ArrayMap column needs
        // its name here, one more placeholder, and ArrayMap bind at the matching position in d(). The
        // same change is needed in the update statement and in the readers. With OR REPLACE, ArrayMap
        // conflicting row is deleted and this one is written in full, so columns left null here
        // overwrite stored values with NULL.
        return "INSERT OR REPLACE INTO `chats` (`index`,`sessionId`,`messageId`,`createdTime`,`message`,`type`,`direction`,`status`,`layout`,`text`,`info`,`zdSentTo`,`value`,`errorMessage`,`isSkipped`,`isClickable`,`isRated`,`showSubmitTicket`,`rating`,`skippable`,`showConfirmation`,`submitted`,`showLoading`,`externalInfo`,`appId`,`actorInfo_name`,`actorInfo_id`,`actorInfo_type`,`actorInfo_service`,`actorInfo_photoUrl`,`attachment_name`,`attachment_size`,`attachment_type`,`attachment_createdTime`,`attachment_id`,`attachment_url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills all 36 positions for one ZDChat. A nullable string becomes NULL when it is absent.
      // The eight boolean flags and rating are always bound as numbers, so this method never
      // leaves those columns NULL. Positions 26 to 30 come from the nested actor object and 31 to
      // 36 from the nested attachment.
      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, ZDChat value) {
        // getIndex returns ArrayMap boxed Long. It is checked before bindLong unboxes it, because
        // unboxing ArrayMap null Long throws NullPointerException.
        if (value.getIndex() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getIndex());
        }
        // sessionId and index form the pair that the delete and update statements match on. A row
        // inserted with a null sessionId can't be reached by them later, because `sessionId` =
        // NULL is never true in SQL.
        if (value.getSessionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSessionId());
        }
        // messageId is the key the readers use to find this row's layout entries. A NULL here
        // leaves the message with an empty layout list when it is read back.
        if (value.getMessageId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessageId());
        }
        if (value.getCreatedTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreatedTime());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMessage());
        }
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        if (value.getDirection() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDirection());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStatus());
        }
        if (value.getLayout() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLayout());
        }
        if (value.getText() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getText());
        }
        if (value.getInfo() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getInfo());
        }
        if (value.getZdSentTo() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getZdSentTo());
        }
        if (value.getValue() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getValue());
        }
        if (value.getErrorMessage() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getErrorMessage());
        }
        // Each flag is stored as 1 or 0. For example, a ZDChat with isSkipped true writes 1 at
        // position 15, and every reader turns any non-zero value back into true.
        final int _tmp;
        _tmp = value.isSkipped() ? 1 : 0;
        stmt.bindLong(15, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isClickable() ? 1 : 0;
        stmt.bindLong(16, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isRated() ? 1 : 0;
        stmt.bindLong(17, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isShowSubmitTicket() ? 1 : 0;
        stmt.bindLong(18, _tmp_3);
        // rating is bound without ArrayMap null check and read back with getInt, so it is always written
        // as ArrayMap number, 0 included.
        stmt.bindLong(19, value.getRating());
        final int _tmp_4;
        _tmp_4 = value.isSkippable() ? 1 : 0;
        stmt.bindLong(20, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isShowConfirmation() ? 1 : 0;
        stmt.bindLong(21, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isSubmitted() ? 1 : 0;
        stmt.bindLong(22, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isShowLoading() ? 1 : 0;
        stmt.bindLong(23, _tmp_7);
        if (value.getExternalInfo() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getExternalInfo());
        }
        if (value.getAppId() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getAppId());
        }
        // actorInfo fills positions 26 to 30. A null actorInfo writes five NULLs. A non-null
        // actorInfo whose five fields are all null also writes five NULLs, and the readers turn
        // five NULL columns into a null actorInfo, so that object comes back as null rather than
        // as an empty ZDActorInfo.
        final ZDActorInfo _tmpActorInfo = value.getActorInfo();
        if (_tmpActorInfo != null) {
          if (_tmpActorInfo.getName() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpActorInfo.getName());
          }
          if (_tmpActorInfo.getId() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpActorInfo.getId());
          }
          if (_tmpActorInfo.getType() == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmpActorInfo.getType());
          }
          if (_tmpActorInfo.getService() == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindString(29, _tmpActorInfo.getService());
          }
          if (_tmpActorInfo.getPhotoUrl() == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, _tmpActorInfo.getPhotoUrl());
          }
        } else {
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
        }
        // attachment is flattened into positions 31 to 36, the attachment_ columns. The null rule
        // is the same as for actorInfo: six NULLs are written and six NULLs read back as ArrayMap null
        // attachment.
        final ZDAttachment _tmpAttachment = value.getAttachment();
        if (_tmpAttachment != null) {
          if (_tmpAttachment.getName() == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, _tmpAttachment.getName());
          }
          if (_tmpAttachment.getSize() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindString(32, _tmpAttachment.getSize());
          }
          if (_tmpAttachment.getType() == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindString(33, _tmpAttachment.getType());
          }
          if (_tmpAttachment.getCreatedTime() == null) {
            stmt.bindNull(34);
          } else {
            stmt.bindString(34, _tmpAttachment.getCreatedTime());
          }
          if (_tmpAttachment.getId() == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindString(35, _tmpAttachment.getId());
          }
          if (_tmpAttachment.getUrl() == null) {
            stmt.bindNull(36);
          } else {
            stmt.bindString(36, _tmpAttachment.getUrl());
          }
        } else {
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
          stmt.bindNull(36);
        }
      }
    };
    // Layout rows hold the per-message entries that the readers attach to each ZDMessage by
    // matching this table's messageId column against the chat's messageId.
    this.__insertionAdapterOfZDLayoutDetail = new EntityInsertionAdapter<ZDLayoutDetail>(__db) {
      @Override
      public String createQuery() {
        // Eight columns, bound by position in bind below. __fetchRelationshipLayout reads the same
        // columns back at fixed positions 0 to 7, so a column added here must also be added to its
        // SELECT list and to its position list, in the same place.
        return "INSERT OR REPLACE INTO `layout` (`id`,`messageId`,`type`,`rowIndex`,`arrangement`,`content`,`value`,`isSelected`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, ZDLayoutDetail value) {
        // id, together with messageId, is what updateLayoutOnAttachmentDownloaded matches when it
        // rewrites the value of a single layout row.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // messageId links the row to its chat. __fetchRelationshipLayout only attaches a row whose
        // messageId is non-null and equals the messageId of a chat being read.
        if (value.getMessageId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMessageId());
        }
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        // rowIndex is bound as ArrayMap plain number. The relation reader takes it back with getInt.
        stmt.bindLong(4, value.getRowIndex());
        if (value.getArrangement() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getArrangement());
        }
        if (value.getContent() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContent());
        }
        if (value.getValue() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getValue());
        }
        // isSelected is written as 1 or 0 and comes back as true for any non-zero value.
        final int _tmp;
        _tmp = value.isSelected() ? 1 : 0;
        stmt.bindLong(8, _tmp);
      }
    };
    // One column per row. getTimeZones returns the timeZones value of each row as one element of
    // its list.
    this.__insertionAdapterOfZDTimeZoneEntity = new EntityInsertionAdapter<ZDTimeZoneEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ZDTimeZoneEntity` (`timeZones`) VALUES (?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, ZDTimeZoneEntity value) {
        // A null timeZones is stored as NULL and comes back from getTimeZones as a null element of
        // the list, not as a skipped row.
        if (value.getTimeZones() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTimeZones());
        }
      }
    };
    this.__insertionAdapterOfZDLabelEntity = new EntityInsertionAdapter<ZDLabelEntity>(__db) {
      @Override
      public String createQuery() {
        // A label with the same key as ArrayMap stored one replaces it on conflict, so at most one value
        // per conflicting key survives.
        return "INSERT OR REPLACE INTO `ZDLabelEntity` (`key`,`value`) VALUES (?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, ZDLabelEntity value) {
        // A null key or value is bound as NULL. getResources turns NULL back into null for either
        // field, so a pair written with a null value reads back with a null value.
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        if (value.getValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getValue());
        }
      }
    };
    // Deletes by the index and sessionId pair only. No other field of the passed ZDChat is read
    // when the statement is bound.
    this.__deletionAdapterOfZDChat = new EntityDeletionOrUpdateAdapter<ZDChat>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `chats` WHERE `index` = ? AND `sessionId` = ?";
      }

      // A null index or sessionId binds NULL. Because `index` = NULL is never true in SQL, such a
      // ZDChat deletes nothing and raises no error.
      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, ZDChat value) {
        if (value.getIndex() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getIndex());
        }
        if (value.getSessionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSessionId());
        }
      }
    };
    this.__updateAdapterOfZDChat = new EntityDeletionOrUpdateAdapter<ZDChat>(__db) {
      @Override
      public String createQuery() {
        // 38 placeholders: 36 in SET, in the same order as the insert, then 2 in WHERE. A row that
        // matches nothing updates zero rows without an error. OR ABORT makes ArrayMap constraint
        // violation undo this statement and throw. The throw skips setTransactionSuccessful in
        // updateChat.
        return "UPDATE OR ABORT `chats` SET `index` = ?,`sessionId` = ?,`messageId` = ?,`createdTime` = ?,`message` = ?,`type` = ?,`direction` = ?,`status` = ?,`layout` = ?,`text` = ?,`info` = ?,`zdSentTo` = ?,`value` = ?,`errorMessage` = ?,`isSkipped` = ?,`isClickable` = ?,`isRated` = ?,`showSubmitTicket` = ?,`rating` = ?,`skippable` = ?,`showConfirmation` = ?,`submitted` = ?,`showLoading` = ?,`externalInfo` = ?,`appId` = ?,`actorInfo_name` = ?,`actorInfo_id` = ?,`actorInfo_type` = ?,`actorInfo_service` = ?,`actorInfo_photoUrl` = ?,`attachment_name` = ?,`attachment_size` = ?,`attachment_type` = ?,`attachment_createdTime` = ?,`attachment_id` = ?,`attachment_url` = ? WHERE `index` = ? AND `sessionId` = ?";
      }

      // Fills positions 1 to 36 exactly as the insert adapter's bind does, then repeats the key
      // pair at 37 and 38. Any change to the column order must be made in both bind methods and
      // both SQL strings together, or values would land in the wrong columns.
      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, ZDChat value) {
        if (value.getIndex() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getIndex());
        }
        if (value.getSessionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSessionId());
        }
        if (value.getMessageId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessageId());
        }
        if (value.getCreatedTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreatedTime());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMessage());
        }
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        if (value.getDirection() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDirection());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStatus());
        }
        if (value.getLayout() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLayout());
        }
        if (value.getText() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getText());
        }
        if (value.getInfo() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getInfo());
        }
        if (value.getZdSentTo() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getZdSentTo());
        }
        if (value.getValue() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getValue());
        }
        if (value.getErrorMessage() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getErrorMessage());
        }
        final int _tmp;
        _tmp = value.isSkipped() ? 1 : 0;
        stmt.bindLong(15, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isClickable() ? 1 : 0;
        stmt.bindLong(16, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isRated() ? 1 : 0;
        stmt.bindLong(17, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isShowSubmitTicket() ? 1 : 0;
        stmt.bindLong(18, _tmp_3);
        // rating is written as the plain number it holds, as in the insert, so the update never
        // leaves it NULL.
        stmt.bindLong(19, value.getRating());
        final int _tmp_4;
        _tmp_4 = value.isSkippable() ? 1 : 0;
        stmt.bindLong(20, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isShowConfirmation() ? 1 : 0;
        stmt.bindLong(21, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isSubmitted() ? 1 : 0;
        stmt.bindLong(22, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isShowLoading() ? 1 : 0;
        stmt.bindLong(23, _tmp_7);
        if (value.getExternalInfo() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getExternalInfo());
        }
        if (value.getAppId() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getAppId());
        }
        // Same flattening rule as the insert: ArrayMap null actorInfo sets all five actorInfo_ columns to
        // NULL.
        final ZDActorInfo _tmpActorInfo = value.getActorInfo();
        if (_tmpActorInfo != null) {
          if (_tmpActorInfo.getName() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpActorInfo.getName());
          }
          if (_tmpActorInfo.getId() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpActorInfo.getId());
          }
          if (_tmpActorInfo.getType() == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmpActorInfo.getType());
          }
          if (_tmpActorInfo.getService() == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindString(29, _tmpActorInfo.getService());
          }
          if (_tmpActorInfo.getPhotoUrl() == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, _tmpActorInfo.getPhotoUrl());
          }
        } else {
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
        }
        // attachment fills positions 31 to 36 under the same rule as actorInfo: a null attachment,
        // or one whose six fields are all null, writes six NULLs and reads back as a null
        // attachment.
        final ZDAttachment _tmpAttachment = value.getAttachment();
        if (_tmpAttachment != null) {
          if (_tmpAttachment.getName() == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, _tmpAttachment.getName());
          }
          if (_tmpAttachment.getSize() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindString(32, _tmpAttachment.getSize());
          }
          if (_tmpAttachment.getType() == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindString(33, _tmpAttachment.getType());
          }
          if (_tmpAttachment.getCreatedTime() == null) {
            stmt.bindNull(34);
          } else {
            stmt.bindString(34, _tmpAttachment.getCreatedTime());
          }
          if (_tmpAttachment.getId() == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindString(35, _tmpAttachment.getId());
          }
          if (_tmpAttachment.getUrl() == null) {
            stmt.bindNull(36);
          } else {
            stmt.bindString(36, _tmpAttachment.getUrl());
          }
        } else {
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
          stmt.bindNull(36);
        }
        // Positions 37 and 38 bind the same index and sessionId as positions 1 and 2, here for
        // WHERE. Because SET writes the same pair back, the matched row keeps its key. Binding ArrayMap
        // different pair here would move ArrayMap row to ArrayMap new key.
        if (value.getIndex() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindLong(37, value.getIndex());
        }
        if (value.getSessionId() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getSessionId());
        }
      }
    };
    // Parameters are bound as value, then messageId, then id. That differs from the argument order
    // of updateLayoutOnAttachmentDownloaded, which binds each argument to its own position.
    this.__preparedStmtOfUpdateLayoutValue = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only the value column changes. A row must match both messageId and id, so with messageId
        // m and id c only the layout row for entry c of message m is rewritten.
        final String _query = "UPDATE  layout SET value=?  WHERE messageId=? AND id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTypingMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes only rows whose type is exactly 'ANIMATION' and whose index matches. A row with
        // that index and any other type is kept, and rows of every sessionId with that index
        // match, since sessionId is not part of the condition.
        final String _query = "DELETE FROM chats WHERE type='ANIMATION' AND `index`=?";
        return _query;
      }
    };
  }

  /**
   * Returns a Flowable that yields every ZDLabelEntity row. The query has no ORDER BY, so the list
   * order is whatever SQLite returns, and an empty table gives an empty list, not null.
   */
  @Override
  public io.reactivex.Flowable<List<ZDLabelEntity>> getResources() {
    final String _sql = "SELECT * FROM ZDLabelEntity";
    // No arguments to bind. The statement is not released inside call; finalize releases it once
    // the callable is finalized, so repeated runs of call reuse the same statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoomFlowable.createFlowable(__db, false, new String[]{"ZDLabelEntity"}, new Callable<List<ZDLabelEntity>>() {
      @Override
      public List<ZDLabelEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so their order in the table does not matter here. A missing
          // column throws instead of yielding -1.
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          // The list is sized from the cursor's row count, so it does not need to grow while rows
          // are added.
          final List<ZDLabelEntity> _result = new ArrayList<ZDLabelEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ZDLabelEntity _item;
            _item = new ZDLabelEntity();
            final String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfKey)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfKey);
            }
            _item.setKey(_tmpKey);
            final String _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getString(_cursorIndexOfValue);
            }
            _item.setValue(_tmpValue);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a getter throws part way through the
          // rows.
          _cursor.close();
        }
      }

      // Releases the pooled statement when the garbage collector finalizes this callable. Until
      // then the statement stays held by the callable.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Writes all labels in one transaction. If any insert throws, endTransaction runs without
   * setTransactionSuccessful and none of the list is kept. An empty list commits with nothing
   * written. A label whose key conflicts with a stored one replaces it, as the adapter's query
   * states.
   */
  @Override
  public void updateResource(List<ZDLabelEntity> list) {
    // Room checks that the caller is not inside a suspending transaction before this method opens
    // a blocking one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfZDLabelEntity.insert(list);
      // Marking success is the last step inside try, so a throw from insert skips it and
      // endTransaction rolls the writes back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns a Flowable of every stored timeZones string, one per row of ZDTimeZoneEntity, with
   * nulls kept as null elements. The query has no ORDER BY, so the order is whatever SQLite
   * returns.
   */
  @Override
  public io.reactivex.Flowable<List<String>> getTimeZones() {
    final String _sql = "SELECT timeZones FROM ZDTimeZoneEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoomFlowable.createFlowable(__db, false, new String[]{"ZDTimeZoneEntity"}, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // An empty table gives an empty list, never null.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            // Position 0 is timeZones because it is the only selected column. Adding ArrayMap column in
            // front of it in the SELECT would shift this.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Inserts every time-zone entity in one transaction with replace on conflict. Either the whole
   * list is kept or, if one insert throws, none of it.
   */
  @Override
  public void updateTimeZone(List<ZDTimeZoneEntity> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfZDTimeZoneEntity.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the chats row keyed by the index and sessionId of zdMessage, in its own transaction.
   * handle runs the delete statement for this one object, and a ZDChat that matches no row changes
   * nothing.
   */
  @Override
  public void delete(ZDChat zdMessage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfZDChat.handle(zdMessage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs ZDChatDao's insertMessage inside one transaction, so whatever chats and layout writes it
   * makes are committed together, or dropped together if it throws.
   */
  @Override
  public void insertMessage(ArrayList<ZDChat> chats, List<ZDLayoutDetail> layout) {
    __db.beginTransaction();
    try {
      // The superclass method does the actual writes; this override only adds the transaction
      // around them.
      super.insertMessage(chats, layout);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs ZDChatDao's deleteFailedMessage with old and newMessage inside one transaction, so its
   * steps take effect together or not at all.
   */
  @Override
  public void deleteFailedMessage(ZDMessage old, ZDMessage newMessage) {
    __db.beginTransaction();
    try {
      super.deleteFailedMessage(old, newMessage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the 'ANIMATION' row at the given index. The index is bound before the transaction
   * opens, the delete runs inside it, and the shared statement is released in finally after
   * endTransaction, so it is returned even when the delete throws. Deleting zero rows is not an
   * error; the count from executeUpdateDelete is not used.
   */
  @Override
  public void deleteTypingMessage(long index) {
    __db.assertNotSuspendingTransaction();
    // acquire must be paired with the release in the finally block below; the statement is handed
    // out again only after that release.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTypingMessage.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, index);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, so the statement stays held until the transaction has
      // finished, whether it committed or rolled back.
      __preparedStmtOfDeleteTypingMessage.release(_stmt);
    }
  }

  /**
   * Returns a Flowable of a list holding at most one ZDMessage: the chats row for sessionId and
   * appId with the greatest createdTime, ties broken by the greater index. For example, two rows
   * with equal createdTime and indexes 4 and 7 yield the row with 7. No match gives an empty list.
   */
  @Override
  public io.reactivex.Flowable<List<ZDMessage>> getLastChats(final String sessionId, final String appId) {
    final String _sql = "SELECT * FROM chats WHERE sessionId=? AND appId=? ORDER BY  createdTime DESC , `index` DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null sessionId binds NULL, and sessionId=NULL never matches in SQL, so the list comes back
    // empty. The same holds for a null appId.
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    if (appId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appId);
    }
    // The table array names layout as well as chats, because the callable reads from both tables.
    return RxRoomFlowable.createFlowable(__db, false, new String[]{"layout","chats"}, new Callable<List<ZDMessage>>() {
      @Override
      public List<ZDMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          // All 36 column positions are looked up by name once, before the loops, and the lookup
          // throws if the result lacks any of them.
          final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "layout");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
          final int _cursorIndexOfZdSentTo = CursorUtil.getColumnIndexOrThrow(_cursor, "zdSentTo");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "errorMessage");
          final int _cursorIndexOfIsSkipped = CursorUtil.getColumnIndexOrThrow(_cursor, "isSkipped");
          final int _cursorIndexOfIsClickable = CursorUtil.getColumnIndexOrThrow(_cursor, "isClickable");
          final int _cursorIndexOfIsRated = CursorUtil.getColumnIndexOrThrow(_cursor, "isRated");
          final int _cursorIndexOfShowSubmitTicket = CursorUtil.getColumnIndexOrThrow(_cursor, "showSubmitTicket");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfSkippable = CursorUtil.getColumnIndexOrThrow(_cursor, "skippable");
          final int _cursorIndexOfShowConfirmation = CursorUtil.getColumnIndexOrThrow(_cursor, "showConfirmation");
          final int _cursorIndexOfSubmitted = CursorUtil.getColumnIndexOrThrow(_cursor, "submitted");
          final int _cursorIndexOfShowLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "showLoading");
          final int _cursorIndexOfExternalInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "externalInfo");
          final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
          final int _cursorIndexOfActorInfoName = CursorUtil.getColumnIndexOrThrow(_cursor, "actorInfo_name");
          final int _cursorIndexOfActorInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "actorInfo_id");
          final int _cursorIndexOfActorInfoType = CursorUtil.getColumnIndexOrThrow(_cursor, "actorInfo_type");
          final int _cursorIndexOfActorInfoService = CursorUtil.getColumnIndexOrThrow(_cursor, "actorInfo_service");
          final int _cursorIndexOfActorInfoPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "actorInfo_photoUrl");
          final int _cursorIndexOfAttachmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_name");
          final int _cursorIndexOfAttachmentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_size");
          final int _cursorIndexOfAttachmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_type");
          final int _cursorIndexOfAttachmentCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_createdTime");
          final int _cursorIndexOfAttachmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_id");
          final int _cursorIndexOfAttachmentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_url");
          // Maps each distinct non-null messageId to the list that will hold its layout rows. For
          // example, rows with messageIds m1, m1 and m2 give the two keys m1 and m2, each with one
          // empty list.
          final ArrayMap<String, ArrayList<ZDLayoutDetail>> _collectionlayout = new ArrayMap<String, ArrayList<ZDLayoutDetail>>();
          while (_cursor.moveToNext()) {
            // Rows with ArrayMap NULL messageId get no key. They receive ArrayMap fresh empty list in the second
            // pass.
            if (!_cursor.isNull(_cursorIndexOfMessageId)) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfMessageId);
              // Checking before putting keeps exactly one list per messageId, so both m1 rows end
              // up pointing at the same list object.
              ArrayList<ZDLayoutDetail> _tmpLayoutTmpCollection = _collectionlayout.get(_tmpKey);
              if (_tmpLayoutTmpCollection == null) {
                _tmpLayoutTmpCollection = new ArrayList<ZDLayoutDetail>();
                _collectionlayout.put(_tmpKey, _tmpLayoutTmpCollection);
              }
            }
          }
          // The first loop left the cursor after the last row. Moving to -1 puts it before the
          // first row, so the first moveToNext of the second loop lands on row 0; without this the
          // second loop would add nothing.
          _cursor.moveToPosition(-1);
          // Layouts are fetched after all keys are known and before any ZDMessage is built, so
          // each list is already filled when it is attached below.
          __fetchRelationshipLayout(_collectionlayout);
          // One ZDMessage is added per cursor row, so the row count is also the final size of the
          // list.
          final List<ZDMessage> _result = new ArrayList<ZDMessage>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ZDMessage _item;
            ZDChat _tmpChat = null;
            // Each column is read into a local first. The locals are used only if the row turns
            // out not to be all NULL further down.
            final Long _tmpIndex;
            if (_cursor.isNull(_cursorIndexOfIndex)) {
              _tmpIndex = null;
            } else {
              _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
            }
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            final String _tmpMessageId;
            if (_cursor.isNull(_cursorIndexOfMessageId)) {
              _tmpMessageId = null;
            } else {
              _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            }
            final String _tmpCreatedTime;
            if (_cursor.isNull(_cursorIndexOfCreatedTime)) {
              _tmpCreatedTime = null;
            } else {
              _tmpCreatedTime = _cursor.getString(_cursorIndexOfCreatedTime);
            }
            final String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmpDirection;
            if (_cursor.isNull(_cursorIndexOfDirection)) {
              _tmpDirection = null;
            } else {
              _tmpDirection = _cursor.getString(_cursorIndexOfDirection);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final String _tmpLayout;
            if (_cursor.isNull(_cursorIndexOfLayout)) {
              _tmpLayout = null;
            } else {
              _tmpLayout = _cursor.getString(_cursorIndexOfLayout);
            }
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            final String _tmpInfo;
            if (_cursor.isNull(_cursorIndexOfInfo)) {
              _tmpInfo = null;
            } else {
              _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
            }
            final String _tmpZdSentTo;
            if (_cursor.isNull(_cursorIndexOfZdSentTo)) {
              _tmpZdSentTo = null;
            } else {
              _tmpZdSentTo = _cursor.getString(_cursorIndexOfZdSentTo);
            }
            final String _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getString(_cursorIndexOfValue);
            }
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            // Flags are read with getInt, and any non-zero value means true: a stored 1 gives true
            // and 0 gives false.
            final boolean _tmpIsSkipped;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSkipped);
            _tmpIsSkipped = _tmp != 0;
            final boolean _tmpIsClickable;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsClickable);
            _tmpIsClickable = _tmp_1 != 0;
            final boolean _tmpIsRated;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsRated);
            _tmpIsRated = _tmp_2 != 0;
            final boolean _tmpShowSubmitTicket;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfShowSubmitTicket);
            _tmpShowSubmitTicket = _tmp_3 != 0;
            // rating is taken as the int that is stored, with no null check, as the write side
            // always binds a number.
            final int _tmpRating;
            _tmpRating = _cursor.getInt(_cursorIndexOfRating);
            final boolean _tmpSkippable;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfSkippable);
            _tmpSkippable = _tmp_4 != 0;
            final boolean _tmpShowConfirmation;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfShowConfirmation);
            _tmpShowConfirmation = _tmp_5 != 0;
            final boolean _tmpSubmitted;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfSubmitted);
            _tmpSubmitted = _tmp_6 != 0;
            final boolean _tmpShowLoading;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfShowLoading);
            _tmpShowLoading = _tmp_7 != 0;
            final String _tmpExternalInfo;
            if (_cursor.isNull(_cursorIndexOfExternalInfo)) {
              _tmpExternalInfo = null;
            } else {
              _tmpExternalInfo = _cursor.getString(_cursorIndexOfExternalInfo);
            }
            final String _tmpAppId;
            if (_cursor.isNull(_cursorIndexOfAppId)) {
              _tmpAppId = null;
            } else {
              _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
            }
            final ZDActorInfo _tmpActorInfo;
            // The actor object is built if any of its five columns is non-null. A row with only
            // actorInfo_name set gives a ZDActorInfo with that name and null id, type, service and
            // photoUrl.
            if (!(_cursor.isNull(_cursorIndexOfActorInfoName) && _cursor.isNull(_cursorIndexOfActorInfoId) && _cursor.isNull(_cursorIndexOfActorInfoType) && _cursor.isNull(_cursorIndexOfActorInfoService) && _cursor.isNull(_cursorIndexOfActorInfoPhotoUrl))) {
              _tmpActorInfo = new ZDActorInfo();
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfActorInfoName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfActorInfoName);
              }
              _tmpActorInfo.setName(_tmpName);
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfActorInfoId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfActorInfoId);
              }
              _tmpActorInfo.setId(_tmpId);
              final String _tmpType_1;
              if (_cursor.isNull(_cursorIndexOfActorInfoType)) {
                _tmpType_1 = null;
              } else {
                _tmpType_1 = _cursor.getString(_cursorIndexOfActorInfoType);
              }
              _tmpActorInfo.setType(_tmpType_1);
              final String _tmpService;
              if (_cursor.isNull(_cursorIndexOfActorInfoService)) {
                _tmpService = null;
              } else {
                _tmpService = _cursor.getString(_cursorIndexOfActorInfoService);
              }
              _tmpActorInfo.setService(_tmpService);
              final String _tmpPhotoUrl;
              if (_cursor.isNull(_cursorIndexOfActorInfoPhotoUrl)) {
                _tmpPhotoUrl = null;
              } else {
                _tmpPhotoUrl = _cursor.getString(_cursorIndexOfActorInfoPhotoUrl);
              }
              _tmpActorInfo.setPhotoUrl(_tmpPhotoUrl);
            } else {
              _tmpActorInfo = null;
            }
            final ZDAttachment _tmpAttachment;
            // The attachment follows the same rule over its six columns: one non-null column is
            // enough to build a ZDAttachment, with the other fields left null.
            if (!(_cursor.isNull(_cursorIndexOfAttachmentName) && _cursor.isNull(_cursorIndexOfAttachmentSize) && _cursor.isNull(_cursorIndexOfAttachmentType) && _cursor.isNull(_cursorIndexOfAttachmentCreatedTime) && _cursor.isNull(_cursorIndexOfAttachmentId) && _cursor.isNull(_cursorIndexOfAttachmentUrl))) {
              _tmpAttachment = new ZDAttachment();
              final String _tmpName_1;
              if (_cursor.isNull(_cursorIndexOfAttachmentName)) {
                _tmpName_1 = null;
              } else {
                _tmpName_1 = _cursor.getString(_cursorIndexOfAttachmentName);
              }
              _tmpAttachment.setName(_tmpName_1);
              final String _tmpSize;
              if (_cursor.isNull(_cursorIndexOfAttachmentSize)) {
                _tmpSize = null;
              } else {
                _tmpSize = _cursor.getString(_cursorIndexOfAttachmentSize);
              }
              _tmpAttachment.setSize(_tmpSize);
              final String _tmpType_2;
              if (_cursor.isNull(_cursorIndexOfAttachmentType)) {
                _tmpType_2 = null;
              } else {
                _tmpType_2 = _cursor.getString(_cursorIndexOfAttachmentType);
              }
              _tmpAttachment.setType(_tmpType_2);
              final String _tmpCreatedTime_1;
              if (_cursor.isNull(_cursorIndexOfAttachmentCreatedTime)) {
                _tmpCreatedTime_1 = null;
              } else {
                _tmpCreatedTime_1 = _cursor.getString(_cursorIndexOfAttachmentCreatedTime);
              }
              _tmpAttachment.setCreatedTime(_tmpCreatedTime_1);
              final String _tmpId_1;
              if (_cursor.isNull(_cursorIndexOfAttachmentId)) {
                _tmpId_1 = null;
              } else {
                _tmpId_1 = _cursor.getString(_cursorIndexOfAttachmentId);
              }
              _tmpAttachment.setId(_tmpId_1);
              final String _tmpUrl;
              if (_cursor.isNull(_cursorIndexOfAttachmentUrl)) {
                _tmpUrl = null;
              } else {
                _tmpUrl = _cursor.getString(_cursorIndexOfAttachmentUrl);
              }
              _tmpAttachment.setUrl(_tmpUrl);
            } else {
              _tmpAttachment = null;
            }
            // The chat is built unless every column is NULL. Even then, ArrayMap ZDMessage is still
            // added, with ArrayMap null chat and an empty layout list.
            if (!(_cursor.isNull(_cursorIndexOfIndex) && _cursor.isNull(_cursorIndexOfSessionId) && _cursor.isNull(_cursorIndexOfMessageId) && _cursor.isNull(_cursorIndexOfCreatedTime) && _cursor.isNull(_cursorIndexOfMessage) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfDirection) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfLayout) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfInfo) && _cursor.isNull(_cursorIndexOfZdSentTo) && _cursor.isNull(_cursorIndexOfValue) && _cursor.isNull(_cursorIndexOfErrorMessage) && _cursor.isNull(_cursorIndexOfIsSkipped) && _cursor.isNull(_cursorIndexOfIsClickable) && _cursor.isNull(_cursorIndexOfIsRated) && _cursor.isNull(_cursorIndexOfShowSubmitTicket) && _cursor.isNull(_cursorIndexOfRating) && _cursor.isNull(_cursorIndexOfSkippable) && _cursor.isNull(_cursorIndexOfShowConfirmation) && _cursor.isNull(_cursorIndexOfSubmitted) && _cursor.isNull(_cursorIndexOfShowLoading) && _cursor.isNull(_cursorIndexOfExternalInfo) && _cursor.isNull(_cursorIndexOfAppId) && _cursor.isNull(_cursorIndexOfActorInfoName) && _cursor.isNull(_cursorIndexOfActorInfoId) && _cursor.isNull(_cursorIndexOfActorInfoType) && _cursor.isNull(_cursorIndexOfActorInfoService) && _cursor.isNull(_cursorIndexOfActorInfoPhotoUrl) && _cursor.isNull(_cursorIndexOfAttachmentName) && _cursor.isNull(_cursorIndexOfAttachmentSize) && _cursor.isNull(_cursorIndexOfAttachmentType) && _cursor.isNull(_cursorIndexOfAttachmentCreatedTime) && _cursor.isNull(_cursorIndexOfAttachmentId) && _cursor.isNull(_cursorIndexOfAttachmentUrl))) {
              // Rows written through this class's insert and update always carry numbers in the
              // flag and rating columns, so for those rows the test above passes and a chat is
              // built.
              _tmpChat = new ZDChat();
              _tmpChat.setIndex(_tmpIndex);
              _tmpChat.setSessionId(_tmpSessionId);
              _tmpChat.setMessageId(_tmpMessageId);
              _tmpChat.setCreatedTime(_tmpCreatedTime);
              _tmpChat.setMessage(_tmpMessage);
              _tmpChat.setType(_tmpType);
              _tmpChat.setDirection(_tmpDirection);
              _tmpChat.setStatus(_tmpStatus);
              _tmpChat.setLayout(_tmpLayout);
              _tmpChat.setText(_tmpText);
              _tmpChat.setInfo(_tmpInfo);
              _tmpChat.setZdSentTo(_tmpZdSentTo);
              _tmpChat.setValue(_tmpValue);
              _tmpChat.setErrorMessage(_tmpErrorMessage);
              _tmpChat.setSkipped(_tmpIsSkipped);
              _tmpChat.setClickable(_tmpIsClickable);
              _tmpChat.setRated(_tmpIsRated);
              _tmpChat.setShowSubmitTicket(_tmpShowSubmitTicket);
              _tmpChat.setRating(_tmpRating);
              _tmpChat.setSkippable(_tmpSkippable);
              _tmpChat.setShowConfirmation(_tmpShowConfirmation);
              _tmpChat.setSubmitted(_tmpSubmitted);
              _tmpChat.setShowLoading(_tmpShowLoading);
              _tmpChat.setExternalInfo(_tmpExternalInfo);
              _tmpChat.setAppId(_tmpAppId);
              _tmpChat.setActorInfo(_tmpActorInfo);
              _tmpChat.setAttachment(_tmpAttachment);
            }
            // Rows that share ArrayMap messageId get the same list instance from _collectionlayout.
            // Changing one message's layouts changes the others' as well.
            ArrayList<ZDLayoutDetail> _layoutCollection;
            if (!_cursor.isNull(_cursorIndexOfMessageId)) {
              final String _tmpKey_1 = _cursor.getString(_cursorIndexOfMessageId);
              _layoutCollection = _collectionlayout.get(_tmpKey_1);
            } else {
              _layoutCollection = null;
            }
            // Layouts are never null: rows with ArrayMap NULL messageId, or with no key, get ArrayMap new empty
            // list.
            if (_layoutCollection == null) {
              _layoutCollection = new ArrayList<ZDLayoutDetail>();
            }
            // Each row yields one ZDMessage, even when its chat is null, so no row is dropped from
            // the result.
            _item = new ZDMessage();
            _item.setChat(_tmpChat);
            _item.setLayouts(_layoutCollection);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns a Flowable of every ZDMessage whose chats row has this messageId, in no fixed order
   * since there is no ORDER BY. A null messageId matches nothing and gives an empty list. Because
   * every matched row has the same messageId, the layout map ends up with at most one key.
   */
  @Override
  public io.reactivex.Flowable<List<ZDMessage>> getMessage(final String messageId) {
    final String _sql = "SELECT * FROM chats WHERE  messageId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
    }
    // Same table pair as getLastChats, since this callable also reads layout rows for the chats it
    // finds.
    return RxRoomFlowable.createFlowable(__db, false, new String[]{"layout","chats"}, new Callable<List<ZDMessage>>() {
      @Override
      public List<ZDMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "layout");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
          final int _cursorIndexOfZdSentTo = CursorUtil.getColumnIndexOrThrow(_cursor, "zdSentTo");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "errorMessage");
          final int _cursorIndexOfIsSkipped = CursorUtil.getColumnIndexOrThrow(_cursor, "isSkipped");
          final int _cursorIndexOfIsClickable = CursorUtil.getColumnIndexOrThrow(_cursor, "isClickable");
          final int _cursorIndexOfIsRated = CursorUtil.getColumnIndexOrThrow(_cursor, "isRated");
          final int _cursorIndexOfShowSubmitTicket = CursorUtil.getColumnIndexOrThrow(_cursor, "showSubmitTicket");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfSkippable = CursorUtil.getColumnIndexOrThrow(_cursor, "skippable");
          final int _cursorIndexOfShowConfirmation = CursorUtil.getColumnIndexOrThrow(_cursor, "showConfirmation");
          final int _cursorIndexOfSubmitted = CursorUtil.getColumnIndexOrThrow(_cursor, "submitted");
          final int _cursorIndexOfShowLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "showLoading");
          final int _cursorIndexOfExternalInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "externalInfo");
          final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
          final int _cursorIndexOfActorInfoName = CursorUtil.getColumnIndexOrThrow(_cursor, "actorInfo_name");
          final int _cursorIndexOfActorInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "actorInfo_id");
          final int _cursorIndexOfActorInfoType = CursorUtil.getColumnIndexOrThrow(_cursor, "actorInfo_type");
          final int _cursorIndexOfActorInfoService = CursorUtil.getColumnIndexOrThrow(_cursor, "actorInfo_service");
          final int _cursorIndexOfActorInfoPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "actorInfo_photoUrl");
          final int _cursorIndexOfAttachmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_name");
          final int _cursorIndexOfAttachmentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_size");
          final int _cursorIndexOfAttachmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_type");
          final int _cursorIndexOfAttachmentCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_createdTime");
          final int _cursorIndexOfAttachmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_id");
          final int _cursorIndexOfAttachmentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_url");
          final ArrayMap<String, ArrayList<ZDLayoutDetail>> _collectionlayout = new ArrayMap<String, ArrayList<ZDLayoutDetail>>();
          // First pass, as in getLastChats: collects the distinct non-null messageIds; here that
          // is at most the one being searched for.
          while (_cursor.moveToNext()) {
            if (!_cursor.isNull(_cursorIndexOfMessageId)) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfMessageId);
              ArrayList<ZDLayoutDetail> _tmpLayoutTmpCollection = _collectionlayout.get(_tmpKey);
              if (_tmpLayoutTmpCollection == null) {
                _tmpLayoutTmpCollection = new ArrayList<ZDLayoutDetail>();
                _collectionlayout.put(_tmpKey, _tmpLayoutTmpCollection);
              }
            }
          }
          // Rewinds before the second pass, for the same reason as in getLastChats.
          _cursor.moveToPosition(-1);
          // With a single key, the layout query binds one parameter and every matched row shares
          // the one filled list.
          __fetchRelationshipLayout(_collectionlayout);
          final List<ZDMessage> _result = new ArrayList<ZDMessage>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ZDMessage _item;
            ZDChat _tmpChat = null;
            final Long _tmpIndex;
            if (_cursor.isNull(_cursorIndexOfIndex)) {
              _tmpIndex = null;
            } else {
              _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
            }
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            final String _tmpMessageId;
            if (_cursor.isNull(_cursorIndexOfMessageId)) {
              _tmpMessageId = null;
            } else {
              _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            }
            final String _tmpCreatedTime;
            if (_cursor.isNull(_cursorIndexOfCreatedTime)) {
              _tmpCreatedTime = null;
            } else {
              _tmpCreatedTime = _cursor.getString(_cursorIndexOfCreatedTime);
            }
            final String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmpDirection;
            if (_cursor.isNull(_cursorIndexOfDirection)) {
              _tmpDirection = null;
            } else {
              _tmpDirection = _cursor.getString(_cursorIndexOfDirection);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final String _tmpLayout;
            if (_cursor.isNull(_cursorIndexOfLayout)) {
              _tmpLayout = null;
            } else {
              _tmpLayout = _cursor.getString(_cursorIndexOfLayout);
            }
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            final String _tmpInfo;
            if (_cursor.isNull(_cursorIndexOfInfo)) {
              _tmpInfo = null;
            } else {
              _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
            }
            final String _tmpZdSentTo;
            if (_cursor.isNull(_cursorIndexOfZdSentTo)) {
              _tmpZdSentTo = null;
            } else {
              _tmpZdSentTo = _cursor.getString(_cursorIndexOfZdSentTo);
            }
            final String _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getString(_cursorIndexOfValue);
            }
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final boolean _tmpIsSkipped;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSkipped);
            _tmpIsSkipped = _tmp != 0;
            final boolean _tmpIsClickable;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsClickable);
            _tmpIsClickable = _tmp_1 != 0;
            final boolean _tmpIsRated;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsRated);
            _tmpIsRated = _tmp_2 != 0;
            final boolean _tmpShowSubmitTicket;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfShowSubmitTicket);
            _tmpShowSubmitTicket = _tmp_3 != 0;
            final int _tmpRating;
            _tmpRating = _cursor.getInt(_cursorIndexOfRating);
            final boolean _tmpSkippable;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfSkippable);
            _tmpSkippable = _tmp_4 != 0;
            final boolean _tmpShowConfirmation;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfShowConfirmation);
            _tmpShowConfirmation = _tmp_5 != 0;
            final boolean _tmpSubmitted;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfSubmitted);
            _tmpSubmitted = _tmp_6 != 0;
            final boolean _tmpShowLoading;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfShowLoading);
            _tmpShowLoading = _tmp_7 != 0;
            final String _tmpExternalInfo;
            if (_cursor.isNull(_cursorIndexOfExternalInfo)) {
              _tmpExternalInfo = null;
            } else {
              _tmpExternalInfo = _cursor.getString(_cursorIndexOfExternalInfo);
            }
            final String _tmpAppId;
            if (_cursor.isNull(_cursorIndexOfAppId)) {
              _tmpAppId = null;
            } else {
              _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
            }
            final ZDActorInfo _tmpActorInfo;
            if (!(_cursor.isNull(_cursorIndexOfActorInfoName) && _cursor.isNull(_cursorIndexOfActorInfoId) && _cursor.isNull(_cursorIndexOfActorInfoType) && _cursor.isNull(_cursorIndexOfActorInfoService) && _cursor.isNull(_cursorIndexOfActorInfoPhotoUrl))) {
              _tmpActorInfo = new ZDActorInfo();
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfActorInfoName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfActorInfoName);
              }
              _tmpActorInfo.setName(_tmpName);
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfActorInfoId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfActorInfoId);
              }
              _tmpActorInfo.setId(_tmpId);
              final String _tmpType_1;
              if (_cursor.isNull(_cursorIndexOfActorInfoType)) {
                _tmpType_1 = null;
              } else {
                _tmpType_1 = _cursor.getString(_cursorIndexOfActorInfoType);
              }
              _tmpActorInfo.setType(_tmpType_1);
              final String _tmpService;
              if (_cursor.isNull(_cursorIndexOfActorInfoService)) {
                _tmpService = null;
              } else {
                _tmpService = _cursor.getString(_cursorIndexOfActorInfoService);
              }
              _tmpActorInfo.setService(_tmpService);
              final String _tmpPhotoUrl;
              if (_cursor.isNull(_cursorIndexOfActorInfoPhotoUrl)) {
                _tmpPhotoUrl = null;
              } else {
                _tmpPhotoUrl = _cursor.getString(_cursorIndexOfActorInfoPhotoUrl);
              }
              _tmpActorInfo.setPhotoUrl(_tmpPhotoUrl);
            } else {
              _tmpActorInfo = null;
            }
            final ZDAttachment _tmpAttachment;
            if (!(_cursor.isNull(_cursorIndexOfAttachmentName) && _cursor.isNull(_cursorIndexOfAttachmentSize) && _cursor.isNull(_cursorIndexOfAttachmentType) && _cursor.isNull(_cursorIndexOfAttachmentCreatedTime) && _cursor.isNull(_cursorIndexOfAttachmentId) && _cursor.isNull(_cursorIndexOfAttachmentUrl))) {
              _tmpAttachment = new ZDAttachment();
              final String _tmpName_1;
              if (_cursor.isNull(_cursorIndexOfAttachmentName)) {
                _tmpName_1 = null;
              } else {
                _tmpName_1 = _cursor.getString(_cursorIndexOfAttachmentName);
              }
              _tmpAttachment.setName(_tmpName_1);
              final String _tmpSize;
              if (_cursor.isNull(_cursorIndexOfAttachmentSize)) {
                _tmpSize = null;
              } else {
                _tmpSize = _cursor.getString(_cursorIndexOfAttachmentSize);
              }
              _tmpAttachment.setSize(_tmpSize);
              final String _tmpType_2;
              if (_cursor.isNull(_cursorIndexOfAttachmentType)) {
                _tmpType_2 = null;
              } else {
                _tmpType_2 = _cursor.getString(_cursorIndexOfAttachmentType);
              }
              _tmpAttachment.setType(_tmpType_2);
              final String _tmpCreatedTime_1;
              if (_cursor.isNull(_cursorIndexOfAttachmentCreatedTime)) {
                _tmpCreatedTime_1 = null;
              } else {
                _tmpCreatedTime_1 = _cursor.getString(_cursorIndexOfAttachmentCreatedTime);
              }
              _tmpAttachment.setCreatedTime(_tmpCreatedTime_1);
              final String _tmpId_1;
              if (_cursor.isNull(_cursorIndexOfAttachmentId)) {
                _tmpId_1 = null;
              } else {
                _tmpId_1 = _cursor.getString(_cursorIndexOfAttachmentId);
              }
              _tmpAttachment.setId(_tmpId_1);
              final String _tmpUrl;
              if (_cursor.isNull(_cursorIndexOfAttachmentUrl)) {
                _tmpUrl = null;
              } else {
                _tmpUrl = _cursor.getString(_cursorIndexOfAttachmentUrl);
              }
              _tmpAttachment.setUrl(_tmpUrl);
            } else {
              _tmpAttachment = null;
            }
            // A chat is built unless all 36 columns are NULL, the same rule the other list readers
            // use.
            if (!(_cursor.isNull(_cursorIndexOfIndex) && _cursor.isNull(_cursorIndexOfSessionId) && _cursor.isNull(_cursorIndexOfMessageId) && _cursor.isNull(_cursorIndexOfCreatedTime) && _cursor.isNull(_cursorIndexOfMessage) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfDirection) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfLayout) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfInfo) && _cursor.isNull(_cursorIndexOfZdSentTo) && _cursor.isNull(_cursorIndexOfValue) && _cursor.isNull(_cursorIndexOfErrorMessage) && _cursor.isNull(_cursorIndexOfIsSkipped) && _cursor.isNull(_cursorIndexOfIsClickable) && _cursor.isNull(_cursorIndexOfIsRated) && _cursor.isNull(_cursorIndexOfShowSubmitTicket) && _cursor.isNull(_cursorIndexOfRating) && _cursor.isNull(_cursorIndexOfSkippable) && _cursor.isNull(_cursorIndexOfShowConfirmation) && _cursor.isNull(_cursorIndexOfSubmitted) && _cursor.isNull(_cursorIndexOfShowLoading) && _cursor.isNull(_cursorIndexOfExternalInfo) && _cursor.isNull(_cursorIndexOfAppId) && _cursor.isNull(_cursorIndexOfActorInfoName) && _cursor.isNull(_cursorIndexOfActorInfoId) && _cursor.isNull(_cursorIndexOfActorInfoType) && _cursor.isNull(_cursorIndexOfActorInfoService) && _cursor.isNull(_cursorIndexOfActorInfoPhotoUrl) && _cursor.isNull(_cursorIndexOfAttachmentName) && _cursor.isNull(_cursorIndexOfAttachmentSize) && _cursor.isNull(_cursorIndexOfAttachmentType) && _cursor.isNull(_cursorIndexOfAttachmentCreatedTime) && _cursor.isNull(_cursorIndexOfAttachmentId) && _cursor.isNull(_cursorIndexOfAttachmentUrl))) {
              _tmpChat = new ZDChat();
              _tmpChat.setIndex(_tmpIndex);
              _tmpChat.setSessionId(_tmpSessionId);
              _tmpChat.setMessageId(_tmpMessageId);
              _tmpChat.setCreatedTime(_tmpCreatedTime);
              _tmpChat.setMessage(_tmpMessage);
              _tmpChat.setType(_tmpType);
              _tmpChat.setDirection(_tmpDirection);
              _tmpChat.setStatus(_tmpStatus);
              _tmpChat.setLayout(_tmpLayout);
              _tmpChat.setText(_tmpText);
              _tmpChat.setInfo(_tmpInfo);
              _tmpChat.setZdSentTo(_tmpZdSentTo);
              _tmpChat.setValue(_tmpValue);
              _tmpChat.setErrorMessage(_tmpErrorMessage);
              _tmpChat.setSkipped(_tmpIsSkipped);
              _tmpChat.setClickable(_tmpIsClickable);
              _tmpChat.setRated(_tmpIsRated);
              _tmpChat.setShowSubmitTicket(_tmpShowSubmitTicket);
              _tmpChat.setRating(_tmpRating);
              _tmpChat.setSkippable(_tmpSkippable);
              _tmpChat.setShowConfirmation(_tmpShowConfirmation);
              _tmpChat.setSubmitted(_tmpSubmitted);
              _tmpChat.setShowLoading(_tmpShowLoading);
              _tmpChat.setExternalInfo(_tmpExternalInfo);
              _tmpChat.setAppId(_tmpAppId);
              _tmpChat.setActorInfo(_tmpActorInfo);
              _tmpChat.setAttachment(_tmpAttachment);
            }
            ArrayList<ZDLayoutDetail> _layoutCollection;
            if (!_cursor.isNull(_cursorIndexOfMessageId)) {
              final String _tmpKey_1 = _cursor.getString(_cursorIndexOfMessageId);
              _layoutCollection = _collectionlayout.get(_tmpKey_1);
            } else {
              _layoutCollection = null;
            }
            // A row whose messageId is NULL cannot be matched here, but the null check still gives
            // it an empty list rather than null.
            if (_layoutCollection == null) {
              _layoutCollection = new ArrayList<ZDLayoutDetail>();
            }
            _item = new ZDMessage();
            _item.setChat(_tmpChat);
            _item.setLayouts(_layoutCollection);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Runs synchronously on the calling thread and returns the first chats row whose index equals
   * the argument, with its layouts, or null when no row matches. Rows of several sessionIds can
   * share one index, and without ORDER BY the query does not fix which of them comes first.
   */
  @Override
  public ZDMessage getMessageSingleFetch(long index) {
    final String _sql = "SELECT * FROM chats WHERE  `index`=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The index is ArrayMap primitive long, so there is no null case to bind.
    _statement.bindLong(_argIndex, index);
    // Room checks that the caller is not inside a suspending transaction before the blocking query
    // runs.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "layout");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
      final int _cursorIndexOfZdSentTo = CursorUtil.getColumnIndexOrThrow(_cursor, "zdSentTo");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "errorMessage");
      final int _cursorIndexOfIsSkipped = CursorUtil.getColumnIndexOrThrow(_cursor, "isSkipped");
      final int _cursorIndexOfIsClickable = CursorUtil.getColumnIndexOrThrow(_cursor, "isClickable");
      final int _cursorIndexOfIsRated = CursorUtil.getColumnIndexOrThrow(_cursor, "isRated");
      final int _cursorIndexOfShowSubmitTicket = CursorUtil.getColumnIndexOrThrow(_cursor, "showSubmitTicket");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfSkippable = CursorUtil.getColumnIndexOrThrow(_cursor, "skippable");
      final int _cursorIndexOfShowConfirmation = CursorUtil.getColumnIndexOrThrow(_cursor, "showConfirmation");
      final int _cursorIndexOfSubmitted = CursorUtil.getColumnIndexOrThrow(_cursor, "submitted");
      final int _cursorIndexOfShowLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "showLoading");
      final int _cursorIndexOfExternalInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "externalInfo");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfActorInfoName = CursorUtil.getColumnIndexOrThrow(_cursor, "actorInfo_name");
      final int _cursorIndexOfActorInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "actorInfo_id");
      final int _cursorIndexOfActorInfoType = CursorUtil.getColumnIndexOrThrow(_cursor, "actorInfo_type");
      final int _cursorIndexOfActorInfoService = CursorUtil.getColumnIndexOrThrow(_cursor, "actorInfo_service");
      final int _cursorIndexOfActorInfoPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "actorInfo_photoUrl");
      final int _cursorIndexOfAttachmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_name");
      final int _cursorIndexOfAttachmentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_size");
      final int _cursorIndexOfAttachmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_type");
      final int _cursorIndexOfAttachmentCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_createdTime");
      final int _cursorIndexOfAttachmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_id");
      final int _cursorIndexOfAttachmentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_url");
      final ArrayMap<String, ArrayList<ZDLayoutDetail>> _collectionlayout = new ArrayMap<String, ArrayList<ZDLayoutDetail>>();
      // The first pass still collects the messageIds of every matching row, so layouts are fetched
      // for all of them even though only the first row becomes the result.
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_cursorIndexOfMessageId)) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfMessageId);
          ArrayList<ZDLayoutDetail> _tmpLayoutTmpCollection = _collectionlayout.get(_tmpKey);
          if (_tmpLayoutTmpCollection == null) {
            _tmpLayoutTmpCollection = new ArrayList<ZDLayoutDetail>();
            _collectionlayout.put(_tmpKey, _tmpLayoutTmpCollection);
          }
        }
      }
      _cursor.moveToPosition(-1);
      __fetchRelationshipLayout(_collectionlayout);
      final ZDMessage _result;
      // moveToFirst is false on an empty cursor, which takes the else branch and returns null.
      if(_cursor.moveToFirst()) {
        final ZDChat _tmpChat;
        // The chat is null only when all 36 columns are NULL. Fields are read inside this branch,
        // so nothing is read for such ArrayMap row.
        if (!(_cursor.isNull(_cursorIndexOfIndex) && _cursor.isNull(_cursorIndexOfSessionId) && _cursor.isNull(_cursorIndexOfMessageId) && _cursor.isNull(_cursorIndexOfCreatedTime) && _cursor.isNull(_cursorIndexOfMessage) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfDirection) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfLayout) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfInfo) && _cursor.isNull(_cursorIndexOfZdSentTo) && _cursor.isNull(_cursorIndexOfValue) && _cursor.isNull(_cursorIndexOfErrorMessage) && _cursor.isNull(_cursorIndexOfIsSkipped) && _cursor.isNull(_cursorIndexOfIsClickable) && _cursor.isNull(_cursorIndexOfIsRated) && _cursor.isNull(_cursorIndexOfShowSubmitTicket) && _cursor.isNull(_cursorIndexOfRating) && _cursor.isNull(_cursorIndexOfSkippable) && _cursor.isNull(_cursorIndexOfShowConfirmation) && _cursor.isNull(_cursorIndexOfSubmitted) && _cursor.isNull(_cursorIndexOfShowLoading) && _cursor.isNull(_cursorIndexOfExternalInfo) && _cursor.isNull(_cursorIndexOfAppId) && _cursor.isNull(_cursorIndexOfActorInfoName) && _cursor.isNull(_cursorIndexOfActorInfoId) && _cursor.isNull(_cursorIndexOfActorInfoType) && _cursor.isNull(_cursorIndexOfActorInfoService) && _cursor.isNull(_cursorIndexOfActorInfoPhotoUrl) && _cursor.isNull(_cursorIndexOfAttachmentName) && _cursor.isNull(_cursorIndexOfAttachmentSize) && _cursor.isNull(_cursorIndexOfAttachmentType) && _cursor.isNull(_cursorIndexOfAttachmentCreatedTime) && _cursor.isNull(_cursorIndexOfAttachmentId) && _cursor.isNull(_cursorIndexOfAttachmentUrl))) {
          _tmpChat = new ZDChat();
          final Long _tmpIndex;
          if (_cursor.isNull(_cursorIndexOfIndex)) {
            _tmpIndex = null;
          } else {
            _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
          }
          _tmpChat.setIndex(_tmpIndex);
          final String _tmpSessionId;
          if (_cursor.isNull(_cursorIndexOfSessionId)) {
            _tmpSessionId = null;
          } else {
            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
          }
          _tmpChat.setSessionId(_tmpSessionId);
          final String _tmpMessageId;
          if (_cursor.isNull(_cursorIndexOfMessageId)) {
            _tmpMessageId = null;
          } else {
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
          }
          _tmpChat.setMessageId(_tmpMessageId);
          final String _tmpCreatedTime;
          if (_cursor.isNull(_cursorIndexOfCreatedTime)) {
            _tmpCreatedTime = null;
          } else {
            _tmpCreatedTime = _cursor.getString(_cursorIndexOfCreatedTime);
          }
          _tmpChat.setCreatedTime(_tmpCreatedTime);
          final String _tmpMessage;
          if (_cursor.isNull(_cursorIndexOfMessage)) {
            _tmpMessage = null;
          } else {
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
          }
          _tmpChat.setMessage(_tmpMessage);
          final String _tmpType;
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _cursor.getString(_cursorIndexOfType);
          }
          _tmpChat.setType(_tmpType);
          final String _tmpDirection;
          if (_cursor.isNull(_cursorIndexOfDirection)) {
            _tmpDirection = null;
          } else {
            _tmpDirection = _cursor.getString(_cursorIndexOfDirection);
          }
          _tmpChat.setDirection(_tmpDirection);
          final String _tmpStatus;
          if (_cursor.isNull(_cursorIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
          }
          _tmpChat.setStatus(_tmpStatus);
          final String _tmpLayout;
          if (_cursor.isNull(_cursorIndexOfLayout)) {
            _tmpLayout = null;
          } else {
            _tmpLayout = _cursor.getString(_cursorIndexOfLayout);
          }
          _tmpChat.setLayout(_tmpLayout);
          final String _tmpText;
          if (_cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfText);
          }
          _tmpChat.setText(_tmpText);
          final String _tmpInfo;
          if (_cursor.isNull(_cursorIndexOfInfo)) {
            _tmpInfo = null;
          } else {
            _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
          }
          _tmpChat.setInfo(_tmpInfo);
          final String _tmpZdSentTo;
          if (_cursor.isNull(_cursorIndexOfZdSentTo)) {
            _tmpZdSentTo = null;
          } else {
            _tmpZdSentTo = _cursor.getString(_cursorIndexOfZdSentTo);
          }
          _tmpChat.setZdSentTo(_tmpZdSentTo);
          final String _tmpValue;
          if (_cursor.isNull(_cursorIndexOfValue)) {
            _tmpValue = null;
          } else {
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
          }
          _tmpChat.setValue(_tmpValue);
          final String _tmpErrorMessage;
          if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
            _tmpErrorMessage = null;
          } else {
            _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
          }
          _tmpChat.setErrorMessage(_tmpErrorMessage);
          final boolean _tmpIsSkipped;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsSkipped);
          _tmpIsSkipped = _tmp != 0;
          _tmpChat.setSkipped(_tmpIsSkipped);
          final boolean _tmpIsClickable;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsClickable);
          _tmpIsClickable = _tmp_1 != 0;
          _tmpChat.setClickable(_tmpIsClickable);
          final boolean _tmpIsRated;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsRated);
          _tmpIsRated = _tmp_2 != 0;
          _tmpChat.setRated(_tmpIsRated);
          final boolean _tmpShowSubmitTicket;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfShowSubmitTicket);
          _tmpShowSubmitTicket = _tmp_3 != 0;
          _tmpChat.setShowSubmitTicket(_tmpShowSubmitTicket);
          final int _tmpRating;
          _tmpRating = _cursor.getInt(_cursorIndexOfRating);
          _tmpChat.setRating(_tmpRating);
          final boolean _tmpSkippable;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfSkippable);
          _tmpSkippable = _tmp_4 != 0;
          _tmpChat.setSkippable(_tmpSkippable);
          final boolean _tmpShowConfirmation;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfShowConfirmation);
          _tmpShowConfirmation = _tmp_5 != 0;
          _tmpChat.setShowConfirmation(_tmpShowConfirmation);
          final boolean _tmpSubmitted;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfSubmitted);
          _tmpSubmitted = _tmp_6 != 0;
          _tmpChat.setSubmitted(_tmpSubmitted);
          final boolean _tmpShowLoading;
          final int _tmp_7;
          _tmp_7 = _cursor.getInt(_cursorIndexOfShowLoading);
          _tmpShowLoading = _tmp_7 != 0;
          _tmpChat.setShowLoading(_tmpShowLoading);
          final String _tmpExternalInfo;
          if (_cursor.isNull(_cursorIndexOfExternalInfo)) {
            _tmpExternalInfo = null;
          } else {
            _tmpExternalInfo = _cursor.getString(_cursorIndexOfExternalInfo);
          }
          _tmpChat.setExternalInfo(_tmpExternalInfo);
          final String _tmpAppId;
          if (_cursor.isNull(_cursorIndexOfAppId)) {
            _tmpAppId = null;
          } else {
            _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
          }
          _tmpChat.setAppId(_tmpAppId);
          final ZDActorInfo _tmpActorInfo;
          // The test is written the other way round here, with the all-NULL case first, but the
          // outcome is the same as in the list readers.
          if (_cursor.isNull(_cursorIndexOfActorInfoName) && _cursor.isNull(_cursorIndexOfActorInfoId) && _cursor.isNull(_cursorIndexOfActorInfoType) && _cursor.isNull(_cursorIndexOfActorInfoService) && _cursor.isNull(_cursorIndexOfActorInfoPhotoUrl)) {
            _tmpActorInfo = null;
          } else {
            _tmpActorInfo = new ZDActorInfo();
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfActorInfoName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfActorInfoName);
            }
            _tmpActorInfo.setName(_tmpName);
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfActorInfoId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfActorInfoId);
            }
            _tmpActorInfo.setId(_tmpId);
            final String _tmpType_1;
            if (_cursor.isNull(_cursorIndexOfActorInfoType)) {
              _tmpType_1 = null;
            } else {
              _tmpType_1 = _cursor.getString(_cursorIndexOfActorInfoType);
            }
            _tmpActorInfo.setType(_tmpType_1);
            final String _tmpService;
            if (_cursor.isNull(_cursorIndexOfActorInfoService)) {
              _tmpService = null;
            } else {
              _tmpService = _cursor.getString(_cursorIndexOfActorInfoService);
            }
            _tmpActorInfo.setService(_tmpService);
            final String _tmpPhotoUrl;
            if (_cursor.isNull(_cursorIndexOfActorInfoPhotoUrl)) {
              _tmpPhotoUrl = null;
            } else {
              _tmpPhotoUrl = _cursor.getString(_cursorIndexOfActorInfoPhotoUrl);
            }
            _tmpActorInfo.setPhotoUrl(_tmpPhotoUrl);
          }
          _tmpChat.setActorInfo(_tmpActorInfo);
          final ZDAttachment _tmpAttachment;
          // Same all-NULL test for the six attachment columns, which leaves the attachment null
          // when none is set.
          if (_cursor.isNull(_cursorIndexOfAttachmentName) && _cursor.isNull(_cursorIndexOfAttachmentSize) && _cursor.isNull(_cursorIndexOfAttachmentType) && _cursor.isNull(_cursorIndexOfAttachmentCreatedTime) && _cursor.isNull(_cursorIndexOfAttachmentId) && _cursor.isNull(_cursorIndexOfAttachmentUrl)) {
            _tmpAttachment = null;
          } else {
            _tmpAttachment = new ZDAttachment();
            final String _tmpName_1;
            if (_cursor.isNull(_cursorIndexOfAttachmentName)) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = _cursor.getString(_cursorIndexOfAttachmentName);
            }
            _tmpAttachment.setName(_tmpName_1);
            final String _tmpSize;
            if (_cursor.isNull(_cursorIndexOfAttachmentSize)) {
              _tmpSize = null;
            } else {
              _tmpSize = _cursor.getString(_cursorIndexOfAttachmentSize);
            }
            _tmpAttachment.setSize(_tmpSize);
            final String _tmpType_2;
            if (_cursor.isNull(_cursorIndexOfAttachmentType)) {
              _tmpType_2 = null;
            } else {
              _tmpType_2 = _cursor.getString(_cursorIndexOfAttachmentType);
            }
            _tmpAttachment.setType(_tmpType_2);
            final String _tmpCreatedTime_1;
            if (_cursor.isNull(_cursorIndexOfAttachmentCreatedTime)) {
              _tmpCreatedTime_1 = null;
            } else {
              _tmpCreatedTime_1 = _cursor.getString(_cursorIndexOfAttachmentCreatedTime);
            }
            _tmpAttachment.setCreatedTime(_tmpCreatedTime_1);
            final String _tmpId_1;
            if (_cursor.isNull(_cursorIndexOfAttachmentId)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _cursor.getString(_cursorIndexOfAttachmentId);
            }
            _tmpAttachment.setId(_tmpId_1);
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfAttachmentUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfAttachmentUrl);
            }
            _tmpAttachment.setUrl(_tmpUrl);
          }
          _tmpChat.setAttachment(_tmpAttachment);
        } else {
          _tmpChat = null;
        }
        // The layout list is looked up by the messageId of this first row only.
        ArrayList<ZDLayoutDetail> _layoutCollection;
        if (!_cursor.isNull(_cursorIndexOfMessageId)) {
          final String _tmpKey_1 = _cursor.getString(_cursorIndexOfMessageId);
          _layoutCollection = _collectionlayout.get(_tmpKey_1);
        } else {
          _layoutCollection = null;
        }
        // A NULL messageId, or a key with no list, still yields an empty list, so the returned
        // message never has null layouts.
        if (_layoutCollection == null) {
          _layoutCollection = new ArrayList<ZDLayoutDetail>();
        }
        _result = new ZDMessage();
        _result.setChat(_tmpChat);
        _result.setLayouts(_layoutCollection);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // This statement belongs to this one call, so it is released here in finally rather than
      // through a finalize method.
      _statement.release();
    }
  }

  /**
   * Returns a Flowable of every ZDMessage for sessionId and appId, newest createdTime first and,
   * within one createdTime, highest index first. A null argument matches nothing and gives an
   * empty list.
   */
  @Override
  public io.reactivex.Flowable<List<ZDMessage>> getMessages(final String sessionId, final String appId) {
    final String _sql = "SELECT * FROM chats WHERE sessionId=? AND appId=? ORDER BY  createdTime DESC , `index` DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    if (appId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appId);
    }
    // Unlike the other readers, this one passes true and opens ArrayMap transaction inside call().
    return RxRoomFlowable.createFlowable(__db, true, new String[]{"layout","chats"}, new Callable<List<ZDMessage>>() {
      @Override
      public List<ZDMessage> call() throws Exception {
        // The chats query and every layout batch in __fetchRelationshipLayout run between this
        // begin and the endTransaction below, so they all read within the same transaction.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
            final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
            final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "layout");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
            final int _cursorIndexOfZdSentTo = CursorUtil.getColumnIndexOrThrow(_cursor, "zdSentTo");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "errorMessage");
            final int _cursorIndexOfIsSkipped = CursorUtil.getColumnIndexOrThrow(_cursor, "isSkipped");
            final int _cursorIndexOfIsClickable = CursorUtil.getColumnIndexOrThrow(_cursor, "isClickable");
            final int _cursorIndexOfIsRated = CursorUtil.getColumnIndexOrThrow(_cursor, "isRated");
            final int _cursorIndexOfShowSubmitTicket = CursorUtil.getColumnIndexOrThrow(_cursor, "showSubmitTicket");
            final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
            final int _cursorIndexOfSkippable = CursorUtil.getColumnIndexOrThrow(_cursor, "skippable");
            final int _cursorIndexOfShowConfirmation = CursorUtil.getColumnIndexOrThrow(_cursor, "showConfirmation");
            final int _cursorIndexOfSubmitted = CursorUtil.getColumnIndexOrThrow(_cursor, "submitted");
            final int _cursorIndexOfShowLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "showLoading");
            final int _cursorIndexOfExternalInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "externalInfo");
            final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
            final int _cursorIndexOfActorInfoName = CursorUtil.getColumnIndexOrThrow(_cursor, "actorInfo_name");
            final int _cursorIndexOfActorInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "actorInfo_id");
            final int _cursorIndexOfActorInfoType = CursorUtil.getColumnIndexOrThrow(_cursor, "actorInfo_type");
            final int _cursorIndexOfActorInfoService = CursorUtil.getColumnIndexOrThrow(_cursor, "actorInfo_service");
            final int _cursorIndexOfActorInfoPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "actorInfo_photoUrl");
            final int _cursorIndexOfAttachmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_name");
            final int _cursorIndexOfAttachmentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_size");
            final int _cursorIndexOfAttachmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_type");
            final int _cursorIndexOfAttachmentCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_createdTime");
            final int _cursorIndexOfAttachmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_id");
            final int _cursorIndexOfAttachmentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_url");
            final ArrayMap<String, ArrayList<ZDLayoutDetail>> _collectionlayout = new ArrayMap<String, ArrayList<ZDLayoutDetail>>();
            // First pass over the rows: collects the distinct non-null messageIds, as in
            // getLastChats.
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfMessageId)) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfMessageId);
                ArrayList<ZDLayoutDetail> _tmpLayoutTmpCollection = _collectionlayout.get(_tmpKey);
                if (_tmpLayoutTmpCollection == null) {
                  _tmpLayoutTmpCollection = new ArrayList<ZDLayoutDetail>();
                  _collectionlayout.put(_tmpKey, _tmpLayoutTmpCollection);
                }
              }
            }
            // Rewinds so the building loop starts again at row 0.
            _cursor.moveToPosition(-1);
            // Layouts are loaded inside the same transaction as the chats query above; for more
            // than 999 distinct messageIds this makes several queries.
            __fetchRelationshipLayout(_collectionlayout);
            final List<ZDMessage> _result = new ArrayList<ZDMessage>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final ZDMessage _item;
              ZDChat _tmpChat = null;
              final Long _tmpIndex;
              if (_cursor.isNull(_cursorIndexOfIndex)) {
                _tmpIndex = null;
              } else {
                _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
              }
              final String _tmpSessionId;
              if (_cursor.isNull(_cursorIndexOfSessionId)) {
                _tmpSessionId = null;
              } else {
                _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
              }
              final String _tmpMessageId;
              if (_cursor.isNull(_cursorIndexOfMessageId)) {
                _tmpMessageId = null;
              } else {
                _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
              }
              final String _tmpCreatedTime;
              if (_cursor.isNull(_cursorIndexOfCreatedTime)) {
                _tmpCreatedTime = null;
              } else {
                _tmpCreatedTime = _cursor.getString(_cursorIndexOfCreatedTime);
              }
              final String _tmpMessage;
              if (_cursor.isNull(_cursorIndexOfMessage)) {
                _tmpMessage = null;
              } else {
                _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
              }
              final String _tmpType;
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = _cursor.getString(_cursorIndexOfType);
              }
              final String _tmpDirection;
              if (_cursor.isNull(_cursorIndexOfDirection)) {
                _tmpDirection = null;
              } else {
                _tmpDirection = _cursor.getString(_cursorIndexOfDirection);
              }
              final String _tmpStatus;
              if (_cursor.isNull(_cursorIndexOfStatus)) {
                _tmpStatus = null;
              } else {
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
              }
              final String _tmpLayout;
              if (_cursor.isNull(_cursorIndexOfLayout)) {
                _tmpLayout = null;
              } else {
                _tmpLayout = _cursor.getString(_cursorIndexOfLayout);
              }
              final String _tmpText;
              if (_cursor.isNull(_cursorIndexOfText)) {
                _tmpText = null;
              } else {
                _tmpText = _cursor.getString(_cursorIndexOfText);
              }
              final String _tmpInfo;
              if (_cursor.isNull(_cursorIndexOfInfo)) {
                _tmpInfo = null;
              } else {
                _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
              }
              final String _tmpZdSentTo;
              if (_cursor.isNull(_cursorIndexOfZdSentTo)) {
                _tmpZdSentTo = null;
              } else {
                _tmpZdSentTo = _cursor.getString(_cursorIndexOfZdSentTo);
              }
              final String _tmpValue;
              if (_cursor.isNull(_cursorIndexOfValue)) {
                _tmpValue = null;
              } else {
                _tmpValue = _cursor.getString(_cursorIndexOfValue);
              }
              final String _tmpErrorMessage;
              if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
                _tmpErrorMessage = null;
              } else {
                _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
              }
              final boolean _tmpIsSkipped;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsSkipped);
              _tmpIsSkipped = _tmp != 0;
              final boolean _tmpIsClickable;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsClickable);
              _tmpIsClickable = _tmp_1 != 0;
              final boolean _tmpIsRated;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsRated);
              _tmpIsRated = _tmp_2 != 0;
              final boolean _tmpShowSubmitTicket;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfShowSubmitTicket);
              _tmpShowSubmitTicket = _tmp_3 != 0;
              final int _tmpRating;
              _tmpRating = _cursor.getInt(_cursorIndexOfRating);
              final boolean _tmpSkippable;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfSkippable);
              _tmpSkippable = _tmp_4 != 0;
              final boolean _tmpShowConfirmation;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfShowConfirmation);
              _tmpShowConfirmation = _tmp_5 != 0;
              final boolean _tmpSubmitted;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfSubmitted);
              _tmpSubmitted = _tmp_6 != 0;
              final boolean _tmpShowLoading;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfShowLoading);
              _tmpShowLoading = _tmp_7 != 0;
              final String _tmpExternalInfo;
              if (_cursor.isNull(_cursorIndexOfExternalInfo)) {
                _tmpExternalInfo = null;
              } else {
                _tmpExternalInfo = _cursor.getString(_cursorIndexOfExternalInfo);
              }
              final String _tmpAppId;
              if (_cursor.isNull(_cursorIndexOfAppId)) {
                _tmpAppId = null;
              } else {
                _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
              }
              final ZDActorInfo _tmpActorInfo;
              // Actor object built when any of its five columns is non-null, as in the other
              // readers.
              if (!(_cursor.isNull(_cursorIndexOfActorInfoName) && _cursor.isNull(_cursorIndexOfActorInfoId) && _cursor.isNull(_cursorIndexOfActorInfoType) && _cursor.isNull(_cursorIndexOfActorInfoService) && _cursor.isNull(_cursorIndexOfActorInfoPhotoUrl))) {
                _tmpActorInfo = new ZDActorInfo();
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfActorInfoName)) {
                  _tmpName = null;
                } else {
                  _tmpName = _cursor.getString(_cursorIndexOfActorInfoName);
                }
                _tmpActorInfo.setName(_tmpName);
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfActorInfoId)) {
                  _tmpId = null;
                } else {
                  _tmpId = _cursor.getString(_cursorIndexOfActorInfoId);
                }
                _tmpActorInfo.setId(_tmpId);
                final String _tmpType_1;
                if (_cursor.isNull(_cursorIndexOfActorInfoType)) {
                  _tmpType_1 = null;
                } else {
                  _tmpType_1 = _cursor.getString(_cursorIndexOfActorInfoType);
                }
                _tmpActorInfo.setType(_tmpType_1);
                final String _tmpService;
                if (_cursor.isNull(_cursorIndexOfActorInfoService)) {
                  _tmpService = null;
                } else {
                  _tmpService = _cursor.getString(_cursorIndexOfActorInfoService);
                }
                _tmpActorInfo.setService(_tmpService);
                final String _tmpPhotoUrl;
                if (_cursor.isNull(_cursorIndexOfActorInfoPhotoUrl)) {
                  _tmpPhotoUrl = null;
                } else {
                  _tmpPhotoUrl = _cursor.getString(_cursorIndexOfActorInfoPhotoUrl);
                }
                _tmpActorInfo.setPhotoUrl(_tmpPhotoUrl);
              } else {
                _tmpActorInfo = null;
              }
              final ZDAttachment _tmpAttachment;
              // Attachment object built when any of its six columns is non-null.
              if (!(_cursor.isNull(_cursorIndexOfAttachmentName) && _cursor.isNull(_cursorIndexOfAttachmentSize) && _cursor.isNull(_cursorIndexOfAttachmentType) && _cursor.isNull(_cursorIndexOfAttachmentCreatedTime) && _cursor.isNull(_cursorIndexOfAttachmentId) && _cursor.isNull(_cursorIndexOfAttachmentUrl))) {
                _tmpAttachment = new ZDAttachment();
                final String _tmpName_1;
                if (_cursor.isNull(_cursorIndexOfAttachmentName)) {
                  _tmpName_1 = null;
                } else {
                  _tmpName_1 = _cursor.getString(_cursorIndexOfAttachmentName);
                }
                _tmpAttachment.setName(_tmpName_1);
                final String _tmpSize;
                if (_cursor.isNull(_cursorIndexOfAttachmentSize)) {
                  _tmpSize = null;
                } else {
                  _tmpSize = _cursor.getString(_cursorIndexOfAttachmentSize);
                }
                _tmpAttachment.setSize(_tmpSize);
                final String _tmpType_2;
                if (_cursor.isNull(_cursorIndexOfAttachmentType)) {
                  _tmpType_2 = null;
                } else {
                  _tmpType_2 = _cursor.getString(_cursorIndexOfAttachmentType);
                }
                _tmpAttachment.setType(_tmpType_2);
                final String _tmpCreatedTime_1;
                if (_cursor.isNull(_cursorIndexOfAttachmentCreatedTime)) {
                  _tmpCreatedTime_1 = null;
                } else {
                  _tmpCreatedTime_1 = _cursor.getString(_cursorIndexOfAttachmentCreatedTime);
                }
                _tmpAttachment.setCreatedTime(_tmpCreatedTime_1);
                final String _tmpId_1;
                if (_cursor.isNull(_cursorIndexOfAttachmentId)) {
                  _tmpId_1 = null;
                } else {
                  _tmpId_1 = _cursor.getString(_cursorIndexOfAttachmentId);
                }
                _tmpAttachment.setId(_tmpId_1);
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfAttachmentUrl)) {
                  _tmpUrl = null;
                } else {
                  _tmpUrl = _cursor.getString(_cursorIndexOfAttachmentUrl);
                }
                _tmpAttachment.setUrl(_tmpUrl);
              } else {
                _tmpAttachment = null;
              }
              // The chat is left null only when all 36 columns are NULL.
              if (!(_cursor.isNull(_cursorIndexOfIndex) && _cursor.isNull(_cursorIndexOfSessionId) && _cursor.isNull(_cursorIndexOfMessageId) && _cursor.isNull(_cursorIndexOfCreatedTime) && _cursor.isNull(_cursorIndexOfMessage) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfDirection) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfLayout) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfInfo) && _cursor.isNull(_cursorIndexOfZdSentTo) && _cursor.isNull(_cursorIndexOfValue) && _cursor.isNull(_cursorIndexOfErrorMessage) && _cursor.isNull(_cursorIndexOfIsSkipped) && _cursor.isNull(_cursorIndexOfIsClickable) && _cursor.isNull(_cursorIndexOfIsRated) && _cursor.isNull(_cursorIndexOfShowSubmitTicket) && _cursor.isNull(_cursorIndexOfRating) && _cursor.isNull(_cursorIndexOfSkippable) && _cursor.isNull(_cursorIndexOfShowConfirmation) && _cursor.isNull(_cursorIndexOfSubmitted) && _cursor.isNull(_cursorIndexOfShowLoading) && _cursor.isNull(_cursorIndexOfExternalInfo) && _cursor.isNull(_cursorIndexOfAppId) && _cursor.isNull(_cursorIndexOfActorInfoName) && _cursor.isNull(_cursorIndexOfActorInfoId) && _cursor.isNull(_cursorIndexOfActorInfoType) && _cursor.isNull(_cursorIndexOfActorInfoService) && _cursor.isNull(_cursorIndexOfActorInfoPhotoUrl) && _cursor.isNull(_cursorIndexOfAttachmentName) && _cursor.isNull(_cursorIndexOfAttachmentSize) && _cursor.isNull(_cursorIndexOfAttachmentType) && _cursor.isNull(_cursorIndexOfAttachmentCreatedTime) && _cursor.isNull(_cursorIndexOfAttachmentId) && _cursor.isNull(_cursorIndexOfAttachmentUrl))) {
                _tmpChat = new ZDChat();
                _tmpChat.setIndex(_tmpIndex);
                _tmpChat.setSessionId(_tmpSessionId);
                _tmpChat.setMessageId(_tmpMessageId);
                _tmpChat.setCreatedTime(_tmpCreatedTime);
                _tmpChat.setMessage(_tmpMessage);
                _tmpChat.setType(_tmpType);
                _tmpChat.setDirection(_tmpDirection);
                _tmpChat.setStatus(_tmpStatus);
                _tmpChat.setLayout(_tmpLayout);
                _tmpChat.setText(_tmpText);
                _tmpChat.setInfo(_tmpInfo);
                _tmpChat.setZdSentTo(_tmpZdSentTo);
                _tmpChat.setValue(_tmpValue);
                _tmpChat.setErrorMessage(_tmpErrorMessage);
                _tmpChat.setSkipped(_tmpIsSkipped);
                _tmpChat.setClickable(_tmpIsClickable);
                _tmpChat.setRated(_tmpIsRated);
                _tmpChat.setShowSubmitTicket(_tmpShowSubmitTicket);
                _tmpChat.setRating(_tmpRating);
                _tmpChat.setSkippable(_tmpSkippable);
                _tmpChat.setShowConfirmation(_tmpShowConfirmation);
                _tmpChat.setSubmitted(_tmpSubmitted);
                _tmpChat.setShowLoading(_tmpShowLoading);
                _tmpChat.setExternalInfo(_tmpExternalInfo);
                _tmpChat.setAppId(_tmpAppId);
                _tmpChat.setActorInfo(_tmpActorInfo);
                _tmpChat.setAttachment(_tmpAttachment);
              }
              ArrayList<ZDLayoutDetail> _layoutCollection;
              if (!_cursor.isNull(_cursorIndexOfMessageId)) {
                final String _tmpKey_1 = _cursor.getString(_cursorIndexOfMessageId);
                _layoutCollection = _collectionlayout.get(_tmpKey_1);
              } else {
                _layoutCollection = null;
              }
              // Every item gets a non-null layout list, empty when its messageId has no layout
              // rows.
              if (_layoutCollection == null) {
                _layoutCollection = new ArrayList<ZDLayoutDetail>();
              }
              _item = new ZDMessage();
              _item.setChat(_tmpChat);
              _item.setLayouts(_layoutCollection);
              _result.add(_item);
            }
            // Success is marked only after every row is built. A throw earlier leaves it unmarked,
            // and endTransaction then ends the transaction without committing, which loses nothing
            // because this callable only reads.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The inner finally closes the cursor before the outer finally ends the transaction.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Writes one ZDChat with replace on conflict in its own transaction. A stored row that conflicts
   * with it is removed and the new row written whole, so any column left null in zdMessage becomes
   * NULL in the table.
   */
  @Override
  public void insert(ZDChat zdMessage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insert on the adapter binds zdMessage through the 36-position bind and runs the statement
      // once.
      __insertionAdapterOfZDChat.insert(zdMessage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes the whole list in one transaction. Each element goes through the same
   * replace-on-conflict statement in list order, so a later element that conflicts with an earlier
   * one replaces it, and a throw on any element rolls back the whole list.
   */
  @Override
  public void insertChats(ArrayList<ZDChat> zdLatestMessages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfZDChat.insert(zdLatestMessages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes layout rows in one transaction with replace on conflict. A reader picks a row up only
   * if its messageId matches the messageId of a chat it reads.
   */
  @Override
  public void insertColumn(List<ZDLayoutDetail> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfZDLayoutDetail.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the chats row matched by the index and sessionId of message, in one transaction. If
   * no row matches, nothing changes, no error is raised and nothing is inserted.
   */
  @Override
  public void updateChat(ZDChat message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfZDChat.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets value on the layout row whose messageId is messageId and whose id is columnId. A null
   * messageId or columnId binds NULL, and such a comparison is never true in SQL, so no row is
   * updated; a null value is stored as NULL.
   */
  @Override
  public void updateLayoutOnAttachmentDownloaded(String messageId, String columnId, String value) {
    __db.assertNotSuspendingTransaction();
    // Acquired before binding and released in the finally block below, after the transaction has
    // ended.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLayoutValue.acquire();
    int _argIndex = 1;
    if (value == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, value);
    }
    _argIndex = 2;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    _argIndex = 3;
    if (columnId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, columnId);
    }
    // Bindings are set before the transaction opens; only the execute step runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLayoutValue.release(_stmt);
    }
  }

  /**
   * Appends, to each list in _map, the layout rows whose messageId equals that list's key. Lists
   * are not cleared first, so ArrayMap second call with the same map adds every row again. Keys whose
   * value is null are skipped when rows arrive.
   */
  public final void __fetchRelationshipLayout(final ArrayMap<String, ArrayList<ZDLayoutDetail>> _map) {
    // The key set is read live from _map, so its size and iteration order are those of the map at
    // this point.
    final Set<String> __mapKeySet = _map.keySet();
    // An empty map returns without ArrayMap query, leaving nothing to fill.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Query in batches so that no statement binds more than 999 parameters
    if (_map.size() > 999) {
      // Keys are copied into batch maps of at most 999. For example, 2500 keys give batches of
      // 999, 999 and 502, and each batch is queried by a recursive call that takes the
      // single-query path.
      ArrayMap<String, ArrayList<ZDLayoutDetail>> _tmpInnerMap = new ArrayMap<String, ArrayList<ZDLayoutDetail>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The batch map holds the same list objects as _map, so rows added during a batch call
        // land in the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full batch is queried at once, then a fresh map is started for the next keys.
        if (_tmpIndex == 999) {
          __fetchRelationshipLayout(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<ZDLayoutDetail>>(999);
          _tmpIndex = 0;
        }
      }
      // Queries the last, partial batch; with exactly 1998 keys _tmpIndex is 0 here and no extra
      // call is made.
      if (_tmpIndex > 0) {
        __fetchRelationshipLayout(_tmpInnerMap);
      }
      // Returning here keeps the batched map from falling through to the single query below with
      // more than 999 parameters.
      return;
    }
    final StringBuilder _stringBuilder = new StringBuilder();
    // This column order fixes the positions 0 to 7 used when reading the rows further down.
    _stringBuilder.append("SELECT `id`,`messageId`,`type`,`rowIndex`,`arrangement`,`content`,`value`,`isSelected` FROM `layout` WHERE `messageId` IN (");
    final int _inputSize = __mapKeySet.size();
    // One placeholder per key, comma separated: three keys give IN (?,?,?).
    for (int _i = 0; _i < _inputSize; _i++) {
      _stringBuilder.append("?");
      if (_i < _inputSize - 1) {
        _stringBuilder.append(",");
      }
    }
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the key count, which is at most 999 once the batching above has
    // run.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in key-set order, the same count the placeholders were built from, so
    // position n holds the n-th key. Since keys are distinct, each layout row is fetched once even
    // when many chats share a messageId.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // messageId is looked up by name. A result of -1, meaning no such column, makes the method
      // return with the lists left as they are, and the finally block still closes the cursor.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "messageId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // These positions follow the SELECT list above rather than being looked up by name.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfMessageId = 1;
      final int _cursorIndexOfType = 2;
      final int _cursorIndexOfRowIndex = 3;
      final int _cursorIndexOfArrangement = 4;
      final int _cursorIndexOfContent = 5;
      final int _cursorIndexOfValue = 6;
      final int _cursorIndexOfIsSelected = 7;
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        if (_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_itemKeyIndex);
        }
        // Rows with ArrayMap NULL messageId, or one that is not ArrayMap key in _map, are skipped.
        if (_tmpKey != null) {
          // The list comes from _map, which may be a batch map whose values are the caller's
          // lists, so the row lands in the caller's list either way.
          final ArrayList<ZDLayoutDetail> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final ZDLayoutDetail _item_1;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpMessageId;
            if (_cursor.isNull(_cursorIndexOfMessageId)) {
              _tmpMessageId = null;
            } else {
              _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final int _tmpRowIndex;
            // rowIndex is read as an int but is not used for ordering, so layouts are appended in
            // the order the query returns them.
            _tmpRowIndex = _cursor.getInt(_cursorIndexOfRowIndex);
            final String _tmpArrangement;
            if (_cursor.isNull(_cursorIndexOfArrangement)) {
              _tmpArrangement = null;
            } else {
              _tmpArrangement = _cursor.getString(_cursorIndexOfArrangement);
            }
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            final String _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getString(_cursorIndexOfValue);
            }
            final boolean _tmpIsSelected;
            final int _tmp;
            // Any non-zero isSelected reads as true.
            _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
            _tmpIsSelected = _tmp != 0;
            _item_1 = new ZDLayoutDetail();
            _item_1.setId(_tmpId);
            _item_1.setMessageId(_tmpMessageId);
            _item_1.setType(_tmpType);
            _item_1.setRowIndex(_tmpRowIndex);
            _item_1.setArrangement(_tmpArrangement);
            _item_1.setContent(_tmpContent);
            _item_1.setValue(_tmpValue);
            _item_1.setSelected(_tmpIsSelected);
            // Appending rather than replacing means a list that already holds rows keeps them and
            // gets these added after them.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // The cursor is closed on every exit path, including the early return when the messageId
      // column is absent.
      _cursor.close();
    }
  }
}
