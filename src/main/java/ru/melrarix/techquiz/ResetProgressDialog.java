/*
 * Asks the player to confirm resetting all progress. Yes runs ResetConfirmListener against this
 * fragment's activity. No has no listener and just closes the dialog.
 */
package ru.melrarix.techquiz;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public final class ResetProgressDialog extends DialogFragment {
	
    @Override
	public final Dialog onCreateDialog(Bundle savedInstanceState){
    	return new AlertDialog.Builder(getActivity())
        .setTitle("Warning!")
        .setPositiveButton("Yes", new ResetConfirmListener(this))
        .setNegativeButton("No", null)
        .setMessage("Reset all progress?")
        .create();
	}

    /**
     * Both overrides only pass the call to the superclass, keeping the default cancel and dismiss
     * behaviour.
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public final void onDismiss(DialogInterface dialog){
        super.onDismiss(dialog);
    }

}
