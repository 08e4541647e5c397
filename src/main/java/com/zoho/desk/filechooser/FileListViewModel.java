/*
 * Turns a media cursor into FileItem objects off the main thread and publishes the finished list
 * through the files LiveData, which observers such as FileListObserver watch.
 */
package com.zoho.desk.filechooser;

import android.database.Cursor;
import android.provider.MediaStore;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class FileListViewModel extends ViewModel {
    public MutableLiveData<ArrayList<FileItem>> files = new MutableLiveData<>();

    /**
     * The cursor must expose the data, MIME type and display name columns; it is closed after
     * reading when it has rows, and an empty cursor posts an empty list.
     */
    public void loadFiles(Cursor cursor) {
        Completable loadTask = Completable.fromRunnable(new Runnable() {
            @Override
            public void run() {
                ArrayList<FileItem> fileList = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        FileItem item = new FileItem();
                        item.path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                        item.mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
                        item.displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME));
                        fileList.add(item);
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
                // postValue rather than setValue, because this runs on an RxJava worker thread.
                files.postValue(fileList);
            }
        });
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // subscribeOn runs the runnable on an io thread; delay holds back only the completion
        // signal by 1000 ms on the computation scheduler, observeOn delivers it on io, and errors
        // reach ErrorConsumer, which drops them.
        Scheduler scheduler = Schedulers.computation();
        // Runs the load after a 1000 ms delay
        loadTask.delay(1000L, unit, scheduler).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new EmptyCompleteAction(), new ErrorConsumer());
    }
}
