package com.zoho.desk.asap.livechat;

import android.util.Pair;

import com.zoho.desk.asap.livechat.network.ZDGCResponseCallback;
import com.zoho.desk.conversation.pojo.resources.ZDResources;

import g.a.o.a.a;

import java.util.ArrayList;
import java.util.HashMap;

import n.x;

public final class ResourcesResponseCallback implements ZDGCResponseCallback<ZDResources> {

    public final ChatViewModel viewModel;

    public ResourcesResponseCallback(ChatViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(x<ZDResources> response) {
        ZDResources resource = response.b;
        // A null body leaves the labels and pairLiveData untouched.
        if (resource != null) {
            // All three bots' labels go into this one list: gc bot first, then zia bot, then
            // imtalk.
            ArrayList list = new ArrayList<>();
            HashMap<String, String> gcBotLabels = resource.getDeskGcBot().getLabels();
            this.viewModel.addLabels(gcBotLabels, list);
            HashMap<String, String> ziaBotLabels = resource.getDeskZiaBot().getLabels();
            this.viewModel.addLabels(ziaBotLabels, list);
            HashMap<String, String> imTalkLabels = resource.getImtalk().getLabels();
            this.viewModel.addLabels(imTalkLabels, list);
            // Store the collected labels off the main thread.
            this.viewModel.disposables.c(g.a.a.a(() -> ChatViewModel.saveLabels(this.viewModel, list))
                    .f(g.a.u.a.c_4)
                    .b(a.a())
                    .c(LabelsSavedAction.INSTANCE, LabelsSaveErrorConsumer.INSTANCE));
            // Posted once the save is handed off, so observers may see the version before the
            // labels are stored.
            this.viewModel.pairLiveData.j(new Pair<>(this.viewModel.language, resource.getVersion()));
        }
    }
}
