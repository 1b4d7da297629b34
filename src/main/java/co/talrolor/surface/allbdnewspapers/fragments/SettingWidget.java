/*
 * Inflates the widget settings layout into its container without attaching it, and adds no
 * listeners or state of its own.
 */
package co.talrolor.surface.allbdnewspapers.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.talrolor.surface.allbdnewspapers.R;

public class SettingWidget extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_setting_widget, container, false);
	}

}
