package com.zoho.desk.asap.common.utils;

import android.app.Activity;

/**
 * Opens live chat from the SDK's shared screens; set on DeskCommonUtil by the chat module.
 */
public interface ChatLauncher {
    void launch(Activity activity);
}
