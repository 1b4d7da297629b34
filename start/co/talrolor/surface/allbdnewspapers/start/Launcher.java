/*
 * Launches the app without a device. main serves stubs/server/block_app.json on port 8765 through
 * StandInServer, runs Run under Robolectric with JUnitCore, prints every failure trace, stops the
 * server and exits with 0 only on success. Run.launch resolves the package's MAIN/LAUNCHER
 * activity and advances the main looper until that activity starts another. It lets that screen
 * settle, then prints its name, action bar title, pager tabs, any visible notice and up to eight
 * list rows. findList and texts walk view trees depth-first to find those.
 */
package co.talrolor.surface.allbdnewspapers.start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.talrolor.surface.allbdnewspapers.R;
import co.talrolor.surface.allbdnewspapers.stubs.StandInServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Android hosts this app; here Robolectric does. Starts the stand-in server, launches
 * the MAIN/LAUNCHER activity as a launcher does, lets the splash end, follows it to the screen it
 * opens and prints what that screen shows.
 */
public class Launcher {

    public static void main(String[] args) throws Exception {
        StandInServer server = StandInServer.start(8765, new File("stubs/server/block_app.json"));
        // runClasses blocks until Run has finished, so the server stays up for the whole launch.
        Result result = JUnitCore.runClasses(Run.class);
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void launch() {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
            // Setting the class name makes the intent explicit, which classOf needs. With no
            // launcher activity, get(0) throws; with several, only the first is used.
            launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
            Activity splash = Robolectric.buildActivity(classOf(launcher), launcher).setup().get();
            System.out.println("Launched " + splash.getClass().getSimpleName());
            Intent next = null;
            // Polls at most 100 times at 100 ms of looper time. A splash that starts nothing
            // within those 10 s leaves next null, and classOf then throws NullPointerException.
            for (int i = 0; i < 100 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(splash).getNextStartedActivity();
            }
            Activity screen = Robolectric.buildActivity(classOf(next), next).setup().get();
            // Each of the 30 rounds advances the looper by 100 ms to run posted and delayed work,
            // then sleeps 50 ms of real time so background threads can post results. An interrupt
            // ends the wait early.
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                try { Thread.sleep(50); } catch (InterruptedException e) { break; }
            }
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            if (screen instanceof AppCompatActivity && ((AppCompatActivity) screen).getSupportActionBar() != null) {
                System.out.println("Title: " + ((AppCompatActivity) screen).getSupportActionBar().getTitle());
            }
            ViewPager pager = screen.findViewById(R.id.pager);
            View content = screen.findViewById(R.id.favoriteFragmentContainer);
            if (pager != null) {
                List<String> tabs = new ArrayList<>();
                for (int i = 0; i < pager.getAdapter().getCount(); i++) tabs.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
                System.out.println("Tabs: " + tabs);
                // Looks up the current page by the "android:switcher:<pager id>:<position>" tag
                // format that FragmentPagerAdapter gives its fragments. If no page is found,
                // content stays null and no rows print.
                Fragment page = ((FragmentActivity) screen).getSupportFragmentManager()
                        .findFragmentByTag("android:switcher:" + R.id.pager + ":" + pager.getCurrentItem());
                content = page == null ? null : page.getView();
            }
            View notice = screen.findViewById(R.id.ba_layout);
            if (notice != null && notice.getVisibility() == View.VISIBLE) {
                System.out.println("Notice: " + texts(notice));
            }
            // Without a pager, content is the favoriteFragmentContainer view, which is null on
            // screens that lack it.
            RecyclerView list = content == null ? null : findList(content);
            if (list != null) {
                System.out.println("Rows (" + list.getAdapter().getItemCount() + "):");
                // Prints only attached children, and at most eight, while the count in the header
                // is the adapter's total, so the two can differ.
                for (int i = 0; i < list.getChildCount() && i < 8; i++) System.out.println("  " + texts(list.getChildAt(i)));
            }
        }

        @SuppressWarnings("unchecked")
        private static Class<? extends Activity> classOf(Intent intent) {
            try {
                // An intent with no component makes getComponent() null, and this line then throws
                // NullPointerException.
                return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        private static RecyclerView findList(View view) {
            // The search is depth-first with children in order, so the view itself or the first
            // RecyclerView met is returned.
            if (view instanceof RecyclerView) return (RecyclerView) view;
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                    if (found != null) return found;
                }
            }
            return null;
        }

        private static String texts(View view) {
            // A TextView, Buttons included, returns its own text and is not searched further. A
            // group joins its children's non-empty texts with " | ": children "A", "" and "B" give
            // "A | B".
            if (view instanceof TextView) return ((TextView) view).getText().toString();
            StringBuilder out = new StringBuilder();
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    String text = texts(((ViewGroup) view).getChildAt(i));
                    if (!text.isEmpty()) out.append(out.length() > 0 ? " | " : "").append(text);
                }
            }
            return out.toString();
        }
    }
}
