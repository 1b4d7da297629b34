/*
 * Asks whether to leave the app and, on Yes, closes both this dialog and the host activity; No
 * closes only the dialog.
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

public class DialogExitConfirmation extends DialogFragment implements View.OnClickListener {
    private Button yes, no;

    public DialogExitConfirmation() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.bDialogBtnYes) {
            // Yes ends the host activity as well, not just the dialog.
            dismiss();
            getActivity().finish();
        }

        if(id == R.id.bDialogBtnNo) {
            dismiss();
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_exit_confirmation, container, false);
        yes = (Button) view.findViewById(R.id.bDialogBtnYes);
        no = (Button) view.findViewById(R.id.bDialogBtnNo);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        // With cancel disabled, back presses and outside taps are ignored, so the user must pick
        // Yes or No.
        setCancelable(false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    /**
     * Only calls the superclass; the view is fully set up in onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
