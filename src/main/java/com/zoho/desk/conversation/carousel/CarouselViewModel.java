/*
 * Holds the selection and paging state that carousel pages share, and writes chat messages with
 * their layouts to the local store. The image and video pages get one instance scoped to their
 * activity, then read and set its LiveData fields. insertMessages runs the database insert on the
 * io scheduler and observes completion on the main thread.
 */
package com.zoho.desk.conversation.carousel;

import com.zoho.desk.conversation.database.ZDChatLocalDataSource;
import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDLayoutDetail;
import com.zoho.desk.conversation.pojo.ZDMessage;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class CarouselViewModel extends ViewModel {

    public final ZDChatLocalDataSource localDataSource;

    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Current list of layout selections. Each page overwrites it when its view is built, and
     * observes it to keep its radio button or checkbox in step.
     */
    public MutableLiveData<ArrayList<ZDLayoutDetail>> layouts = new MutableLiveData<>();
    /**
     * Index of the page in focus. A video page whose own index differs pauses its playback.
     */
    public MutableLiveData<Integer> position = new MutableLiveData<>();
    public MutableLiveData<ZDMessage> message = new MutableLiveData<>();

    public void insertMessages(final ArrayList<ZDChat> chats,
                               final ArrayList<ZDLayoutDetail> details){
        // A fresh container per call, disposed in the completion action once the insert finishes.
        // An error is only logged.
        CompositeDisposable disposable = new CompositeDisposable();
        disposable.add(Completable.fromRunnable(new Runnable() {
            @Override
            public void run() {
                localDataSource.insertMessage(chats,details);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
            @Override
            public void run() throws Exception {
                if(!disposable.isDisposed()){
                    disposable.dispose();
                }
            }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("CarouselViewModel", "Failed to insert messages", throwable);
                    }
                }));
    }

    public CarouselViewModel(ZDChatLocalDataSource localDataSource){
        this.localDataSource = localDataSource;
    }

}
