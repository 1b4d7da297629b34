/*
 * Shows a two-button dialog with title and url fields that saves the entered pair as a bookmark.
 * newInstance stores the starting values in the arguments, onCreateView copies them into the
 * fields and wires both buttons, and onClick either writes through SurfaceDB or cancels. Each
 * outcome is reported with a toast.
 */
package co.talrolor.surface.allbdnewspapers.Dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import co.talrolor.surface.allbdnewspapers.DB.SurfaceDB;
import co.talrolor.surface.allbdnewspapers.R;

public class DialogBookmark extends DialogFragment implements View.OnClickListener {
    Button yesButton, noButton;

    SurfaceDB database;

    EditText titleInput;
    EditText urlInput;

    /**
     * Toast texts used by onClick; the failure text is shown when addToBookmark returns -1.
     */
    String invalidInputMessage = "Please, insert title, url correctly!";
    String failMessage = "The system in unable to bookmark, please try again by updating the app.";
    String successMessage = "Item has added successfully!";
    String canceledMessage = "Canceled";


    /**
     * Empty constructor for recreating the fragment; create dialogs through newInstance so the
     * arguments read in onCreateView exist.
     */
    public DialogBookmark() {
    }

    /**
     * The values go into the arguments bundle, so each dialog keeps its own and they survive in
     * the fragment's saved state.
     */
    public static DialogBookmark newInstance(String title, String url ) {
        DialogBookmark frag = new DialogBookmark();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.bDialogBtnYes) {
            // An empty title or url is refused.
            if(titleInput.getText().toString().isEmpty() || urlInput.getText().toString().isEmpty()) {
                Toast.makeText(getActivity(), invalidInputMessage, Toast.LENGTH_LONG).show();
                return;
            }

            // The user may have edited the prefilled values, so the current field text is saved.
            // The dialog is dismissed after both success and failure, but stays open after invalid
            // input.
            long result = database.addToBookmark(titleInput.getText().toString(), urlInput.getText().toString());
            if(result==-1) {
                Toast.makeText(getActivity(), failMessage, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), successMessage, Toast.LENGTH_SHORT).show();
            }
            dismiss();
        }
        if(id == R.id.bDialogBtnNo) {
            Toast.makeText(getActivity(), canceledMessage, Toast.LENGTH_SHORT).show();
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bookmark, container, false);
        // A new SurfaceDB for each view; its database is opened only when onClick calls
        // addToBookmark.
        database = new SurfaceDB(getActivity());
        titleInput = (EditText) view.findViewById(R.id.bDialogTitleInput);
        urlInput = (EditText) view.findViewById(R.id.bDialogUrlInput);
        // getArguments() is null unless newInstance set it, so this line relies on that factory.
        titleInput.setText(getArguments().getString("title"));
        urlInput.setText(getArguments().getString("url"));
        yesButton = (Button) view.findViewById(R.id.bDialogBtnYes);
        noButton = (Button) view.findViewById(R.id.bDialogBtnNo);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        // Back presses and outside touches no longer close the dialog, leaving the two buttons to
        // end it.
        setCancelable(false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        return view;
    }
}
