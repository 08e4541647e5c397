/*
 * Opens the detailed preview screen for a tapped video row, passing its path, the chooser flag and
 * its display name, and waits for the result under SEND_CODE.
 */
package com.zoho.desk.filechooser.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zoho.desk.filechooser.FileItem;
import com.zoho.desk.filechooser.ZDFileChooserDetailedPreviewActivity;
import com.zoho.desk.filechooser.ZDFileChooserUtil;

public class VideoItemClickListener implements View.OnClickListener{
    public final VideoViewHolder videoHolder;
    public final FileItem item;

    public VideoItemClickListener(VideoViewHolder videoHolder, FileItem item) {
        this.videoHolder = videoHolder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // The row's context is cast to Activity to start the screen for a result, so it must come
        // from an Activity.
        Intent intent = new Intent(videoHolder.itemView.getContext(), ZDFileChooserDetailedPreviewActivity.class);
        intent.putExtra("path", item.path);
        intent.putExtra("isChooser", true);
        intent.putExtra("fileName", item.displayName);
        ((Activity)videoHolder.itemView.getContext()).startActivityForResult(intent, ZDFileChooserUtil.SEND_CODE);
    }
}
