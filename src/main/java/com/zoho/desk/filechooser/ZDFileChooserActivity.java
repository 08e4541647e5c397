/*
 * Shows media from shared storage for the caller to pick from, and passes the picked item back as
 * its own result. onCreate reads the type, an optional "MIME_TYPES" list and a title from the
 * starting intent. It then themes the screen, sets up the action bar and a FileAdapter backed by a
 * FileListViewModel, and observes that view model's files. Once read-storage permission is held,
 * either at start or after the request with code 55, setupLayoutManager picks the list layout and
 * loadMedia queries the MediaStore and hands the cursor to the view model. A result with request
 * code 100 is forwarded to the caller together with the "payLoad" extra.
 */
package com.zoho.desk.filechooser;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.desk.filechooser.adapter.FileAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;

public class ZDFileChooserActivity extends AppCompatActivity {

    /**
     * Starts as the match-all type; onCreate replaces it with the intent's type, or with this same
     * value when the intent has no type.
     */
    public String mimeType = "*/*";
    public ArrayList<String> mimeTypes = null;
    public String title;
    public RecyclerView mediaList;
    public FileListViewModel viewModel;
    public FileAdapter adapter;
    public TextView titleView;

    public FileListViewModelFactory viewModelFactory = new FileListViewModelFactory();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ZDThemeUtil zdThemeUtil = ZDThemeUtil.getInstance();
        int statusBarColor = zdThemeUtil.getCurrentThemeBuilder().statusBarColor;

        getWindow().setStatusBarColor(statusBarColor);


        setContentView(R.layout.zd_activity_file_chooser);

        ((View) findViewById(R.id.file_chooser_bg)).setBackgroundColor(ZDThemeUtil.getColor(ZDThemeUtil.ColorKey.ITEM_BACKGROUND));

        Intent startIntent = getIntent();

        if(startIntent != null){
            mimeType = getIntent().getType();
            mimeType = mimeType!=null ? mimeType : "*/*";
            if(startIntent.hasExtra("MIME_TYPES")){
                mimeTypes = (ArrayList) startIntent.getExtras().get("MIME_TYPES");
            }
            // Falls back to a string resource when no "title" extra is given.
            title = startIntent.hasExtra("title") ? startIntent.getExtras().getString("title") : getString(R.string.ZohoDesk_FileChooser_Select);
        }

        // Reuse the view model kept in the store, or create and store a new one
        viewModel = new ViewModelProvider(this, viewModelFactory).get(FileListViewModel.class);
        mediaList = findViewById(R.id.media_list);
        titleView = findViewById(R.id.title);
        adapter = new FileAdapter(viewModel);
        mediaList.setAdapter(adapter);
        titleView.setText(title);
        titleView.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ColorKey.COLOR_ON_PRIMARY));

        Toolbar toolbar = findViewById(R.id.desktoolbar);
        // When the theme already supplies an action bar, the layout's toolbar is hidden and that
        // bar gets the back arrow. Otherwise the toolbar is installed as the action bar, so the
        // action bar calls below have a bar in either case.
        if(getSupportActionBar() != null){
            ZDFileChooserUtil.setActionBarIcon(R.drawable.zd_baseline_arrow_back_24,getSupportActionBar(),title);
            toolbar.setVisibility(View.GONE);
        } else {
            this.setSupportActionBar(toolbar);
        }
        toolbar.setBackgroundColor(ZDThemeUtil.getColor(ZDThemeUtil.ColorKey.COLOR_PRIMARY));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        viewModel.files.observe(this, new FileListObserver(this));


        // Layout and loading wait for read-storage permission. Without it a request is made, and
        // onRequestPermissionsResult runs the same two steps once the permission is granted.
        if(checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
        ) {
            setupLayoutManager();
            loadMedia();
        } else {
            // On API 23 and later the request uses code 55, the value checked in
            // onRequestPermissionsResult; on older versions nothing more happens here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 55);
            }
        }
    }

    /**
     * Queries one MediaStore collection chosen by mimeType, filtered by the selection built from
     * mimeTypes and ordered by DATE_ADDED descending so the newest items come first. For example,
     * "video/mp4" contains "video" and reads the video collection, while "application/pdf" falls
     * through to the general external files collection.
     */
    public final void loadMedia(){

        if(mimeType == null){
            return;
        }

        try {


            String mimeTypesSelection = ZDFileChooserUtil.buildMimeTypeSelection(mimeTypes);
            Uri collectionUri;
            if(mimeType.contains("image")){
                collectionUri = MediaStore.Images.Media
                        .EXTERNAL_CONTENT_URI;
            } else if (mimeType.contains("video")){
                collectionUri = MediaStore.Video.Media
                        .EXTERNAL_CONTENT_URI;
            } else if (mimeType.contains("audio")){
                collectionUri = MediaStore.Audio.Media
                        .EXTERNAL_CONTENT_URI;
            } else {
                collectionUri = MediaStore.Files
                        .getContentUri("external");
            }

            String selection = mimeTypesSelection;
            String[] selectionArgs = null;
            String sortOrder = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";

            // The projection is null, so all columns are returned, and there are no selection
            // arguments, so any values must already be inside the string from
            // buildMimeTypeSelection.
            Cursor cursor = getContentResolver().query(collectionUri,null,selection,selectionArgs,sortOrder);

            // A non-empty cursor is handed to the view model and is not closed here. An empty
            // cursor is closed at once, and the view model is left as it was.
            if(cursor != null && cursor.getCount() > 0){
                viewModel.loadFiles(cursor);
            } else if(cursor != null){
                cursor.close();
            }

        } catch(Exception p) {
            // Any failure while building the selection or running the query ends the load without
            // touching the view model.
            return;
        }
    }

    public final void setupLayoutManager(){


        if(mimeType == null){
            return;
        }

        if(mimeType.contains("image") || mimeType.contains("video")){
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mediaList.setLayoutManager(new GridLayoutManager(this, 5));
            } else {
                mediaList.setLayoutManager(new GridLayoutManager(this, 3));
            }

        } else {
            mediaList.setLayoutManager(new LinearLayoutManager(this));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == Activity.RESULT_OK){
            // Only results for request code 100 are handled. The "uri" extra is copied into a new
            // intent together with this activity's own "payLoad" extra, and then the activity
            // finishes with RESULT_OK.
            if(requestCode == 100){
                try{
                    String path = data.getStringExtra("uri");
                    Intent outIntent = new Intent();
                    outIntent.putExtra("uri", path);
                    outIntent.putExtra("payLoad",(Parcelable) getIntent().getParcelableExtra("payLoad"));
                    setResult(Activity.RESULT_OK,outIntent);
                    finish();

                } catch (Exception e){
                    e.getMessage();
                }

            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The up button closes the chooser without setting a result.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 55) {
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setupLayoutManager();
                loadMedia();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && grantResults.length > 0) {
                    // After a denial where shouldShowRequestPermissionRationale returns false, the user is taken to this
                    // app's system settings page instead of being asked again.
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED
                            && grantResults[0] == PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    ) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                }
            }
        }
    }

}
