/*
 * Settings screen that keeps two spinners and five switches in step with the app's default
 * SharedPreferences and offers five action buttons. onActivityCreated finds the widgets, registers
 * this fragment as their listener, then applies the stored values; onItemSelected and
 * onCheckedChanged write each change back at once under a key chosen by the widget's id. The
 * buttons share one click-listener class that branches on the view id to show the clear-cache
 * dialog, share the store link, prompt for a rating, start an email or open the publisher's store
 * page. onCreate sets up the two-stage rating prompt, whose written feedback is sent by email.
 */
package co.talrolor.surface.allbdnewspapers.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;

import co.talrolor.surface.allbdnewspapers.Dialog.DialogClearCache;
import co.talrolor.surface.allbdnewspapers.R;

import com.morsebyte.shailesh.twostagerating.FeedbackReceivedListener;
import com.morsebyte.shailesh.twostagerating.TwoStageRate;

/**
 * Implementing both listener interfaces lets one method handle every spinner and one handle every
 * switch, each telling them apart by view id.
 */
public class SettingOthers extends Fragment
        implements AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener{

    // ON CLICK LISTENER INNER CLASS
    class BtnOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Each button gets its own listener instance, but the action depends only on the
            // clicked view's id; an id not listed does nothing.
            int i = v.getId();

            switch (i) {
                case R.id.sBtnClearNow:

                    // Show clear cache message
                    DialogFragment clearCacheDBF = new DialogClearCache();
                    // Non-cancelable, so a back press or a tap outside does not close the dialog.
                    clearCacheDBF.setCancelable(false);
                    // Uses the fragment manager stored in onActivityCreated, which runs before any
                    // button is given this listener.
                    clearCacheDBF.show(fragmentManager,"ClearCache");
                    break;

                case R.id.sBtnShare:

                    // The link is built from the running package name, so it points at whichever
                    // package is installed.
                    String appUrl = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, appUrl);

                    startActivity(Intent.createChooser(sendIntent, "Share Link"));
                    break;

                case R.id.sBtnRateUs:
                    twoStageRate.showRatePromptDialog();
                    break;

                case R.id.sBtnInbox:
                    // setType after setData clears the mailto data, so the chooser offers apps for
                    // message/rfc822 and the recipient comes only from EXTRA_EMAIL.
                    Intent email = new Intent(Intent.ACTION_SEND);
                    email.setData(Uri.parse("mailto:"));
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.contact_email)});
                    email.putExtra(Intent.EXTRA_SUBJECT, "Recommendation for All BD Newspapers.");
                    email.setType("message/rfc822");
                    startActivity(Intent.createChooser(email, "Send mail"));
                    break;

                case R.id.sBtnMoreApps:
                    String link = getResources().getString(R.string.link_publisher);

                    Intent browse = new Intent(Intent.ACTION_VIEW);
                    // The market scheme is handled by the store app, and pub: limits the search to
                    // the publisher named in link_publisher.
                    browse.setData(Uri.parse("market://search?q=pub:" + link));

                    startActivity(Intent.createChooser(browse, "More Apps"));
                    break;
            }
        }
    }

    /**
     * Assigned in onActivityCreated; both listener methods read it, so they rely on that having
     * run. A fresh editor is taken for every change.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    Spinner startUpPageSpinner;
    Spinner textSizeSpinner;
    Switch stayWakeSwitch;
    Switch loadImageSwitch;
    Switch nonMobileSwitch;
    Switch viewPortWideSwitch;
    Switch clearCacheSwitch;
    Button clearNowButton;
    Button shareButton;
    Button rateUsButton;
    Button inboxButton;
    Button moreAppsButton;

    /**
     * Needed to show the clear-cache dialog from the click listener.
     */
    FragmentManager fragmentManager;
    private TwoStageRate twoStageRate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting_others, container, false);
    }

    /**
     * Stores the selected position, not the item text, so reordering the startUpPages or textSizes
     * arrays changes what a saved value means.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int spinnerId = parent.getId();
        preferencesEditor = preferences.edit();

        if (spinnerId == R.id.pageSpinner) {
            preferencesEditor.putInt("startUpPage", position);
        }

        if (spinnerId == R.id.textSizeSpinner) {
            preferencesEditor.putInt("textSize", position);
        }
        // commit writes synchronously on the calling thread, unlike apply; an id matching neither
        // spinner commits an empty edit.
        preferencesEditor.commit();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragmentManager = getActivity().getSupportFragmentManager();
        // Get the preference of this application
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Find the spinners by ID
        startUpPageSpinner = (Spinner) getActivity().findViewById(R.id.pageSpinner);
        textSizeSpinner = (Spinner) getActivity().findViewById(R.id.textSizeSpinner);

        // Add Adapter to the Spinner and Adapter Layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this.getContext(), R.array.startUpPages, android.R.layout.simple_spinner_dropdown_item);
        startUpPageSpinner.setAdapter(adapter);
        // Listeners are attached before the stored values are applied below, so setSelection and
        // setChecked can call back into this fragment and write the same values again.
        startUpPageSpinner.setOnItemSelectedListener(this);

        ArrayAdapter<CharSequence> textSizeAdapter = ArrayAdapter.createFromResource(this.getContext(), R.array.textSizes, android.R.layout.simple_spinner_dropdown_item);
        textSizeSpinner.setAdapter(textSizeAdapter);
        textSizeSpinner.setOnItemSelectedListener(this);

        // Find the widgets by ID
        stayWakeSwitch = (Switch) getActivity().findViewById(R.id.stayWake);
        stayWakeSwitch.setOnCheckedChangeListener(this);

        loadImageSwitch = (Switch) getActivity().findViewById(R.id.loadImage);
        loadImageSwitch.setOnCheckedChangeListener(this);

        nonMobileSwitch = (Switch) getActivity().findViewById(R.id.nonMobile);
        nonMobileSwitch.setOnCheckedChangeListener(this);

        viewPortWideSwitch = (Switch) getActivity().findViewById(R.id.viewPortWide);
        viewPortWideSwitch.setOnCheckedChangeListener(this);

        clearCacheSwitch = (Switch) getActivity().findViewById(R.id.clearCache);
        clearCacheSwitch.setOnCheckedChangeListener(this);

        // Set the values according to the preferences
        int startUpPagePosition = preferences.getInt("startUpPage", -1);

        // -1 marks a start page that was never saved; the fallback is position 0, the first entry.
        if (startUpPagePosition != -1) {
            startUpPageSpinner.setSelection(startUpPagePosition);
        } else {
            startUpPageSpinner.setSelection(0);
        }

        int textSizePosition = preferences.getInt("textSize", -1);
        // An unsaved text size falls back to position 2, the third entry of textSizes.
        if (textSizePosition != -1) {
            textSizeSpinner.setSelection(textSizePosition);
        } else {
            textSizeSpinner.setSelection(2);
        }

        // Defaults when nothing is saved: stayWake and loadImage on; nonMobile, viewPortWide and
        // clearCache off.
        Boolean stayWake = preferences.getBoolean("stayWake", true);
        stayWakeSwitch.setChecked(stayWake);

        Boolean loadImage = preferences.getBoolean("loadImage", true);
        loadImageSwitch.setChecked(loadImage);

        Boolean nonMobile = preferences.getBoolean("nonMobile", false);
        nonMobileSwitch.setChecked(nonMobile);

        Boolean viewPortWide = preferences.getBoolean("viewPortWide", false);
        viewPortWideSwitch.setChecked(viewPortWide);

        Boolean clearCache = preferences.getBoolean("clearCache", false);
        clearCacheSwitch.setChecked(clearCache);


        // Find the widgets by ID

        clearNowButton = (Button) getActivity().findViewById(R.id.sBtnClearNow);
        shareButton = (Button) getActivity().findViewById(R.id.sBtnShare);
        rateUsButton = (Button) getActivity().findViewById(R.id.sBtnRateUs);
        inboxButton = (Button) getActivity().findViewById(R.id.sBtnInbox);
        moreAppsButton = (Button) getActivity().findViewById(R.id.sBtnMoreApps);


        // Every button gets its own instance of the shared listener class; the click handler tells
        // them apart by view id.
        clearNowButton.setOnClickListener(new BtnOnClickListener());
        shareButton.setOnClickListener(new BtnOnClickListener());
        rateUsButton.setOnClickListener(new BtnOnClickListener());
        inboxButton.setOnClickListener(new BtnOnClickListener());
        moreAppsButton.setOnClickListener(new BtnOnClickListener());
    }

    /**
     * Nothing to store when the selection disappears, so the last saved position stays.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Each switch writes only the key matching its own id, and the key names equal the switch ids,
     * so a new switch needs both an id check here and a matching read in onActivityCreated.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int switchId = buttonView.getId();

        preferencesEditor = preferences.edit();

        if (switchId == R.id.stayWake) {
            preferencesEditor.putBoolean("stayWake", isChecked);
        }

        if (switchId == R.id.loadImage) {
            preferencesEditor.putBoolean("loadImage", isChecked);
        }

        if (switchId == R.id.nonMobile) {
            preferencesEditor.putBoolean("nonMobile", isChecked);
        }

        if (switchId == R.id.viewPortWide) {
            preferencesEditor.putBoolean("viewPortWide", isChecked);
        }

        if (switchId == R.id.clearCache) {
            preferencesEditor.putBoolean("clearCache", isChecked);
        }
        // Committed synchronously right away, so a value is stored even if the screen closes
        // straight after the toggle.
        preferencesEditor.commit();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Rating and feedback configuration.
        twoStageRate = TwoStageRate.with(getContext());
        // Thresholds passed to the rating library: one install day, five events and five launches.
        twoStageRate.setInstallDays(1);
        twoStageRate.setEventsTimes(5);
        twoStageRate.setLaunchTimes(5);
        twoStageRate.resetOnDismiss(true);
        twoStageRate.resetOnFeedBackDeclined(true);
        twoStageRate.resetOnRatingDeclined(false);
        twoStageRate.setFeedbackReceivedListener(new FeedbackReceivedListener() {
            @Override
            public void onFeedbackReceived(String message) {
                // Runs when the user submits feedback from the prompt; the message becomes the
                // email body. Any exception, such as getResources on a fragment no longer
                // attached, is swallowed, so nothing is sent and nothing is shown.
                try {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setData(Uri.parse("mailto:"));
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.contact_email)});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.contact_subject));
                    emailIntent.putExtra(Intent.EXTRA_TEXT, message);
                    emailIntent.setType("message/rfc822");
                    Intent chooser = Intent.createChooser(emailIntent, getResources().getString(R.string.Send_mail));
                    startActivity(chooser);
                } catch (Exception e) {
                }
            }
        });

    }
}
