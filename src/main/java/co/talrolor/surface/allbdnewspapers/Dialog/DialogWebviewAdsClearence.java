/*
 * Shows a notice dialog from its layout with a single wired button, No, which dismisses it.
 */
package co.talrolor.surface.allbdnewspapers.Dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import co.talrolor.surface.allbdnewspapers.R;

public class DialogWebviewAdsClearence extends DialogFragment implements View.OnClickListener {
    private Button yes, no;

    public DialogWebviewAdsClearence() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks from any view other than the No button are ignored.
        if(id == R.id.bDialogBtnNo) {
            dismiss();
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_webview_ads_clearence, container, false);
        no = (Button) view.findViewById(R.id.bDialogBtnNo);
        no.setOnClickListener(this);
        // Back presses and outside taps do not close it, so the No button is the way out this code
        // offers.
        setCancelable(false);
        // Removes the dialog's title bar; it is requested here because window features must be set
        // before the dialog content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
