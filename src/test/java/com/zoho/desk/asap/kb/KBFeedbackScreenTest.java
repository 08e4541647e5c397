package com.zoho.desk.asap.kb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zoho.desk.asap.api.PortalCalls;
import com.zoho.desk.asap.api.SdkTestSupport;
import com.zoho.desk.asap.common.ZDPortalConfiguration;
import com.zoho.desk.asap.common.activities.ZDPBaseActivity;
import com.zoho.desk.platform.sdk.ui.classic.ItemViewFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import portalstub.PortalServer;

/**
 * A dislike through ZDPBaseActivity against the portal stand-in: the signed-in user's thumbs-down on an article opens
 * the feedback form (no email asked of a signed-in user), and the message sent reaches the portal; the form then closes
 * back to the article, its thumbs-down drawn in the voted icon's own colour.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PortalCalls.SignedIn.class, instrumentedPackages = "com.zoho.desk.asap.api.util")
public class KBFeedbackScreenTest {
    private PortalServer portal;

    @Before
    public void start() throws Exception {
        portal = PortalCalls.start();
        PortalCalls.signIn();
    }

    @After
    public void stop() {
        PortalCalls.stop(portal);
    }

    private static <T extends View> void all(View view, Class<T> type, List<T> into) {
        if (type.isInstance(view) && view.isShown()) into.add(type.cast(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) all(((ViewGroup) view).getChildAt(i), type, into);
    }

    private static View clickable(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        return view;
    }

    private static View withText(View root, String text) {
        List<TextView> texts = new ArrayList<>();
        all(root, TextView.class, texts);
        return texts.stream().filter(t -> text.contentEquals(t.getText())).findFirst().orElse(null);
    }

    /** The colour the view draws at its centre. */
    private static int drawnColour(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void aDislikesFeedbackReachesThePortal() throws Exception {
        ZDPortalConfiguration.setLanguage("en");
        Intent kb = new Intent(RuntimeEnvironment.getApplication(), ZDPBaseActivity.class).putExtra("onLangChanged", "Solutions")
                .putExtra("kbPermaLink", "old-age-pension-scheme");
        ZDPBaseActivity activity = Robolectric.buildActivity(ZDPBaseActivity.class, kb).setup().get();
        View root = activity.getWindow().getDecorView();
        // the thumbs-down votes once the article is fetched, which its title shows
        SdkTestSupport.articleLoaded(root);
        SdkTestSupport.await(() -> withText(root, "Was this article helpful?") != null && withText(root, "Old age pension scheme") != null);
        int notVoted = drawnColour(ItemViewFactory.findViewByKey(root, "zpThumpsDownIcon"));
        clickable(ItemViewFactory.findViewByKey(root, "zpThumpsDown")).performClick();
        SdkTestSupport.await(() -> withText(root, "Sorry this article did not help") != null);
        List<EditText> fields = new ArrayList<>();
        all(root, EditText.class, fields);
        // the message field takes typing
        assertTrue(fields.get(fields.size() - 1).isEnabled());
        fields.get(fields.size() - 1).setText("Please add the office address");
        clickable(ItemViewFactory.findViewByKey(root, "zpsend")).performClick();
        SdkTestSupport.await(() -> portal.stored("kbFeedbacks").size() > 0);
        JsonObject sent = portal.stored("kbFeedbacks").get(0).getAsJsonObject();
        assertEquals("Please add the office address", sent.get("feedback").getAsString());
        // the form closes back to the article
        SdkTestSupport.await(() -> activity.isFinishing() || withText(root, "Sorry this article did not help") == null);
        assertFalse(activity.isFinishing());
        // the voted thumbs-down looks unlike the one before the vote
        assertNotEquals(notVoted, drawnColour(ItemViewFactory.findViewByKey(root, "zpThumpsDownIcon")));
    }
}
