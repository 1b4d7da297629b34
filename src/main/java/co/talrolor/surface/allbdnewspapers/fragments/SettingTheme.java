/*
 * Lets the user pick one of six color themes from rows in the fragment's layout and stores the
 * choice as an integer from 1 to 6 under "themeNo" in the default shared preferences. When the
 * activity is ready, the stored number is read back to show the check mark inside the matching
 * row. A click hides the current mark, saves the new number and shows the new mark, then finishes
 * the activity and launches MainActivity again. checkedView carries the visible mark between these
 * calls, so only one mark is shown at a time.
 */
package co.talrolor.surface.allbdnewspapers.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.talrolor.surface.allbdnewspapers.MainActivity;
import co.talrolor.surface.allbdnewspapers.R;

public class SettingTheme extends Fragment implements View.OnClickListener {

    LinearLayout grayCyanLayout;
    LinearLayout blueGrayLayout;
    LinearLayout grayLayout;
    LinearLayout blueLayout;
    LinearLayout orangeLayout;
    LinearLayout pinkLayout;
    String[] themeKeys = {"pGrayCyan", "pBlueGray", "pGray", "pBlue", "pOrange", "pPink"};
    SharedPreferences preferences;
    /**
     * The check mark now visible, or null when no stored number matched a row. onClick hides it
     * before showing another.
     */
    View checkedView = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_setting_theme, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Rows are looked up through the activity, which relies on the layout inflated in
        // onCreateView already being in the activity's view hierarchy when this callback runs.
        grayCyanLayout = (LinearLayout) getActivity().findViewById(R.id.pGrayCayn);
        grayCyanLayout.setOnClickListener(this);
        blueGrayLayout = (LinearLayout) getActivity().findViewById(R.id.pBlueGray);
        blueGrayLayout.setOnClickListener(this);
        grayLayout = (LinearLayout) getActivity().findViewById(R.id.pGray);
        grayLayout.setOnClickListener(this);
        blueLayout = (LinearLayout) getActivity().findViewById(R.id.pBlue);
        blueLayout.setOnClickListener(this);
        orangeLayout = (LinearLayout) getActivity().findViewById(R.id.pOrange);
        orangeLayout.setOnClickListener(this);
        pinkLayout = (LinearLayout) getActivity().findViewById(R.id.pPink);
        pinkLayout.setOnClickListener(this);

        View isSelected = null;
        // -1 is returned when nothing has been saved yet. It matches no branch, so no mark is
        // shown and checkedView stays null. The numbers 1 to 6 map to rows in the same order as in
        // onClick.
        int themeNo = preferences.getInt("themeNo",-1);
        if(themeNo == 1){
            isSelected = grayCyanLayout.findViewById(R.id.grayCyanChecked);
        }else if(themeNo == 2){
            isSelected = blueGrayLayout.findViewById(R.id.blueGrayChecked);
        }else if(themeNo == 3){
            isSelected = grayLayout.findViewById(R.id.grayChecked);
        }else if(themeNo == 4){
            isSelected = blueLayout.findViewById(R.id.blueChecked);
        }else if(themeNo == 5){
            isSelected = orangeLayout.findViewById(R.id.orangeChecked);
        }else if(themeNo == 6){
            isSelected = pinkLayout.findViewById(R.id.pinkChecked);
        }

        if(isSelected != null){
            isSelected.setVisibility(View.VISIBLE);
            checkedView = isSelected;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The previous mark is hidden even when the clicked id matches none of the rows below.
        if (checkedView != null) {
            checkedView.setVisibility(View.INVISIBLE);
        }
        View isSelected = null;
        SharedPreferences.Editor editor = preferences.edit();

        // Each branch pairs a row id with its check mark child and its theme number. view is the
        // clicked row, so the mark is searched only inside it. For example, tapping pBlue stores 4
        // and shows blueChecked.
        if (id == R.id.pGrayCayn) {
            isSelected = view.findViewById(R.id.grayCyanChecked);
            editor.putInt("themeNo", 1);
        } else if (id == R.id.pBlueGray) {
            isSelected = view.findViewById(R.id.blueGrayChecked);
            editor.putInt("themeNo", 2);
        } else if (id == R.id.pGray) {
            isSelected = view.findViewById(R.id.grayChecked);
            editor.putInt("themeNo", 3);
        } else if (id == R.id.pBlue) {
            isSelected = view.findViewById(R.id.blueChecked);
            editor.putInt("themeNo", 4);
        } else if (id == R.id.pOrange) {
            isSelected = view.findViewById(R.id.orangeChecked);
            editor.putInt("themeNo", 5);
        } else if (id == R.id.pPink) {
            isSelected = view.findViewById(R.id.pinkChecked);
            editor.putInt("themeNo", 6);
        }

        // commit writes synchronously, so the new number is saved before the activity is finished
        // and relaunched below. If no branch matched, nothing was put and nothing is saved.
        editor.commit();

        if (isSelected != null) {
            isSelected.setVisibility(View.VISIBLE);
            checkedView = isSelected;
            // Restart the main activity so the new theme is applied
            getActivity().finish();
            Intent intent1 = new Intent(Intent.ACTION_MAIN);
            intent1.addCategory(Intent.CATEGORY_HOME);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // setClass makes the intent explicit, so it opens MainActivity even though it carries
            // the home action and category.
            intent1.setClass(getContext(), MainActivity.class);
            startActivity(intent1);
        }
    }
}
