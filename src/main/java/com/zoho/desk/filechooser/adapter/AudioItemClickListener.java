/*
 * Opens the detailed preview screen for a tapped audio row, passing the file's path and display
 * name with the chooser flag, and waits for its result under SEND_CODE.
 */
package com.zoho.desk.filechooser.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zoho.desk.filechooser.FileItem;
import com.zoho.desk.filechooser.ZDFileChooserDetailedPreviewActivity;
import com.zoho.desk.filechooser.ZDFileChooserUtil;

public class AudioItemClickListener implements View.OnClickListener{

    public final AudioViewHolder audioHolder;
    public final FileItem item;

    public AudioItemClickListener(AudioViewHolder audioHolder, FileItem item) {
        this.audioHolder = audioHolder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // The item view's context must be an Activity, because it is cast to one to start the
        // screen for a result.
        Intent intent = new Intent(audioHolder.itemView.getContext(), ZDFileChooserDetailedPreviewActivity.class);
        intent.putExtra("isChooser", true);
        intent.putExtra("path", item.path);
        intent.putExtra("fileName", item.displayName);
        ((Activity)audioHolder.itemView.getContext()).startActivityForResult(intent, ZDFileChooserUtil.SEND_CODE);
    }
}
