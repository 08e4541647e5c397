/*
 * Completion action that disposes the per-call CompositeDisposable it was given once a write
 * finishes; the view model argument is not kept.
 */
package com.zoho.desk.conversation.chatwindow;

public class DisposeOnCompleteAction implements io.reactivex.functions.Action {
    public final io.reactivex.disposables.CompositeDisposable disposable;
    public DisposeOnCompleteAction(ChatViewModel viewModel, io.reactivex.disposables.CompositeDisposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public void run() throws Exception {
        if(!disposable.isDisposed()) disposable.dispose();
    }
}
