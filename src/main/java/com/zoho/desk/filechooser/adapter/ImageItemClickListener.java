/*
 * Opens the image preview screen for a tapped image row, passing its path, the chooser flag and
 * its display name, and waits for the result under SEND_CODE.
 */
package com.zoho.desk.filechooser.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zoho.desk.filechooser.FileItem;
import com.zoho.desk.filechooser.ZDFileChooserImagePreviewActivity;
import com.zoho.desk.filechooser.ZDFileChooserUtil;

public class ImageItemClickListener implements View.OnClickListener{

    public final ImageViewHolder imageHolder;
    public final FileItem item;

    public ImageItemClickListener(ImageViewHolder imageHolder, FileItem item) {
        this.imageHolder = imageHolder;
        this.item = item;
    }
    @Override
    public void onClick(View view) {
        // Casting the item view's context to Activity requires the row to be inflated from an
        // Activity context; otherwise a ClassCastException is thrown.
        Intent intent = new Intent(imageHolder.itemView.getContext(), ZDFileChooserImagePreviewActivity.class);
        intent.putExtra("path", item.path);
        intent.putExtra("isChooser", true);
        intent.putExtra("fileName", item.displayName);
        ((Activity)imageHolder.itemView.getContext()).startActivityForResult(intent, ZDFileChooserUtil.SEND_CODE);
    }
}
