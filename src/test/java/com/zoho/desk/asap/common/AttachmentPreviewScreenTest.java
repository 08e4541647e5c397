/*
 * Opens the attachment preview screen inside a bare ZDPBaseActivity with two attachments and the
 * second one selected. The test polls the screen's fragment until its view shows the "View" label,
 * then checks the visible texts and the ViewPager2 inside it. find walks the view tree to reach
 * the pager.
 */
package com.zoho.desk.asap.common;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.zoho.desk.asap.api.SdkTestSupport;
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil;
import com.zoho.desk.asap.common.activities.ZDPBaseActivity;
import com.zoho.desk.asap.common.platform.ZDPortalPlatformDataBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The attachment preview (AttachmentPagerBinder) opened through ZDPBaseActivity with two attachments, the second
 * selected: its title is that file's name and its pager holds a page each, on the selected one, whose document page
 * draws its "View" label.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachmentPreviewScreenTest {

    /**
     * Depth-first and pre-order: it checks the view itself, then each child in order, and returns
     * the first match or null when the subtree has none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The ViewGroup check is part of the loop condition, so a leaf view runs no iterations and
        // the method returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void previewShowsTheSelectedDocument() throws Exception {
        SdkTestSupport.resetSdk();
        ZohoDeskPrefUtil.getInstance(RuntimeEnvironment.getApplication());
        ZDPBaseActivity activity = Robolectric.buildActivity(ZDPBaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZDPBaseActivity.class)).setup().get();
        Bundle args = new Bundle();
        // Two attachments; attachPos gives each one's position, 0 for photo.png and 1 for
        // report.pdf.
        args.putString("attachmentPreviewData", "[{\"attachment\":{\"id\":\"a1\",\"name\":\"photo.png\",\"size\":\"10\"},\"attachPos\":0},"
                + "{\"attachment\":{\"id\":\"a2\",\"name\":\"report.pdf\",\"size\":\"20\"},\"attachPos\":1}]");
        // Index 1 selects report.pdf, whose name is then expected as the title.
        args.putInt("selectedAttachment", 1);
        activity.inflatePlatformFragment(new ZDPortalPlatformDataBridge(activity, List.of()), args, "asapAttachmentPreviewBaseScreen");
        // Pages bind asynchronously, so the test waits until the fragment has a view and its text
        // includes "View".
        SdkTestSupport.await(() -> {
            Fragment screen = activity.getSupportFragmentManager().findFragmentByTag("asapAttachmentPreviewBaseScreen");
            return screen != null && screen.getView() != null && SdkTestSupport.texts(screen.getView()).contains("View");
        });
        Fragment screen = activity.getSupportFragmentManager().findFragmentByTag("asapAttachmentPreviewBaseScreen");
        // The only texts on the screen are the selected file's name and its page's label.
        assertEquals(List.of("report.pdf", "View"), SdkTestSupport.texts(screen.getView()));
        ViewPager2 pager = find(screen.getView(), ViewPager2.class);
        // One page for each attachment given.
        assertEquals(2, pager.getAdapter().getItemCount());
        // The pager opens on the selected attachment, index 1.
        assertEquals(1, pager.getCurrentItem());
    }
}
