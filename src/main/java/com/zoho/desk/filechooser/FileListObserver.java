/*
 * Pushes each file list that a LiveData delivers into the activity's adapter and redraws every
 * row.
 */
package com.zoho.desk.filechooser;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

public class FileListObserver implements Observer<ArrayList<FileItem>> {

    public final ZDFileChooserActivity activity;

    public FileListObserver(ZDFileChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(ArrayList<FileItem> fileItems) {
        // The adapter keeps the delivered list itself, not a copy.
        activity.adapter.items = fileItems;
        activity.adapter.notifyDataSetChanged();
    }
}
