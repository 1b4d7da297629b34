/*
 * Shows an animated logo at launch, then routes to the start screen the user chose. onCreate
 * applies the saved theme before inflating the layout and starts the splash animation. When that
 * animation ends, a fade-out starts, the splash finishes, and the stored "startUpPage" picks the
 * next activity.
 */
package co.talrolor.surface.allbdnewspapers;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

//App Splash Activity
public class Splash extends Activity {
    ImageView splashLogo;
    Animation splashAnimation;
    Animation fadeOutAnimation;
    SharedPreferences preferences;
    int startUpPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set Preference
        preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // Defaults to 0 when unset, which later routes to MainActivity.
        startUpPage = preferences.getInt("startUpPage", 0);

        // Apply Theme
        int themeNo = preferences.getInt("themeNo", -1);
        // Uses the same theme-number mapping as FavoriteActivity, and must run before
        // setContentView to take effect on the inflated views.
        if (themeNo == 1) {
            setTheme(R.style.AppTheme_NoActionBar);
        } else if (themeNo == 2) {
            setTheme(R.style.AppTheme_BlueGray);
        } else if (themeNo == 3) {
            setTheme(R.style.AppTheme_Gray);
        } else if (themeNo == 4) {
            setTheme(R.style.AppTheme_Blue);
        } else if (themeNo == 5) {
            setTheme(R.style.AppTheme_Orange);
        } else if (themeNo == 6) {
            setTheme(R.style.AppTheme_Pink);
        }

        // Animate
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

        // Load Layout
        setContentView(R.layout.activity_splash);

        splashLogo = findViewById(R.id.splashLogo);
        splashAnimation = AnimationUtils.loadAnimation(this, R.anim.splash);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);

        splashLogo.startAnimation(splashAnimation);
        splashAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                splashLogo.startAnimation(fadeOutAnimation);
                // Finishing here removes the splash from the back stack, so pressing back on the
                // next screen does not return to it.
                finish();
                Intent intent;
                // startUpPage 8 opens FavoriteActivity with fragment 1 (favorites) and 9 opens it
                // with fragment 2 (bookmarks). Any other value, including the default 0, opens
                // MainActivity.
                if (startUpPage == 8) {
                    intent = new Intent(Splash.this.getBaseContext(), FavoriteActivity.class);
                    intent.putExtra("fragment", 1);
                } else if (startUpPage == 9) {
                    intent = new Intent(Splash.this.getBaseContext(), FavoriteActivity.class);
                    intent.putExtra("fragment", 2);
                } else {
                    intent = new Intent(Splash.this.getBaseContext(), MainActivity.class);
                }
                startActivity(intent);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
