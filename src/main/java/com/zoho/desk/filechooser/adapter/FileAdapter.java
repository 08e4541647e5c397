/*
 * Shows the file list in a RecyclerView, choosing one of four layouts by MIME type. Image and
 * video rows load a center-cropped thumbnail with Glide, audio rows show a tinted icon and the
 * display name, and each of these rows gets a click listener that opens a preview screen. The
 * items list is replaced from outside, as FileListObserver does, followed by a full refresh.
 */
package com.zoho.desk.filechooser.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zoho.desk.filechooser.FileItem;
import com.zoho.desk.filechooser.FileListViewModel;
import com.zoho.desk.filechooser.R;
import com.zoho.desk.filechooser.ZDThemeUtil;
import com.zoho.desk.filechooser.util.ZDUIUtil;

import java.util.ArrayList;

public class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so the list shows nothing until a list is assigned.
     */
    public ArrayList<FileItem> items = new ArrayList<>();
    public FileListViewModel viewModel;

    public FileAdapter(FileListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Layout resource ids double as view types, so onCreateViewHolder maps each type straight to
     * its layout. Checks are substring matches in order, e.g. image/jpeg picks the image layout
     * and application/pdf falls through to the other layout; mimeType must be non-null.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position).mimeType.contains("image")) {
            return R.layout.zd_media_image_item;
        } else if (items.get(position).mimeType.contains("video")) {
            return R.layout.zd_media_video_item;
        } else if (items.get(position).mimeType.contains("audio")) {
            return R.layout.zd_media_audio_item;
        } else {
            return R.layout.zd_media_type_other;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Any type other than the three media layouts, including zd_media_type_other, gets an
        // OtherViewHolder.
        if (viewType == R.layout.zd_media_image_item) {
            View view = inflater.inflate(R.layout.zd_media_image_item, parent, false);
            return new ImageViewHolder(view);
        } else if (viewType == R.layout.zd_media_video_item) {
            View view = inflater.inflate(R.layout.zd_media_video_item, parent, false);
            return new VideoViewHolder(view);
        } else if (viewType == R.layout.zd_media_audio_item) {
            View view = inflater.inflate(R.layout.zd_media_audio_item, parent, false);
            return new AudioViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.zd_media_type_other, parent, false);
            return new OtherViewHolder(view);
        }
    }

    /**
     * Other rows are left as inflated, with no data or listener bound.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, int position) {
        if (h instanceof ImageViewHolder) {
            ImageViewHolder imageHolder = (ImageViewHolder) h;
            FileItem item = items.get(position);
            ImageView imageView = imageHolder.itemView.findViewById(R.id.preview);
            // Glide loads the file path asynchronously and center-crops it into the preview view.
            Glide.with(imageView)
                    .load(item.path)
                    .apply(new RequestOptions()
                            .transform(new CenterCrop()))
                    .into(imageView);

            // The listener is set on every bind because a recycled holder may now show a different
            // item.
            imageHolder.itemView.setOnClickListener(new ImageItemClickListener(imageHolder,item));

        } else if (h instanceof VideoViewHolder) {
            VideoViewHolder videoHolder = (VideoViewHolder) h;
            FileItem item = items.get(position);
            ImageView videoView = videoHolder.itemView.findViewById(R.id.preview);
            // Same thumbnail loading as for images, applied to the video's file path.
            Glide.with(videoView)
                    .load(item.path)
                    .apply(new RequestOptions()
                            .transform(new CenterCrop()))
                    .into(videoView);


            videoHolder.itemView.setOnClickListener(new VideoItemClickListener(videoHolder,item));

        } else if (h instanceof AudioViewHolder) {
            AudioViewHolder audioHolder = (AudioViewHolder) h;
            FileItem item = items.get(position);
            TextView audioView = audioHolder.itemView.findViewById(R.id.audio_name);
            ImageView imageView = audioHolder.itemView.findViewById(R.id.preview);
            // Icon tint and text color are read from the current theme on each bind, so a theme
            // change shows after the next rebind.
            imageView.setImageTintList(ZDUIUtil.getTintColorList(ZDThemeUtil.getColor(ZDThemeUtil.ColorKey.TEXT_COLOR_PRIMARY)));
            audioView.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ColorKey.TEXT_COLOR_PRIMARY));
            audioView.setText(item.displayName);
            audioHolder.itemView.setOnClickListener(new AudioItemClickListener(audioHolder,item));

        }
    }
}
