/*
 * Exercises MainActivity's in-app update flow through a FakeAppUpdateManager, installed as the
 * activity's shared update manager before each test and removed after it. AppPreferences is read
 * and written directly to set up and check the two stored times that gate the prompt: the day the
 * dialog was shown and the remind-later day. Each start() runs the activity through setup and
 * idles the main looper so the update check's callbacks have run before the assertions. The last
 * test follows the drawer to ProfileActivity, switches the language, and checks that MainActivity
 * restarts itself on resume.
 */
package com.zoho.desk.asap.asapdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.zoho.desk.asap.api.SdkTestSupport;
import com.zoho.desk.asap.asapdemo.util.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

/**
 * MainActivity's own jobs: the flexible in-app update prompt and its remind-later and shown-day rules, the restart
 * snackbar, the drawer, and the profile screen's language switch.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private FakeAppUpdateManager updates;
    private AppPreferences preferences;

    @Before
    public void setUp() throws Exception {
        // Resets the SDK's singletons so earlier tests leave no state behind.
        SdkTestSupport.resetSdk();
        updates = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        // Installed before any activity is built in the test.
        MainActivity.Companion.setSharedUpdateManager(updates);
        preferences = new AppPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Cleared so the fake does not reach other test classes that build MainActivity.
        MainActivity.Companion.setSharedUpdateManager(null);
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private long daysAgo(long days, long hours) {
        // Gives epoch milliseconds in the past; daysAgo(1, 6) is now minus 30 hours.
        return System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days) - TimeUnit.HOURS.toMillis(hours);
    }

    @Test
    public void availableUpdatePromptsAndTheSnackbarRestartCompletesIt() {
        // Makes the fake report an available update with version code 2.
        updates.setUpdateAvailable(2);
        MainActivity activity = start();
        assertTrue(updates.isConfirmationDialogVisible());
        // Showing the prompt records a shown-day time.
        assertTrue(preferences.getUpdateDialogShownDay() > 0);

        // The fake is taken through acceptance, download start and completion; once the download
        // completes, the shown day is reset to 0 and the restart snackbar appears.
        updates.userAcceptsUpdate();
        updates.downloadStarts();
        updates.downloadCompletes();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, preferences.getUpdateDialogShownDay());
        TextView restart = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals(activity.getString(R.string.restart), restart.getText().toString());
        // readable on the snackbar's dark grey (#333333)
        assertTrue(ColorUtils.calculateContrast(restart.getCurrentTextColor(), 0xFF333333) >= 3);
        // The restart action completes the update, which the fake reports as its install splash
        // screen being visible.
        restart.performClick();
        assertTrue(updates.isInstallSplashScreenVisible());
    }

    @Test
    public void promptWaitsADayAfterShownAndAWeekAfterRemindLater() {
        updates.setUpdateAvailable(2);
        // The shown day is written under its raw key, 5 hours ago, which is inside the one-day
        // wait, so no prompt.
        preferences.getSharedPreferences().edit().putLong("update_dialog_shown_day", daysAgo(0, 5)).apply();
        start();
        assertFalse(updates.isConfirmationDialogVisible());

        // Shown 30 hours ago passes the day wait, but remind-later 3 days ago is still inside the
        // week, so there is still no prompt.
        preferences.getSharedPreferences().edit().putLong("update_dialog_shown_day", daysAgo(1, 6)).apply();
        preferences.setRemindMeLaterDay(daysAgo(3, 0));
        start();
        assertFalse(updates.isConfirmationDialogVisible());

        // At 8 days the week has passed, and with the shown day 30 hours old both waits are over,
        // so the prompt appears.
        preferences.setRemindMeLaterDay(daysAgo(8, 0));
        start();
        assertTrue(updates.isConfirmationDialogVisible());
    }

    @Test
    public void cancellingThePromptStartsTheRemindLaterWait() {
        updates.setUpdateAvailable(2);
        MainActivity activity = start();
        // A result for request code 101 with RESULT_CANCELED records a remind-later time;
        // RESULT_OK then clears it back to 0.
        activity.onActivityResult(101, MainActivity.RESULT_CANCELED, null);
        assertTrue(preferences.getRemindMeLaterDay() > 0);
        activity.onActivityResult(101, MainActivity.RESULT_OK, null);
        assertEquals(0, preferences.getRemindMeLaterDay());
    }

    @Test
    public void profileSwitchesTheLanguageAndMainRestartsInIt() {
        preferences.setLocale("en");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The drawer_menu item starts ProfileActivity, which is checked through the intent it
        // leaves.
        shadowOf(main.get()).clickMenuItem(R.id.drawer_menu);
        Intent profileIntent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profileIntent.getComponent().getClassName());

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, profileIntent).setup().get();
        ((RadioButton) profile.findViewById(R.id.profile_language_tamil)).performClick();
        assertEquals("ta", preferences.getLocale());
        profile.findViewById(R.id.profile_contact_us).performClick();
        assertEquals(ContactUsActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        // Pausing and resuming the first MainActivity after the locale changed makes it finish and
        // start a new MainActivity, so the screen comes back in the new language.
        main.pause().resume();
        assertTrue(main.get().isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
