/*
 * Starts the demo app's MainActivity and idles the main looper so its home is drawn. It then
 * clicks the FAQs entry, found by its string resource, and replays the intent the app started into
 * ZDPBaseActivity. The test polls the SDK window for the article's Tamil title before checking the
 * body text.
 */
package com.zoho.desk.asap.kb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zoho.desk.asap.api.SdkTestSupport;
import com.zoho.desk.asap.asapdemo.MainActivity;
import com.zoho.desk.asap.asapdemo.R;
import com.zoho.desk.asap.common.activities.ZDPBaseActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.PortalServer;

/**
 * From the app's start: the home screen's FAQs opens the SDK on the article its permalink names, in the app's
 * language (Tamil by default), with its body from the portal stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FaqsScreenTest {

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
    public void faqsOpensThePermalinksArticleInTheAppLanguage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted to the main looper so the home's views exist before the FAQs entry
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        SdkTestSupport.withText(main.getWindow().getDecorView(), main.getString(R.string.home_faqs)).performClick();
        // Robolectric records the started activity instead of launching it, so its intent is taken
        // here and built into the SDK activity.
        Intent faqs = shadowOf(main).getNextStartedActivity();
        ZDPBaseActivity sdk = Robolectric.buildActivity(ZDPBaseActivity.class, faqs).setup().get();
        View root = sdk.getWindow().getDecorView();
        SdkTestSupport.await(() -> SdkTestSupport.texts(root).contains("தமிழ்நாடு முதல்வர் உதவி மையம் - அவ்வப்போது கேட்கப்படும் கேள்விகள்"));
        // Checked only after the title appears, since the body text comes from the same fetch.
        assertTrue(SdkTestSupport.texts(root).contains("Helpline team"));
    }
}
