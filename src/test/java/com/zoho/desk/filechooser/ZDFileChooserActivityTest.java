/*
 * Drives ZDFileChooserActivity end to end under Robolectric. MediaStoreStandIn, registered under
 * the "media" authority, answers the chooser's query with two rows. The test waits until the
 * chooser's adapter has items, then clicks the second grid cell. It builds
 * ZDFileChooserImagePreviewActivity from the intent the chooser started, presses send, and hands
 * the preview's result back to the chooser. The assertions check the selection built from
 * MIME_TYPES, the row order, the preview title, and that the final result carries the file path
 * and the original payLoad bundle.
 */
package com.zoho.desk.filechooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Picks an image from the device store through the chooser grid and its preview's send button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZDFileChooserActivityTest {

    /** The device media store: two images, newest first, as MediaStore would give them. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Static so the test can read the selection of the most recent query after the activity
         * has run; each query overwrites it and nothing resets it.
         */
        static String selection;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MediaStoreStandIn.selection = selection;
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "mime_type", "_display_name"});
            // The rows are in this order so that adapter position 0 is b.png and position 1 is
            // a.jpg; the clicks and assertions below depend on that.
            cursor.addRow(new Object[]{"/sdcard/DCIM/b.png", "image/png", "b.png"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/a.jpg", "image/jpeg", "a.jpg"});
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void listsTheStoreAndReturnsThePickedImage() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // The permission is granted before the activity is built, so any check the chooser makes
        // during setup already sees it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Bundle payLoad = new Bundle();
        payLoad.putString("field", "attachment");
        // The payLoad bundle is expected back unchanged in the chooser's result intent.
        Intent start = new Intent().setType("image/*").putExtra("payLoad", payLoad)
                .putStringArrayListExtra("MIME_TYPES", new java.util.ArrayList<>(java.util.List.of("image/png", "image/jpeg")));
        ZDFileChooserActivity chooser = Robolectric.buildActivity(ZDFileChooserActivity.class, start).setup().get();

        // Items appear after setup returns, so this polls up to 50 times at 100 ms (about 5 s at
        // most). It idles the main looper each round so posted results reach the adapter, and it
        // stops at the first nonzero count.
        for (int i = 0; i < 50 && chooser.adapter.getItemCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The two MIME_TYPES entries become a single in(...) clause with each value single-quoted.
        assertEquals("mime_type in('image/png','image/jpeg')", MediaStoreStandIn.selection);
        assertEquals(2, chooser.adapter.getItemCount());
        assertEquals("b.png", chooser.adapter.items.get(0).displayName);

        // Without a measure and layout pass the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition returns null.
        chooser.mediaList.measure(480, 800);
        chooser.mediaList.layout(0, 0, 480, 800);
        // Position 1 is a.jpg, the second row the provider returned.
        chooser.mediaList.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Robolectric records activities started for result instead of launching them, so the
        // preview is built by hand from this intent.
        ShadowActivity.IntentForResult opened = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(ZDFileChooserImagePreviewActivity.class.getName(), opened.intent.getComponent().getClassName());

        ZDFileChooserImagePreviewActivity preview =
                Robolectric.buildActivity(ZDFileChooserImagePreviewActivity.class, opened.intent).setup().get();
        assertEquals("a.jpg", preview.titleView.getText().toString());
        preview.sendButton.performClick();
        assertTrue(preview.isFinishing());
        // Robolectric does not route the preview's result to its caller, so it is delivered to the
        // chooser explicitly.
        shadowOf(chooser).receiveResult(opened.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());

        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals("/sdcard/DCIM/a.jpg", result.getStringExtra("uri"));
        assertEquals("attachment", ((Bundle) result.getParcelableExtra("payLoad")).getString("field"));
        assertTrue(chooser.isFinishing());
    }
}
