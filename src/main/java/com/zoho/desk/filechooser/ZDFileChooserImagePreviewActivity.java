/*
 * Shows one image from the "path" extra and, when started with "isChooser" true, offers a send
 * button that returns that path as the result. onCreate themes the window and views, reads the
 * extras, and sets up either the layout toolbar or an existing action bar with the "fileName"
 * title. It then loads the image with Glide.
 */
package com.zoho.desk.filechooser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zoho.desk.filechooser.util.ZDUIUtil;

import androidx.appcompat.app.AppCompatActivity;

public class ZDFileChooserImagePreviewActivity extends AppCompatActivity {

    public String filePath;
    public ImageView imageView;
    public boolean isChooser = false;
    public FloatingActionButton sendButton;
    public TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ZDThemeUtil zdThemeUtil = ZDThemeUtil.getInstance();
        int statusBarColor = zdThemeUtil.getCurrentThemeBuilder().statusBarColor;

        getWindow().setStatusBarColor(statusBarColor);


        setContentView(R.layout.zd_activity_image_preview);
        ((View) findViewById(R.id.detail_preview)).setBackgroundColor(ZDThemeUtil.getColor(ZDThemeUtil.ColorKey.ITEM_BACKGROUND));

        imageView = findViewById(R.id.image_detail_preview);
        sendButton = findViewById(R.id.send);
        titleView = findViewById(R.id.helpcenter_title);
        sendButton.setBackgroundTintList(ZDUIUtil.getTintColorList(ZDThemeUtil.getColor(ZDThemeUtil.ColorKey.COLOR_ACCENT)));
        sendButton.setImageTintList(ZDUIUtil.getTintColorList(ZDThemeUtil.getColor(ZDThemeUtil.ColorKey.COLOR_ON_PRIMARY)));
        // Stays empty when no "fileName" extra is present.
        String title = "";
        Intent startIntent = getIntent();
        if(startIntent != null){
            if(startIntent.hasExtra("path")){
                filePath = startIntent.getExtras().getString("path");
            }
            if(startIntent.hasExtra("isChooser")){
                isChooser = startIntent.getExtras().getBoolean("isChooser");
            }
            if(startIntent.hasExtra("fileName")){
                title = startIntent.getExtras().getString("fileName");
            }
        }
        titleView.setText(title);


        titleView.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ColorKey.COLOR_ON_PRIMARY));

        Toolbar toolbar = findViewById(R.id.deskhelptoolbar);
        // When the theme already supplies an action bar, the layout's toolbar is hidden and that
        // bar gets the back arrow. Otherwise the toolbar is installed, so the action bar calls
        // below have a bar in either case.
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
        // Glide is bound to the image view and given the path string exactly as it came from the
        // intent.
        Glide.with(imageView)
                .load(filePath)
                .into(imageView);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is returned under "uri", the key ZDFileChooserActivity copies from a
                // request code 100 result.
                Intent outIntent = new Intent();
                outIntent.putExtra("uri",filePath);
                setResult(Activity.RESULT_OK,outIntent);
                finish();
            }
        });

        // Only a chooser flow can send; otherwise the screen is for viewing only.
        if(isChooser){
            sendButton.setVisibility(View.VISIBLE);
        } else {
            sendButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // Up closes the preview without calling setResult, so the caller receives
            // RESULT_CANCELED.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
