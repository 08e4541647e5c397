package com.zoho.desk.asap.asapdemo.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.zoho.desk.asap.asapdemo.R;
import com.zoho.desk.asap.common.ZDPortalConfiguration;

import f.c.c.v.l0;

public final class AppMessagingService extends FirebaseMessagingService {

    @Override
    public void g(l0 message) {
        Context c = getApplicationContext();
        // Builds the data map only once; a map already present is reused as is.
        if (message.b == null) {
            // Build the data payload from the bundle, skipping the reserved messaging keys
            Bundle bundle = message.a_4;
            e.f.a<String, String> data = new e.f.a<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // Values that are not Strings are dropped.
                if (value instanceof String) {
                    String stringValue = (String) value;
                    // Reserved messaging keys are excluded, so only app payload keys reach the
                    // portal handler.
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        data.put(key, stringValue);
                    }
                }
            }
            message.b = data;
        }
        // The launcher icon is passed as the notification icon.
        ZDPortalConfiguration.handleNotification(c, message.b, R.mipmap.ic_launcher);
    }

    @Override
    public void i(String token) {
    }
}
