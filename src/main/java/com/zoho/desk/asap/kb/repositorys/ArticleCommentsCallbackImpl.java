/*
 * Adapts the comments callback to two functions: a non-empty page goes to onCommentsLoaded
 * together with a flag saying whether more pages may follow, and an empty page or any exception
 * goes to onError. An empty result is turned into a ZDPortalException with code 104 "No data", so
 * callers see no-data through the same path as failures.
 */
package com.zoho.desk.asap.kb.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ArticleComment;
import com.zoho.desk.asap.api.response.ArticleCommentsList;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class ArticleCommentsCallbackImpl implements ZDPortalCallback.ArticleCommentsCallback {

    private final Function2<ArrayList<ArticleComment>, Boolean, Unit> onCommentsLoaded;
    private final Function1<ZDPortalException, Unit> onError;

    public ArticleCommentsCallbackImpl(Function2<? super ArrayList<ArticleComment>, ? super Boolean, Unit> onCommentsLoaded, Function1<? super ZDPortalException, Unit> onError) {
        // Stores the wildcard-typed functions under concrete types so they can be invoked directly
        // with the list and flag built below.
        this.onCommentsLoaded = (Function2<ArrayList<ArticleComment>, Boolean, Unit>) onCommentsLoaded;
        this.onError = (Function1<ZDPortalException, Unit>) onError;
    }

    @Override
    public void onCommentsDownloaded(@NotNull ArticleCommentsList commentsList) {
        Intrinsics.checkNotNullParameter(commentsList, "commentsList");
        if(!commentsList.getData().isEmpty()){
            // A page counts as full at exactly 50 comments: 50 returned sets canLoadMore, 37
            // clears it, and a later page may still come back empty.
            boolean canLoadMore = commentsList.getData().size() == 50;
            Function2<ArrayList<ArticleComment>, Boolean, Unit>  loaded = onCommentsLoaded;
            ArrayList<ArticleComment> arrayList = commentsList.getData();
            Intrinsics.checkNotNullExpressionValue(arrayList,"commentsList.data");
            loaded.invoke(arrayList, canLoadMore);
        }else {
            ZDPortalException noData = new ZDPortalException(104, "No data");
            onError.invoke(noData);
        }
    }

    @Override
    public void onException(@NotNull ZDPortalException exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        onError.invoke(exception);
    }
}
