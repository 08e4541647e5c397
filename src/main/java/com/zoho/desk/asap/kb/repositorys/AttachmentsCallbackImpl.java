/*
 * Handles the attachments download for one article: a non-empty list goes to onAttachmentsLoaded,
 * while a null or empty list deletes the article's stored attachments and then calls onDone. An
 * exception only calls onDone, so the error is not passed on and the stored attachments stay as
 * they were. onDone is not called when the list is non-empty.
 */
package com.zoho.desk.asap.kb.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ASAPAttachment;
import com.zoho.desk.asap.api.response.ASAPAttachmentsList;
import com.zoho.desk.asap.kb.localdata.AttachmentDaoImpl;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class AttachmentsCallbackImpl implements ZDPortalCallback.AttachmentsCallback {

    private final Function1<ArrayList<ASAPAttachment>, Unit> onAttachmentsLoaded;
    private final Function0<Unit> onDone;
    private final String articleId;
    private final KBRepository repository;

    public AttachmentsCallbackImpl(Function1<? super ArrayList<ASAPAttachment>, Unit> onAttachmentsLoaded, KBRepository repository, String articleId, Function0<Unit> onDone) {
        this.onAttachmentsLoaded = (Function1<ArrayList<ASAPAttachment>, Unit>) onAttachmentsLoaded;
        this.repository = repository;
        this.articleId = articleId;
        this.onDone = onDone;
    }

    @Override
    public void onAttachmentsDownloaded(@NotNull ASAPAttachmentsList attachmentsList) {
        Intrinsics.checkNotNullParameter(attachmentsList, "attachmentsList");
        if(attachmentsList.getData() == null || attachmentsList.getData().isEmpty()){
            // No attachments on the server: drop the locally stored ones of this article
            AttachmentDaoImpl attachmentDao = (AttachmentDaoImpl) repository.kbDatabase.getAttachmentDao();
            // The delete runs the DAO's shared prepared statement by hand, with the article id
            // bound to its single parameter and bound as null when articleId is null.
            attachmentDao.__db.assertNotSuspendingTransaction();
            SharedSQLiteStatement deleteStatement = attachmentDao.__preparedStmtOfDeleteAllAttachmentsOfArticle;
            SupportSQLiteStatement statement = deleteStatement.acquire();
            if (articleId == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, articleId);
            }
            // The statement runs in a transaction; the finally block ends the transaction and
            // releases the shared statement even if the delete throws, so the statement can be
            // acquired again.
            attachmentDao.__db.beginTransaction();
            try {
                statement.executeUpdateDelete();
                attachmentDao.__db.setTransactionSuccessful();
            } finally {
                attachmentDao.__db.endTransaction();
                deleteStatement.release(statement);
            }
            onDone.invoke();
        }else {
            Function1<ArrayList<ASAPAttachment>, Unit> loaded = onAttachmentsLoaded;
            ArrayList<ASAPAttachment> arrayList = attachmentsList.getData();
            Intrinsics.checkNotNullExpressionValue(arrayList,"attachmentsList.data");
            loaded.invoke(arrayList);
        }
    }

    @Override
    public void onException(@NotNull ZDPortalException exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        // The exception is dropped here and only completion is signalled.
        onDone.invoke();
    }
}
