/*
 * Static helpers for the conversation screens. They deep-copy layout lists, resolve a colour
 * attribute and format a millisecond duration as a clock string. They also find a file's MIME type
 * from its name, open an attachment in a preview screen or the system chooser, and set an action
 * bar's up icon and title. The helpers keep no state between calls.
 */
package com.zoho.desk.conversation.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.webkit.MimeTypeMap;

import com.zoho.desk.conversation.pojo.ZDAttachment;
import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDLayoutDetail;
import com.zoho.desk.filechooser.ZDFileChooserDetailedPreviewActivity;
import com.zoho.desk.filechooser.ZDFileChooserImagePreviewActivity;
import com.zoho.desk.filechooser.ZDFileChooserUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ZDUtil {
            
            public static String attachmentsFolder = "ZDAttachments";
            
            /**
             * Clones each item into a list presized to the input. An item whose clone throws is
             * dropped, so the result can be shorter than the input and positions may not line up.
             * A null list throws.
             */
            public static ArrayList<ZDLayoutDetail> cloneList(List<ZDLayoutDetail> list) {
                ArrayList<ZDLayoutDetail> clonedList = new ArrayList<>(list.size());
                for (ZDLayoutDetail item : list) {
                    try {
                        clonedList.add(item.clone());
                    } catch (CloneNotSupportedException e) {
                        
                    }
                }
                return clonedList;
            }
            
            /**
             * Resolves one attribute against the context's theme and returns Color.BLACK when it
             * has no colour value. recycle() returns the pooled TypedArray and must run after the
             * read.
             */
            public static int getColorFromAttr(int color, Context context) {
                
                TypedValue typedValue = new TypedValue();
                TypedArray arr =
                context.obtainStyledAttributes(typedValue.data, new int[]{color});
                int colorValue = arr.getColor(0, Color.BLACK);
                arr.recycle();
                return colorValue;
                
            }
            
            /**
             * Hours appear only for durations of at least one hour. 65000 ms gives 0 hours, 1
             * minute and 65 - 60 = 5 seconds, so "01:05". 3725000 ms gives 1 hour, 62 - 60 = 2
             * minutes and 3725 - 3720 = 5 seconds, so "01:02:05". The hours field grows past two
             * digits when needed.
             */
            public static String getDuration(long duration){
                long hours = TimeUnit.MILLISECONDS.toHours(duration);
                String audioStartTime;
                if (hours == 0) {
                    // Subtracting the whole larger units leaves only the remainder in the smaller
                    // unit.
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration));
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration));
                    audioStartTime = String.format("%02d:%02d", minutes, seconds);
                }else{
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration));
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration));
                    audioStartTime = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                }
                return audioStartTime;
            }
            
            /**
             * Returns "" for a null path; otherwise it returns the platform lookup result, which
             * is null for an unknown or missing extension.
             */
            public static String getMimeType(String filePath) {
                if (filePath == null) {
                    return "";
                }
                try {
                    // URLEncoder writes spaces as "+", and replacing them with "%20" gives URL
                    // form. For example, "my file.PDF" becomes "my%20file.PDF", whose extension
                    // "PDF" is lower-cased to "pdf" before the lookup. If encoding fails, the raw
                    // path is used.
                    filePath = URLEncoder.encode(filePath, "UTF-8").replace("+", "%20");
                } catch (UnsupportedEncodingException e) {
                    
                }
                String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
                if (!TextUtils.isEmpty(extension)) {
                    extension = extension.toLowerCase();
                }
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                String type = mime.getMimeTypeFromExtension(extension);
                return type;
            }
            
            /**
             * Does nothing when the attachment type is null, and the chat must carry an
             * attachment. A type containing "video", "audio" or "image" opens a preview screen
             * with the file's absolute path and name as extras; "video" or "audio" wins over
             * "image". Any other type goes to ZDFileChooserUtil.openIntentChooser, and its
             * exceptions are ignored.
             */
            public static void openDetailView(Context activity, File file, ZDChat chat) {
                Class aClass = ZDFileChooserDetailedPreviewActivity.class;
                ZDAttachment attachment = chat.getAttachment();
                if (attachment.getType() != null) {
                    String type = attachment.getType();
                    if (type.contains("video") || type.contains("audio")) {
                        aClass = ZDFileChooserDetailedPreviewActivity.class;
                    } else if (type.contains("image")) {
                        aClass = ZDFileChooserImagePreviewActivity.class;
                    }
                    if (type.contains("video") || type.contains("image") || type.contains("audio")) {
                        Intent intent = new Intent(activity, aClass);
                        intent.putExtra("path", file.getAbsolutePath());
                        intent.putExtra("fileName", file.getName());
                        activity.startActivity(intent);
                    } else {
                        try {
                            ZDFileChooserUtil.openIntentChooser(activity, file);
                        } catch (Exception e) {
                        }
                    }
                }
            }
            
            
            /**
             * A null action bar is ignored; otherwise the up button is shown with the given
             * drawable resource and the title is set.
             */
            public static void setActionBarIcon(int resourceId, androidx.appcompat.app.ActionBar actionBar, String title) {
                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setHomeAsUpIndicator(resourceId);
                    actionBar.setTitle(title);
                }
            }
            
        }
