/*
 * Draws a filled disc with a small dot at its centre, sized to the smaller side of the view.
 * invalidate recomputes the colours and the radius ratio from the night-mode setting,
 * circleViewColor and an optional themeStyle, and onDraw uses them. The centre and radius are
 * fixed on the first draw, so invalidate must have run before that draw for the ratio to be
 * nonzero.
 */
package calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;

public final class CircleView extends View {
    public int centerX;
    public int centerY;
    public boolean darkTheme;
    public Integer circleViewColor;
    public int dotColor;
    public CalendarStyle themeStyle;
    public int circleColor;
    public float innerRadiusRatio;
    public boolean visible;
    public boolean initialized;
    public int radius;
    public final Paint paint = new Paint();

    public CircleView(Context context) {
        super(context);
    }

    public final Integer getCircleViewColor() {
        return this.circleViewColor;
    }

    public final void setCircleViewColor(Integer num) {
        this.circleViewColor = num;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // Nothing is drawn until the view has a width and visible is set.
        if (getWidth() == 0 || !this.visible) {
            return;
        }
        int height = getHeight();
        int width = getWidth();
        if (height > width) {
            height = width;
        }
        int height2 = getHeight();
        int width2 = getWidth();
        if (height2 > width2) {
            height2 = width2;
        }
        // keep the view square
        if (getLayoutParams().height != height2 || getLayoutParams().width != height2) {
            // Replaces the params with square FrameLayout params, which requests a new layout
            // pass.
            setLayoutParams(new FrameLayout.LayoutParams(height2, height2));
        }
        // Later size changes don't move the centre or radius, since initialized stays true; e.g.
        // side 100 with ratio 0.82 gives centre 50 and radius 41.
        if (!this.initialized) {
            int half = height / 2;
            this.centerX = half;
            this.centerY = half;
            this.radius = (int) (half * this.innerRadiusRatio);
            this.initialized = true;
        }
        this.paint.setColor(this.circleColor);
        canvas.drawCircle(this.centerX, this.centerY, this.radius, this.paint);
        this.paint.setColor(this.dotColor);
        // The dot has a fixed 8-pixel radius whatever the view size.
        canvas.drawCircle(this.centerX, this.centerY, 8.0f, this.paint);
    }

    @Override
    public void invalidate() {
        super.invalidate();
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        Intrinsics.checkNotNullParameter(context, "<this>");
        // darker gray in night mode, light gray otherwise
        int grayLevel = ((context.getResources().getConfiguration().uiMode & 48) == 32 ? 1 : 0) != 0 ? 85 : 245;
        int rgb = Color.rgb(grayLevel, grayLevel, grayLevel);
        Integer color = this.circleViewColor;
        this.circleColor = color != null ? color.intValue() : rgb;
        CalendarStyle calendarStyle = this.themeStyle;
        // themeStyle must be a CalendarStyleImpl or the cast throws; without a style the previous
        // dotColor is kept.
        this.dotColor = calendarStyle != null ? ((CalendarStyleImpl) calendarStyle).getDotColor() : this.dotColor;
        this.paint.setAntiAlias(true);
        CalendarStyle calendarStyle2 = this.themeStyle;
        boolean dark = calendarStyle2 != null ? ((CalendarStyleImpl) calendarStyle2).darkTheme : this.darkTheme;
        this.darkTheme = dark;
        // The dark theme gets a slightly larger disc relative to the view.
        this.innerRadiusRatio = dark ? 0.85f : 0.82f;
    }
}
