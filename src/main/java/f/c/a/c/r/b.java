/*
 * On each global layout pass, checks whether the held view sits at the top of the screen and
 * whether the host activity's content fills its height behind a non-transparent navigation bar.
 * The results toggle drawing of the top and bottom inset foregrounds, each also gated by a flag
 * read from the view.
 */
package f.c.a.c.r;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.ViewTreeObserver;

import f.c.a.c.q.j_2;

public class b implements ViewTreeObserver.OnGlobalLayoutListener {

    public final c a;

    public b(c navigationView) {
        this.a = navigationView;
    }

    @Override
    public void onGlobalLayout() {
        a.getLocationOnScreen(a.j);
        boolean top = a.j[1] == 0;
        j_2 presenter = a.g;
        // The new top state is pushed and g() called only when it differs, so repeated layout
        // passes at the same position do no extra work.
        if (presenter.x != top) {
            presenter.x = top;
            presenter.g();
        }
        a.setDrawTopInsetForeground(top && a.m);

        Context context = a.getContext();
        Activity activity = null;
        // Unwraps ContextWrapper layers until an Activity turns up; if none is found, the bottom
        // inset setting is left as it was.
        while(context instanceof ContextWrapper){
            if(context instanceof Activity){
                activity = (Activity) context;
                break;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        if (activity != null) {
            boolean isFullscreen = activity.findViewById(android.R.id.content).getHeight() == a.getHeight();
            // A navigation bar colour with alpha 0 is fully transparent, so the bottom foreground
            // is not drawn over it.
            boolean isNavigationBarOpaque = Color.alpha(activity.getWindow().getNavigationBarColor()) != 0;
            a.setDrawBottomInsetForeground(isFullscreen && isNavigationBarOpaque && a.n);
        }
    }
}
