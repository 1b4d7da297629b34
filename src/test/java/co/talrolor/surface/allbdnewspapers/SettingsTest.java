/*
 * Checks that FavoriteActivity's settings screens persist to the default SharedPreferences and
 * that other screens apply them. The "others" test records WebViewActivity's default settings,
 * changes both spinners and taps the five switches, then checks the stored values and the
 * clear-cache notice. It then opens a fresh settings screen and a new WebViewActivity to see the
 * saved values applied, down to a disk cache clear on destroy. The theme test picks blue, which
 * must be saved and marked, and must restart MainActivity with the blue primary colour.
 */
package co.talrolor.surface.allbdnewspapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.Switch;

import com.android.billingclient.api.BillingStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Parallel to KEYS: the switch at index i stores its state under KEYS[i].
     */
    private static final int[] SWITCHES = {R.id.stayWake, R.id.loadImage, R.id.nonMobile, R.id.viewPortWide, R.id.clearCache};
    private static final String[] KEYS = {"stayWake", "loadImage", "nonMobile", "viewPortWide", "clearCache"};

    private static FavoriteActivity settings(int fragment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavoriteActivity.class).putExtra("fragment", fragment);
        FavoriteActivity a = Robolectric.buildActivity(FavoriteActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Reports a progress value to the activity's WebChromeClient before reading the settings. The
     * assertions expect the settings as they stand after a progress update.
     */
    private static WebSettings webSettings(WebViewActivity w, int progress) {
        WebView web = w.findViewById(R.id.webViewMainContainer);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, progress);
        return web.getSettings();
    }

    private static boolean keepsScreenOn(WebViewActivity w) {
        // Staying awake is a window flag, so it is tested by masking FLAG_KEEP_SCREEN_ON in the
        // window attributes.
        return (w.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void othersSettingsPersistAndWebViewReadsThem() {
        // Baseline before any change: screen kept on, images loaded, zoom 100, no wide viewport,
        // and no "X11" in the user agent.
        WebViewActivity w = WebViewTest.open("https://example.com", true);
        WebSettings s = webSettings(w, 80);
        assertTrue(keepsScreenOn(w));
        assertTrue(s.getLoadsImagesAutomatically());
        assertEquals(100, s.getTextZoom());
        assertFalse(s.getUseWideViewPort());
        assertFalse(s.getUserAgentString().contains("X11"));

        FavoriteActivity a = settings(5);
        ((Spinner) a.findViewById(R.id.pageSpinner)).setSelection(3);
        ((Spinner) a.findViewById(R.id.textSizeSpinner)).setSelection(4);
        for (int id : SWITCHES) {
            a.findViewById(id).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(a);
        assertEquals(3, p.getInt("startUpPage", -1));
        assertEquals(4, p.getInt("textSize", -1));
        // One tap each turns stayWake and loadImage from on to off and the other three from off to
        // on. Each getBoolean default is the opposite value, so a key that was never written
        // fails.
        boolean[] toggled = {false, false, true, true, true};
        for (int i = 0; i < KEYS.length; i++) {
            assertEquals(KEYS[i], toggled[i], p.getBoolean(KEYS[i], !toggled[i]));
        }

        // Clear now shows the notice, which closes itself once its rotation ends.
        a.findViewById(R.id.sBtnClearNow).performClick();
        // Executing pending transactions makes the notice findable at once. Idling then runs its
        // rotation to the end, after which it must have removed itself and shown the toast.
        a.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("ClearCache"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(a.getSupportFragmentManager().findFragmentByTag("ClearCache"));
        assertEquals("Cache has been cleared!", ShadowToast.getTextOfLatestToast());

        // A new settings screen shows the saved values.
        FavoriteActivity again = settings(5);
        // The fresh screen must load the saved spinner position and switch states, not the
        // defaults.
        assertEquals(4, ((Spinner) again.findViewById(R.id.textSizeSpinner)).getSelectedItemPosition());
        assertTrue(((Switch) again.findViewById(R.id.nonMobile)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.stayWake)).isChecked());

        // The controller is kept so the test can drive the activity to destroy and check the cache
        // clear.
        ActivityController<WebViewActivity> c = WebViewTest.start("https://example.com", true);
        w = c.get();
        s = webSettings(w, 80);
        assertFalse(keepsScreenOn(w));
        assertFalse(s.getLoadsImagesAutomatically());
        // Text size position 4 must give a text zoom of 140, against 100 before.
        assertEquals(140, s.getTextZoom());
        assertTrue(s.getUseWideViewPort());
        // nonMobile on must switch to a user agent containing "X11", alongside the wide viewport.
        assertTrue(s.getUserAgentString().contains("X11"));
        WebView web = w.findViewById(R.id.webViewMainContainer);
        c.pause().stop().destroy();
        // With clearCache on, destroying the activity must clear the cache including disk files.
        assertTrue(shadowOf(web).didClearCacheIncludeDiskFiles());
    }

    @Test
    public void themeRowSavesAndRestartsMainWithIt() {
        BillingStandIn.reset();
        FavoriteActivity a = settings(3);
        a.findViewById(R.id.pBlue).performClick();
        // The blue row must store themeNo 4 and show its check mark before the activity finishes.
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(a).getInt("themeNo", -1));
        assertEquals(View.VISIBLE, a.findViewById(R.id.blueChecked).getVisibility());
        assertTrue(a.isFinishing());
        Intent restart = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        // Building MainActivity from the restart intent mirrors the restart. Its theme must
        // resolve colorPrimary to bluePrimary.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        TypedValue tv = new TypedValue();
        main.getTheme().resolveAttribute(R.attr.colorPrimary, tv, true);
        assertEquals(R.color.bluePrimary, tv.resourceId);
        // A new theme screen must read the saved value and show blue as checked.
        assertEquals(View.VISIBLE, settings(3).findViewById(R.id.blueChecked).getVisibility());
    }
}
