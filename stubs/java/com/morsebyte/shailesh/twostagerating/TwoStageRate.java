// Stand-in for the TwoStageRate library: a small working replacement. It counts launches and
// days since first use in its own preferences and asks for a star rating; 4 or 5 stars open
// this app's store page, fewer stars ask for feedback, which goes to the listener. Once the user
// has rated or sent feedback, or declined without a reset, it does not ask again by itself.
package com.morsebyte.shailesh.twostagerating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

public class TwoStageRate {

    private static final String PREFS = "two_stage_rate";
    private static final String KEY_LAUNCHES = "launches";
    private static final String KEY_FIRST_USE = "first_use";
    private static final String KEY_DONE = "done";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private final Context context;
    private final SharedPreferences prefs;
    private int installDays, eventsTimes, launchTimes;
    private boolean resetOnDismiss, resetOnFeedBackDeclined, resetOnRatingDeclined;
    private FeedbackReceivedListener feedbackReceivedListener;

    private TwoStageRate(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static TwoStageRate with(Context context) {
        return new TwoStageRate(context);
    }

    public void setInstallDays(int installDays) { this.installDays = installDays; }

    // Kept only: no events are ever recorded.
    public void setEventsTimes(int eventsTimes) { this.eventsTimes = eventsTimes; }

    public void setLaunchTimes(int launchTimes) { this.launchTimes = launchTimes; }

    public void resetOnDismiss(boolean reset) { resetOnDismiss = reset; }

    public void resetOnFeedBackDeclined(boolean reset) { resetOnFeedBackDeclined = reset; }

    public void resetOnRatingDeclined(boolean reset) { resetOnRatingDeclined = reset; }

    public void setFeedbackReceivedListener(FeedbackReceivedListener listener) { feedbackReceivedListener = listener; }

    public void showIfMeetsConditions() {
        if (prefs.getBoolean(KEY_DONE, false)) return;
        long now = System.currentTimeMillis();
        long firstUse = prefs.getLong(KEY_FIRST_USE, now);
        int launches = prefs.getInt(KEY_LAUNCHES, 0) + 1;
        prefs.edit().putLong(KEY_FIRST_USE, firstUse).putInt(KEY_LAUNCHES, launches).apply();
        if (launches >= launchTimes && (now - firstUse) / DAY_MS >= installDays) {
            showRatePromptDialog();
        }
    }

    /** First dialog: a 5-star RatingBar; Rate (positive), No thanks (negative). */
    public void showRatePromptDialog() {
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("How do you like this app?")
                .setView(wrap(ratingBar))
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ratingBar.getRating() >= 4) {
                            done();
                            openStorePage();
                        } else {
                            showFeedbackDialog();
                        }
                    }
                })
                .setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        declined(resetOnRatingDeclined);
                    }
                })
                .setOnCancelListener(dismissListener())
                .show();
    }

    /** Second dialog: an EditText; Send (positive) gives its text to the listener, No thanks (negative) declines. */
    private void showFeedbackDialog() {
        final EditText feedback = new EditText(context);
        feedback.setHint("Tell us what we can do better");
        new AlertDialog.Builder(context)
                .setTitle("Feedback")
                .setView(wrap(feedback))
                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        done();
                        if (feedbackReceivedListener != null) {
                            feedbackReceivedListener.onFeedbackReceived(feedback.getText().toString());
                        }
                    }
                })
                .setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        declined(resetOnFeedBackDeclined);
                    }
                })
                .setOnCancelListener(dismissListener())
                .show();
    }

    private View wrap(View child) {
        LinearLayout layout = new LinearLayout(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, 0);
        layout.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
        boolean fill = child instanceof EditText;
        layout.addView(child, new LinearLayout.LayoutParams(
                fill ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private DialogInterface.OnCancelListener dismissListener() {
        return new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (resetOnDismiss) resetCounts();
            }
        };
    }

    private void openStorePage() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        Intent chooser = Intent.createChooser(view, "Rate this app");
        if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    private void declined(boolean reset) {
        if (reset) resetCounts();
        else done();
    }

    private void resetCounts() {
        prefs.edit().putInt(KEY_LAUNCHES, 0).putLong(KEY_FIRST_USE, System.currentTimeMillis()).apply();
    }

    private void done() {
        prefs.edit().putBoolean(KEY_DONE, true).apply();
    }
}
