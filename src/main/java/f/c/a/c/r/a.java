/*
 * Handles selections from a menu by casting the stored listener to MainActivity and running its
 * navigation directly. The announcement item swaps in an AnnouncementListFragment with fade
 * animations and fades the home view out. The home item calls showHome, and the two side items are
 * consumed with no action. Any other item, or a null listener, returns false so the menu treats
 * the selection as unhandled. Mode changes are ignored.
 */
package f.c.a.c.r;

import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.FragmentManager;

import com.zoho.desk.asap.asapdemo.AnnouncementListFragment;
import com.zoho.desk.asap.asapdemo.MainActivity;
import com.zoho.desk.asap.asapdemo.R;

import e.o.a.i0;

public class a implements MenuBuilder.Callback {

    public final c a;
    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        // When this is null, every item falls through to the final return false.
        c.a listener = a.h;
        if (listener != null) {
            // The only listener is the activity, whose handling runs here directly
            MainActivity activity = (MainActivity) listener;
            boolean handled;
            switch (item.getItemId()) {
                case R.id.menu_announcement: {
                    FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                    i0 transaction = new e.o.a.a(supportFragmentManager);
                    transaction.b = android.R.anim.fade_in;
                    transaction.c = android.R.anim.fade_out;
                    transaction.d = 0;
                    transaction.e = 0;
                    // Replaces whatever fragment currently occupies the container rather than
                    // adding on top of it, so only the announcement list remains there.
                    transaction.k(R.id.fragmet_container, new AnnouncementListFragment(), null);
                    transaction.d();
                    // Fade out the home view once the announcement list is shown
                    View homeView = activity.homeView;
                    if (homeView != null) {
                        // The fade runs from fully opaque to fully transparent over 500 ms, and
                        // setFillAfter keeps the view at alpha 0 afterwards; without it the home
                        // view would snap back to visible once the animation ends.
                        AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
                        animation.setDuration(500L);
                        animation.setFillAfter(true);
                        homeView.startAnimation(animation);
                    }
                    handled = true;
                    break;
                }
                case R.id.menu_home:
                    activity.showHome();
                    handled = true;
                    break;
                case R.id.menu_side_announcement:
                // Both side items report handled so the menu closes normally, yet they trigger no
                // navigation.
                case R.id.menu_side_home:
                    handled = true;
                    break;
                default:
                    handled = false;
                    break;
            }
            if (handled) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {

    }

    public a(c navigationView) {
        this.a = navigationView;
    }
}
