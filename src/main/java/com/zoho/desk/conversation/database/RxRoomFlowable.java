/*
 * Bridges Room's InvalidationTracker to an RxJava 2 Flowable. Subscribing registers a table
 * observer and runs the callable once. Each invalidation of a watched table reruns the callable
 * through the shared emit helper. Cancelling the subscription removes the observer.
 */
package com.zoho.desk.conversation.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;

import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposables;

/**
 * Room's Flowable query (room-rxjava2 is not on the registry): runs the query now and again each
 * time one of the tables changes; a null result is not emitted.
 */
public final class RxRoomFlowable {

    public static <T> Flowable<T> createFlowable(RoomDatabase database, boolean inTransaction, String[] tableNames, Callable<T> callable) {
        // With LATEST, a subscriber that falls behind receives only the newest pending result.
        return Flowable.<T>create(emitter -> {
            InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(@NonNull Set<String> tables) {
                    try {
                        // The check stops a rerun after the subscriber has cancelled. An exception
                        // from a rerun ends the stream through onError.
                        if (!emitter.isCancelled()) {
                            emit(database, inTransaction, callable, emitter);
                        }
                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                }
            };
            // The observer is added before the first query, so a write that lands while that query
            // runs still triggers a rerun.
            database.getInvalidationTracker().addObserver(observer);
            emitter.setDisposable(Disposables.fromAction(() -> database.getInvalidationTracker().removeObserver(observer)));
            emit(database, inTransaction, callable, emitter);
        }, BackpressureStrategy.LATEST);
    }

    private static <T> void emit(RoomDatabase database, boolean inTransaction, Callable<T> callable, io.reactivex.FlowableEmitter<T> emitter) throws Exception {
        T value = inTransaction ? database.runInTransaction(callable) : callable.call();
        // RxJava 2 rejects null in onNext, so a callable that returns null simply produces no
        // item.
        if (value != null) {
            emitter.onNext(value);
        }
    }
}
