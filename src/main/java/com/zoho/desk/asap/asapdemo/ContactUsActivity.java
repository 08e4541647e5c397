/*
 * Shows the contact-us screen with its toolbar as the action bar and an up arrow that closes the
 * screen with a slide-out animation.
 */
package com.zoho.desk.asap.asapdemo;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

public final class ContactUsActivity extends LocaleActivity {

    @Override
    public void onCreate(android.os.Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_contact_us);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Null is checked before setting up the up arrow and title.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(R.string.menu_title_contact_us);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            // Runs after onBackPressed so the closing transition uses these animations.
            overridePendingTransition(R.anim.slide_nothing, R.anim.slide_out);
        }
        return super.onOptionsItemSelected(item);
    }

}
