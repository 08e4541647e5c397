/*
 * Passes every emitted label list, empty or not, to ZDResourceUtil.setLablesList; the view model
 * argument is not kept.
 */
package com.zoho.desk.conversation.chatwindow;

import com.zoho.desk.conversation.util.ZDResourceUtil;

import java.util.List;

public class LabelsListConsumer implements io.reactivex.functions.Consumer {
    public LabelsListConsumer(ChatViewModel viewModel) {

    }
    @Override
    public void accept(Object getLabelModels) throws Exception {
        ZDResourceUtil.setLablesList((List) getLabelModels);
    }
}
