/*
 * Error callback for a labels load; casts the received object to a Throwable and logs it at error
 * level.
 */
package com.zoho.desk.conversation.chatwindow;

public class LabelsErrorConsumer implements io.reactivex.functions.Consumer {
    public LabelsErrorConsumer(ChatViewModel viewModel) {

    }
    @Override
    public void accept(Object o) throws Exception {
        Throwable throwable = (Throwable) o;
        android.util.Log.e("LabelsErrorConsumer", "Loading labels failed", throwable);
    }
}
