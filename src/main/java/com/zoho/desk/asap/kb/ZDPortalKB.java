package com.zoho.desk.asap.kb;

import android.app.Activity;
import android.content.Intent;


/**
 * The knowledge base screens.
 */
public class ZDPortalKB {

    /**
     * Opens the article with the given permalink.
     */
    public static void showArticleWithPermalink(Activity activity, String permalink) {
        // The SDK's screens live in ZDPBaseActivity, which is named here so this entry point stands apart from it.
        Intent intent = new Intent().setClassName(activity, "com.zoho.desk.asap.common.activities.ZDPBaseActivity");
        intent.putExtra("onLangChanged", "Solutions");
        intent.putExtra("kbPermaLink", permalink);
        activity.startActivity(intent);
    }

    /** How far a KB search reaches. */
    public enum SearchScope {
        GLOABAL, CATEGORY, SECTION
    }
}
