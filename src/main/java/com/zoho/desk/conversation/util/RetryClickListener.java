/*
 * Retry action for a failed message, run from a bottom sheet. It makes the message's chat
 * actionable again, then runs DeleteFailedMessageTask with the view model, the message and the
 * retry message on an I/O thread. It closes the sheet straight away.
 */
package com.zoho.desk.conversation.util;

import android.view.View;

import com.zoho.desk.conversation.chatwindow.ChatViewModel;
import com.zoho.desk.conversation.chatwindow.DeleteFailedMessageTask;
import com.zoho.desk.conversation.chatwindow.DisposeOnCompleteAction;
import com.zoho.desk.conversation.chatwindow.ChatInsertErrorConsumer;
import com.zoho.desk.conversation.pojo.ZDMessage;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class RetryClickListener implements View.OnClickListener {
            
            public final ChatViewModel chatWindow;
            public final ZDMessage message;
            public final ZDMessage retryMessage;
            public final BottomSheetDialog dialog;
            
            public RetryClickListener(final ChatViewModel chatWindow, final ZDMessage message, final ZDMessage retryMessage, final BottomSheetDialog dialog) {
                this.chatWindow = chatWindow;
                this.message = message;
                this.retryMessage = retryMessage;
                this.dialog = dialog;
            }
            
            @Override
            public void onClick(View view) {
                // message may be null; the task still runs, but no chat flags are reset. Resetting
                // clickable and submitted lets the chat be acted on again.
                if (message != null) {
                    message.getChat().setClickable(true);
                    message.getChat().setSubmitted(false);
                }
                // Runs the task in the background and handles the result on the main thread.
                io.reactivex.disposables.CompositeDisposable disposable = new io.reactivex.disposables.CompositeDisposable();
                // The same CompositeDisposable is passed to the completion action together with
                // the view model; errors go to ChatInsertErrorConsumer instead.
                disposable.add(io.reactivex.Completable.fromRunnable(new DeleteFailedMessageTask(chatWindow, message, retryMessage))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new DisposeOnCompleteAction(chatWindow, disposable),
                                new ChatInsertErrorConsumer(chatWindow)));
                // Dismisses at once, without waiting for the background task to finish.
                dialog.dismiss();
            }
            
        }
