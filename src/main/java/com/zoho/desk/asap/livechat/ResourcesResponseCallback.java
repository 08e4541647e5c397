/*
 * Handles the resources response for a ChatViewModel. It merges the label maps of three bot
 * sections into one list through addLabels, saves that list on an RxJava io thread and posts the
 * view model's language with the resource version to pairLiveData. A null body leaves the view
 * model untouched.
 */
package com.zoho.desk.asap.livechat;

import android.util.Pair;

import com.zoho.desk.asap.livechat.network.ZDGCResponseCallback;
import com.zoho.desk.conversation.pojo.resources.ZDResources;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Response;

public final class ResourcesResponseCallback implements ZDGCResponseCallback<ZDResources> {

    public final ChatViewModel viewModel;

    public ResourcesResponseCallback(ChatViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(Response<ZDResources> response) {
        ZDResources resource = response.body();
        if (resource != null) {
            // One list is shared by the three addLabels calls, so the save step receives the
            // labels of all three sections together.
            ArrayList list = new ArrayList<>();
            HashMap<String, String> gcBotLabels = resource.getDeskGcBot().getLabels();
            this.viewModel.addLabels(gcBotLabels, list);
            HashMap<String, String> ziaBotLabels = resource.getDeskZiaBot().getLabels();
            this.viewModel.addLabels(ziaBotLabels, list);
            HashMap<String, String> imTalkLabels = resource.getImtalk().getLabels();
            this.viewModel.addLabels(imTalkLabels, list);
            // Store the collected labels off the main thread.
            this.viewModel.disposables.add(io.reactivex.Completable.fromAction(() -> ChatViewModel.saveLabels(this.viewModel, list))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(LabelsSavedAction.INSTANCE, LabelsSaveErrorConsumer.INSTANCE));
            // This is posted as soon as the save is scheduled, not when it finishes, so observers
            // may see the version before the labels are stored.
            this.viewModel.pairLiveData.postValue(new Pair<>(this.viewModel.language, resource.getVersion()));
        }
    }
}
