/*
 * Static helpers for the file chooser that build MIME-type query selections, read theme colors and
 * display names, format durations, copy content URIs into app storage and open files in other
 * apps. The only state they touch is the lazily created shared AttachmentStore.
 */
package com.zoho.desk.filechooser;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.TypedValue;
import android.webkit.MimeTypeMap;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ZDFileChooserUtil {
    /**
     * Request code the adapter click listeners pass to startActivityForResult when opening preview
     * screens.
     */
    public static final int SEND_CODE = 100;

    /**
     * Example: [image/png, video/mp4] prints as "[image/png, video/mp4]"; brackets are stripped,
     * commas become ',' and spaces are removed, giving mime_type in('image/png','video/mp4'). Null
     * or empty input returns null.
     */
    public static String buildMimeTypeSelection(ArrayList<String> mimeTypes) {
        if (mimeTypes == null || mimeTypes.isEmpty()) {
            return null;
        }
        return "mime_type in('" + mimeTypes.toString().replace("[","").replace("]","").
                replaceAll(",", "','").replaceAll(" ","")+ "')";
    }

    /**
     * Reads the single attribute through obtainStyledAttributes, falls back to black when no color
     * resolves, and recycles the TypedArray before returning.
     */
    public static int getColorFromAttr(int id,Context context) {
        TypedValue typedValue = new TypedValue();

        int[] attr = new int [] { id };
        TypedArray a = context.obtainStyledAttributes(typedValue.data, attr);
        int color = a.getColor(0, Color.BLACK);
        a.recycle();
        return color;
    }

    /**
     * Queries the URI for its display name column; a null cursor or any exception leaves the
     * empty-string default, and a returned cursor is always closed.
     */
    public static String getDataColumn(Context context, Uri uri) {
        Cursor cursor = null;
        String displayName = "";
        final String[] projection = {
                OpenableColumns.DISPLAY_NAME,
                OpenableColumns.SIZE
        };
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                cursor.moveToFirst();
                displayName = cursor.getString(column_index);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return displayName;
    }

    /**
     * Hours appear only when nonzero, e.g. 125000 ms gives 02:05 and 3725000 ms gives 01:02:05;
     * minutes and seconds are what remains after removing whole hours and minutes.
     */
    public static String getDuration(long duration) {
        String time;

        if (TimeUnit.MILLISECONDS.toHours(duration) == 0) {
            time = String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(duration) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
                    TimeUnit.MILLISECONDS.toSeconds(duration) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));

        } else {
            time = String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(duration),
                    TimeUnit.MILLISECONDS.toMinutes(duration) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
                    TimeUnit.MILLISECONDS.toSeconds(duration) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
        }
        return time;
    }

    /**
     * Copies the content at uri through the shared AttachmentStore, created on first use, and
     * returns a File for the saved name.
     */
    public static File getInputStream(Context context, Uri uri, String fileName) {
        if (AttachmentStore.instance == null){
            AttachmentStore.instance = new AttachmentStore(context);
        }
        AttachmentStore attachmentStore = AttachmentStore.instance;
        File file = null;
        // Only the last path segment is kept, so a/b/c.txt becomes c.txt; empty, dot and dot-dot
        // names return null before anything is opened.
        if (fileName != null) {
            fileName = new File(fileName).getName();
            if (fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
                return null;
            }
        }
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            // The file stays null when the resolver gives no stream or throws
            // FileNotFoundException.
            if(inputStream != null) {
                attachmentStore.saveStream(fileName, inputStream);
                file = new File(attachmentStore.context.getFilesDir() + File.separator + "ZDAttachments" + File.separator + fileName);
            }
        } catch (FileNotFoundException e) {
        }
        return file;
    }

    /**
     * Opens the file in another app with a read-granting content URI and a MIME type guessed from
     * its extension; when no app can handle it, the exception is caught and nothing happens.
     */
    public static void openIntentChooser(Context context,File file){
        String encodedName;
        try {
            encodedName = URLEncoder.encode(file.getName(), "UTF-8").replace("+", "%20"); // URLEncoder turns spaces into '+', use %20 instead
        } catch (UnsupportedEncodingException e) {
            encodedName = file.getName();
        }
        // The extension is the text after the last dot, e.g. "my%20clip.MP4" gives MP4, lowercased
        // to mp4 for the MIME lookup.
        String ext = MimeTypeMap.getFileExtensionFromUrl(encodedName);
        if (!TextUtils.isEmpty(ext)) {
            ext = ext.toLowerCase(Locale.getDefault());
        }
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (!TextUtils.isEmpty(mime)) {
            mime = mime.toLowerCase(Locale.getDefault());
        }

        // FileProvider throws IllegalArgumentException unless this authority is declared and the
        // file lies under its configured paths.
        Uri uri = FileProvider.getUriForFile(context, "zd.file.chooser.provider", file);

        try {
            Intent implicitIntent = new Intent(Intent.ACTION_VIEW);
            implicitIntent.setDataAndType(uri, mime);
            implicitIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(implicitIntent);
        } catch (ActivityNotFoundException e) {
            // There are no apps that can view this file avoiding crash
        }
    }

    /**
     * Shows the up button with the given drawable and sets the title; a null action bar is
     * skipped.
     */
    public static void setActionBarIcon(int id, ActionBar actionBar, String title) {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(id);
            actionBar.setTitle(title);
        }
    }
}
