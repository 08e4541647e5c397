/*
 * Launches MainActivity against a PortalServer started once for the class, checks the home screen,
 * and renders it to a PNG. @GraphicsMode NATIVE makes Robolectric draw with real native graphics,
 * so saveScreen produces actual pixels. visibleTexts walks the view tree depth first, collecting
 * the text of visible TextViews. saveScreen lays the root out at a fixed 720 by 1280, draws it
 * into a bitmap and writes that bitmap to the file.
 */
package com.zoho.desk.asap.asapdemo;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zoho.desk.asap.api.SdkTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import portalstub.PortalServer;

/**
 * The app's start in its host, against the portal stand-in: MyApplication sets the SDK up, MainActivity shows the
 * home screen, and its visible texts are printed and saved as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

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
    public void homeScreenShowsItsActionsWithTheMarqueeSelected() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper lets work posted during startup finish before the views are read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView billBoard = activity.findViewById(R.id.bill_board);
        // A TextView's marquee only scrolls while the view is selected, so the bill board must be
        // selected.
        assertTrue(billBoard.isSelected());
        List<String> texts = visibleTexts(activity.getWindow().getDecorView(), new ArrayList<>());
        // containsAll passes whatever the order and however many other texts are visible.
        assertTrue(texts.containsAll(List.of(activity.getString(R.string.app_title), activity.getString(R.string.home_bill_board),
                activity.getString(R.string.home_faqs), activity.getString(R.string.home_submit_ticket))));

        System.out.println("Visible texts: " + texts);
        System.out.println("Screen: " + saveScreen(activity.getWindow().getDecorView(), new File("target/screen.png")));
    }

    static List<String> visibleTexts(View view, List<String> into) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree, because the
        // recursion below is never reached for it.
        if (view.getVisibility() != View.VISIBLE) return into;
        // TextViews with empty text add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, so texts appear in depth-first tree order.
            for (int i = 0; i < group.getChildCount(); i++) visibleTexts(group.getChildAt(i), into);
        }
        return into;
    }

    static File saveScreen(View root, File file) throws Exception {
        // Exact specs force the fixed 720 by 1280 size whatever the window reports, matching the
        // bitmap drawn into next.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
