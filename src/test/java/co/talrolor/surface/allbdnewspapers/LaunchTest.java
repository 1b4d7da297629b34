/*
 * Checks that Splash routes to the screen chosen by the "startUpPage" preference: 0 leads to
 * MainActivity with no "fragment" extra, 8 to FavoriteActivity with fragment 1, and 9 to
 * FavoriteActivity with fragment 2. Each case writes the preference, starts Splash with a launcher
 * intent, then steps the clock until Splash starts its next activity and finishes.
 */
package co.talrolor.surface.allbdnewspapers;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    // Starts Splash as the launcher does and returns the intent it starts once its animation ends.
    private Intent launch(int startUpPage) {
        // commit() writes synchronously, so Splash already sees the value when it reads it during
        // setup.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("startUpPage", startUpPage).commit();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Splash splash = Robolectric.buildActivity(Splash.class, main).setup().get();
        Intent next = null;
        // Steps the clock 100 ms at a time, at most 100 times, which allows up to 10 seconds of
        // simulated time. The loop stops at the first started intent.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("splash never moved on", next);
        // Splash must finish itself once it hands off to the next screen.
        assertEquals(true, splash.isFinishing());
        return next;
    }

    @Test
    public void splashOpensTheStartUpScreen() {
        Intent home = launch(0);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(home.hasExtra("fragment"));

        Intent favorites = launch(8);
        assertEquals(FavoriteActivity.class.getName(), favorites.getComponent().getClassName());
        assertEquals(1, favorites.getIntExtra("fragment", 0));

        Intent bookmarks = launch(9);
        assertEquals(FavoriteActivity.class.getName(), bookmarks.getComponent().getClassName());
        assertEquals(2, bookmarks.getIntExtra("fragment", 0));
    }
}
