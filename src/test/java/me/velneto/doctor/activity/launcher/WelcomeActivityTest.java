package me.velneto.doctor.activity.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import me.velneto.doctor.util.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The start: the splash routes to the guide on the first launch, to the login later. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private String routeAfterSplash() {
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Runs the main looper 1.5 seconds ahead, past the splash's wait before routing.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstLaunchShowsTheGuideAndLaterLaunchesTheLogin() {
        // the app's prefs outlive a test in this JVM: start as a new install, nobody logged in
        SharedPrefs.putBoolean("is_first_enter", true);
        // Nobody is logged in, so the splash routes without trying an auto-login.
        SharedPrefs.putBoolean("is_login", false);
        assertEquals(GuaideActivity.class.getName(), routeAfterSplash());
        // The first launch cleared the first-enter flag, so the same prefs now lead to the login.
        assertEquals(LoginActivity.class.getName(), routeAfterSplash());
    }

    @Test
    public void autoLoginWithoutUserDataGoesToTheLogin() {
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Called directly with a success answer whose Data is an empty string. Without user data,
        // the splash must fall back to the login.
        new WelcomeLoginCallback(splash).onSuccess("{\"Result\":1,\"Message\":\"\",\"Data\":\"\"}");
        assertTrue(splash.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
