/*
 * Tests the photo frame view under Robolectric with native graphics. One test writes a real PNG to
 * the cache directory and loads it through Glide by file URI. It polls the main looper until the
 * success listener fires, then sends a synthetic two-finger pinch and checks the zoom scale. Two
 * short tests check when the placeholder text is hidden. The pinch and event helpers build the
 * multi-touch MotionEvents, centred on the 400×400 frame laid out in the first test.
 */
package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.load.engine.GlideException;
import com.zoho.desk.image.ZDZoomableImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The zoomable image viewer: a local picture loads through Glide, then a pinch zooms it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFrameTest {

    @Test
    public void showsALocalImageAndZoomsOnPinch() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getCacheDir(), "photo.png");
        // Writes a 40×30 solid red PNG to the cache directory, giving Glide a real file to decode
        // from a file URI.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        PhotoFrame frame = new PhotoFrame(activity);
        activity.setContentView(frame, new FrameLayout.LayoutParams(400, 400));
        boolean[] loaded = new boolean[1];
        frame.setImageViewListener(new PhotoFrame.ImageViewListener() {
            // A failed load throws instead of leaving the flag false, so the cause shows in the
            // failure.
            @Override public void onFailed(GlideException exception) { throw new AssertionError(exception); }
            @Override public void onSuccess() { loaded[0] = true; }
        });
        frame.setZoomable(true);
        frame.setUri(Uri.fromFile(file));
        frame.updateImage();
        // The frame is measured and laid out by hand so the image view has a real size. Glide
        // needs that size for its target, and the pinch assumes the view's centre is at (200,
        // 200).
        frame.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 400, 400);

        // Glide decodes off the main thread and posts its result back to it. The loop waits up to
        // 100 × 50 ms, about 5 s, idling the looper each time so the callback can run.
        for (int i = 0; i < 100 && !loaded[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(loaded[0]);
        ZDZoomableImageView image = (ZDZoomableImageView) frame.radialImageView;
        assertNotNull(image.getDrawable());
        // After a successful load the progress bar is hidden.
        assertEquals(View.GONE, frame.progressBar.getVisibility());

        // The span grows from 180 to 390 px, a ratio of about 2.17, so the resulting scale should
        // be well above 1.5.
        pinch(image, 180, 390);
        assertTrue("scale " + image.scale, image.scale > 1.5f);
    }

    @Test
    public void reusedFrameHidesTheOldTextWhenItsPlaceholderTextIsCleared() {
        PhotoFrame frame = new PhotoFrame(Robolectric.buildActivity(Activity.class).setup().get());
        frame.setPlaceHolderText("A");
        frame.updateImage();
        frame.setPlaceHolderText(null);
        frame.updateImage();
        assertEquals(View.GONE, frame.placeholderTextView.getVisibility());
    }

    @Test
    public void aSetBitmapHidesThePlaceholderText() {
        PhotoFrame frame = new PhotoFrame(Robolectric.buildActivity(Activity.class).setup().get());
        frame.setPlaceHolderText("A");
        frame.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        frame.updateImage();
        assertEquals(View.GONE, frame.placeholderTextView.getVisibility());
        assertEquals(View.VISIBLE, frame.radialImageView.getVisibility());
    }

    /** Two fingers from span `from` to span `to` around the view's centre. */
    static void pinch(View view, float from, float to) {
        long t = SystemClock.uptimeMillis();
        // 200 is the centre of the 400×400 layout, so the two fingers sit symmetrically around the
        // view's middle.
        float c = 200;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
        }
        // The first finger goes down alone at c − from/2; with from = 180 that is x = 110.
        view.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, 1, props, c - from / 2, c + from / 2, c));
        // The pointer index 1 is shifted into the action bits, so this event marks the second
        // finger going down.
        view.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, c - from / 2, c + from / 2, c));
        for (int step = 1; step <= 10; step++) {
            // The span moves linearly over 10 steps; at step 5 it is 180 + 210 × 5 / 10 = 285.
            float span = from + (to - from) * step / 10;
            // The moves are 16 ms apart, like frames at about 60 Hz.
            view.dispatchTouchEvent(event(t + step * 16, MotionEvent.ACTION_MOVE, 2, props, c - span / 2, c + span / 2, c));
        }
        // Lifts pointer 1 at t + 200, after the last move at t + 160.
        view.dispatchTouchEvent(event(t + 200, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, c - to / 2, c + to / 2, c));
    }

    /**
     * Places pointer 0 at x0 and pointer 1 at x1 on one horizontal line, with pressure and size 1.
     * The down time equals the event time. The remaining arguments set meta state, buttons,
     * device, edge flags, source and flags to 0 and both precisions to 1.
     */
    static MotionEvent event(long time, int action, int count, MotionEvent.PointerProperties[] props, float x0, float x1, float y) {
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = y;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(time, time, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
