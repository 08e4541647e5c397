/*
 * Opens ZDPBaseActivity in English with the extra "onLangChanged" set to "Solutions", the same
 * extra ZDPortalKB.showArticleWithPermalink puts on its intent. The test walks from category to
 * article list to article and Back, waiting for text from the next screen before each step. Rows
 * are found by their text, then clicked through the nearest ancestor that has a click listener.
 */
package com.zoho.desk.asap.kb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zoho.desk.asap.api.SdkTestSupport;
import com.zoho.desk.asap.common.ZDPortalConfiguration;
import com.zoho.desk.asap.common.activities.ZDPBaseActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;


import portalstub.PortalServer;

/**
 * The knowledge base drawn through ZDPBaseActivity against the portal stand-in: its category list, and a category's
 * row opening that category's articles, an article opened from them and Back returning to them.
 */
@RunWith(RobolectricTestRunner.class)
public class KBCategoriesScreenTest {

    /**
     * The portal server is shared by the class and stopped after its test.
     */
    private static PortalServer portal;

    @BeforeClass
    public static void startPortal() throws Exception {
        portal = SdkTestSupport.startPortal();
    }

    @AfterClass
    public static void stopPortal() {
        SdkTestSupport.stopPortal(portal);
    }

    @Test
    public void aCategorysRowOpensItsArticles() throws Exception {
        // The language is set before launch so the lists are fetched in English, matching the
        // titles the test looks for.
        ZDPortalConfiguration.setLanguage("en");
        Intent kb = new Intent(RuntimeEnvironment.getApplication(), ZDPBaseActivity.class).putExtra("onLangChanged", "Solutions");
        ZDPBaseActivity activity = Robolectric.buildActivity(ZDPBaseActivity.class, kb).setup().get();
        View root = activity.getWindow().getDecorView();
        SdkTestSupport.await(() -> SdkTestSupport.withText(root, "Welfare schemes") != null);
        // Both seeded categories are listed, not only the one tapped next.
        assertTrue(SdkTestSupport.withText(root, "Helpline") != null);

        View row = SdkTestSupport.withText(root, "Welfare schemes");
        // A row's text view rarely holds the listener itself, so the loop climbs parents until it
        // reaches the clickable row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        SdkTestSupport.await(() -> SdkTestSupport.withText(root, "Old age pension scheme") != null);

        // an article opened from the list, and back from it to the list
        View article = SdkTestSupport.withText(root, "Old age pension scheme");
        while (!article.hasOnClickListeners()) {
            article = (View) article.getParent();
        }
        article.performClick();
        // Waits for the article's content to load; the vote bar is then awaited as the sign that
        // the detail screen is complete.
        SdkTestSupport.articleLoaded(root);
        SdkTestSupport.await(() -> SdkTestSupport.withText(root, "Was this article helpful?") != null);
        activity.onBackPressed();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Back from the article must pop one screen, not finish the activity.
        assertFalse(activity.isFinishing());
        SdkTestSupport.await(() -> SdkTestSupport.withText(root, "Was this article helpful?") == null);
        // With the vote bar gone, the article list is on top again and still shows the article's
        // row.
        assertTrue(SdkTestSupport.withText(root, "Old age pension scheme") != null);
    }
}
