/*
 * Holds styled toast helpers. Each styled variant centers a platform Toast and sets a status
 * background drawable on its default view. It then recolors the view's standard message TextView,
 * pads it and shows it. Overloads without a time use LENGTH_SHORT; those with one pass time
 * straight to makeText, so it should be LENGTH_SHORT or LENGTH_LONG. toastDefault skips all
 * styling. Because this class is named Toast, the platform class is always written fully
 * qualified.
 */
package co.talrolor.surface.allbdnewspapers.helper;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import co.talrolor.surface.allbdnewspapers.R;

public class Toast {
    /**
     * Shows a short success toast with the bg_success background and the success text color.
     */
    public static void success(Context context, String message) {
        android.widget.Toast toast = android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View view = toast.getView();
        view.setBackgroundResource(R.drawable.bg_success);
        // Finds the platform's android.R.id.message TextView inside the default toast layout; the
        // recoloring relies on that layout holding this id.
        TextView messageTV = (TextView)toast.getView().findViewById(android.R.id.message);
        // A null theme means the color is resolved without any theme attributes.
        messageTV.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.colorSuccessText, null));
        // setPadding takes raw pixels, not dp: 8 on left and right, 4 on top and bottom.
        view.setPadding(8,4,8,4);
        toast.show();
    }
    /**
     * Success styling as above, with the caller's duration.
     */
    public static void success(Context context, String message, int time) {
        android.widget.Toast toast = android.widget.Toast.makeText(context, message, time);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View view = toast.getView();
        view.setBackgroundResource(R.drawable.bg_success);
        TextView messageTV = (TextView)toast.getView().findViewById(android.R.id.message);
        messageTV.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.colorSuccessText, null));
        view.setPadding(8,4,8,4);
        toast.show();
    }

    /**
     * Danger styling: bg_danger background with the danger text color, shown for LENGTH_SHORT.
     */
    public static void danger(Context context, String message) {
        android.widget.Toast toast = android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View view = toast.getView();
        view.setBackgroundResource(R.drawable.bg_danger);
        TextView messageTV = (TextView)toast.getView().findViewById(android.R.id.message);
        messageTV.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.colorDangerText, null));
        view.setPadding(8,4,8,4);
        toast.show();
    }
    /**
     * Danger variant with a caller-chosen duration.
     */
    public static void danger(Context context, String message, int time) {
        android.widget.Toast toast = android.widget.Toast.makeText(context, message, time);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View view = toast.getView();
        view.setBackgroundResource(R.drawable.bg_danger);
        TextView messageTV = (TextView)toast.getView().findViewById(android.R.id.message);
        messageTV.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.colorDangerText, null));
        view.setPadding(8,4,8,4);
        toast.show();
    }

    /**
     * Uses the same bg_danger background as danger; only the text color, colorInfoText, differs.
     */
    public static void info(Context context, String message) {
        android.widget.Toast toast = android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View view = toast.getView();
        view.setBackgroundResource(R.drawable.bg_danger);
        TextView messageTV = (TextView)toast.getView().findViewById(android.R.id.message);
        messageTV.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.colorInfoText, null));
        view.setPadding(8,4,8,4);
        toast.show();
    }
    /**
     * Info styling with the duration supplied by the caller.
     */
    public static void info(Context context, String message, int time) {
        android.widget.Toast toast = android.widget.Toast.makeText(context, message, time);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View view = toast.getView();
        view.setBackgroundResource(R.drawable.bg_danger);
        TextView messageTV = (TextView)toast.getView().findViewById(android.R.id.message);
        messageTV.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.colorInfoText, null));
        view.setPadding(8,4,8,4);
        toast.show();
    }

    /**
     * Plain platform toast with no gravity, background or color changes.
     */
    public static void toastDefault(Context context, String message) {
        android.widget.Toast toast = android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT);

        toast.show();
    }

    public static void toastDefault(Context context, String message, int time) {
        android.widget.Toast toast = android.widget.Toast.makeText(context, message, time);

        toast.show();
    }


}
