/*
 * Forwards each pair of a LiveData and its observer callback to the liveDataObservers subject of
 * the fragment's view model. The pair is dropped when the fragment has no view model or the
 * subject is null.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import androidx.lifecycle.LiveData;

import com.zoho.desk.platform.sdk.ui.viewmodel.BaseUiViewModel;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LiveDataObserver extends Lambda<Unit> implements Function1<Pair<LiveData<Object>, Function1<Object, Unit>>, Unit> {
    public final BaseScreenFragment fragment;

    public LiveDataObserver(BaseScreenFragment baseScreenFragment) {
        super(1);
        this.fragment = baseScreenFragment;
    }

    @Override
    public Unit invoke(Pair<LiveData<Object>, Function1<Object, Unit>> pair) {
        Intrinsics.checkNotNullParameter(pair, "it");
        // baseViewModel is read on every call, so any pair sent before resetDataBridge assigns it
        // is lost.
        BaseUiViewModel baseUiViewModel = this.fragment.baseViewModel;
        if (baseUiViewModel != null) {
            io.reactivex.subjects.PublishSubject<Pair<LiveData<Object>, Function1<Object, Unit>>> observers = baseUiViewModel.liveDataObservers;
            if (observers != null) {
                observers.onNext(pair);
            }
        }
        return Unit.INSTANCE;
    }
}
