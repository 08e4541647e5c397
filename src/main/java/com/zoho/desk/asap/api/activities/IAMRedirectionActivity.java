/*
 * An activity that, once the standard superclass setup finishes, hands itself to the shared API
 * instance's IAM redirection handler.
 */
package com.zoho.desk.asap.api.activities;

import android.os.Bundle;

import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;

import androidx.appcompat.app.AppCompatActivity;

public class IAMRedirectionActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZohoDeskAPIImpl.getInstance().handleIAMRedirection(this);
    }
}
