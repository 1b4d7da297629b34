package co.talrolor.surface.allbdnewspapers.Dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import co.talrolor.surface.allbdnewspapers.R;

/**
 * Shows a rotating image, then clears the web view's cache and closes itself once the animation
 * ends.
 */
public class DialogClearCache extends DialogFragment {
    String cacheClearedMessage = "Cache has been cleared!";
    public DialogClearCache() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog_clear_cache, container, false);
        final ImageView img = (ImageView)rootView.findViewById(R.id.imgClearCache);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        img.startAnimation(rotateAnimation);
        // The listener is attached after startAnimation, which works because the first animation
        // frame runs later on the UI thread.
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cancelable is set to true before dismissing, and the toast is shown only after
                // the rotation has finished; a dialog already dismissed or destroyed has none.
                if (getDialog() == null) return;
                new WebView(getContext()).clearCache(true);
                getDialog().setCancelable(true);
                getDialog().dismiss();
                Toast.makeText(getContext(), cacheClearedMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return rootView;
    }
}
