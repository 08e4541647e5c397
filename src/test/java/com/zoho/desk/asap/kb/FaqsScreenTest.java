package com.zoho.desk.asap.kb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

import portalstub.PortalServer;

/**
 * From the app's start: the home screen's FAQs opens the SDK on the article its permalink names, in the app's
 * language (Tamil by default), with its body from the portal stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FaqsScreenTest {

    private static PortalServer portal;

    @BeforeClass
    public static void startPortal() throws Exception {
        portal = SdkTestSupport.startPortal();
    }

    @AfterClass
    public static void stopPortal() {
        SdkTestSupport.stopPortal(portal);
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void shownTexts(View view, List<String> into) {
        if (view instanceof TextView && view.isShown()) into.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) shownTexts(((ViewGroup) view).getChildAt(i), into);
    }

    @Test
    public void faqsOpensThePermalinksArticleInTheAppLanguage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        withText(main.getWindow().getDecorView(), main.getString(R.string.home_faqs)).performClick();
        Intent faqs = shadowOf(main).getNextStartedActivity();
        ZDPBaseActivity sdk = Robolectric.buildActivity(ZDPBaseActivity.class, faqs).setup().get();
        List<String> shown = new ArrayList<>();
        SdkTestSupport.await(() -> {
            shown.clear();
            shownTexts(sdk.getWindow().getDecorView(), shown);
            return shown.contains("தமிழ்நாடு முதல்வர் உதவி மையம் - அவ்வப்போது கேட்கப்படும் கேள்விகள்");
        });
        assertTrue(shown.contains("Helpline team"));
    }
}
