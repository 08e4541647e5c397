/*
 * Turns a time-zone response into ZDTimeZoneEntity rows, one per zone string, in list order. It
 * saves them on an RxJava io thread through ChatViewModel.saveTimeZones and posts the view model's
 * sessionKey with the response version to progressLiveData. A null body changes nothing. An empty
 * zone list still saves an empty list and posts the pair.
 */
package com.zoho.desk.asap.livechat;

import android.util.Pair;

import com.zoho.desk.asap.livechat.network.ZDGCResponseCallback;
import com.zoho.desk.conversation.database.ZDTimeZoneEntity;
import com.zoho.desk.conversation.pojo.resources.ZDTimeZone;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

import retrofit2.Response;

public final class TimeZoneResponseCallback implements ZDGCResponseCallback<ZDTimeZone> {
    public final ChatViewModel viewModel;

    public TimeZoneResponseCallback(ChatViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(Response<ZDTimeZone> timeZone) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(timeZone, "timeZone");
        ZDTimeZone timeZoneObj = timeZone.body();
        if (timeZoneObj != null) {
            ArrayList list = new ArrayList<>();
            ArrayList<String> timeZones = timeZoneObj.getTimeZones();
            // The size is read once before the loop. For zones ["A", "B"], the loop builds two
            // entities, A then B.
            int size = timeZones.size();
            for (int index = 0; index < size; index++) {
                String zone = timeZones.get(index);
                ZDTimeZoneEntity entity = new ZDTimeZoneEntity();
                entity.setTimeZones(zone);
                list.add(entity);
            }
            // Store the time zones off the main thread.
            this.viewModel.disposables.add(io.reactivex.Completable.fromAction(() -> ChatViewModel.saveTimeZones(this.viewModel, list))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(TimeZonesSavedAction.INSTANCE, TimeZonesSaveErrorConsumer.INSTANCE));
            // This is posted as soon as the save is scheduled, so it can reach observers before
            // the rows are stored.
            this.viewModel.progressLiveData.postValue(new Pair<>(this.viewModel.sessionKey, timeZoneObj.getVersion()));
        }
    }
}
