/*
 * Handles the Yes button of the reset dialog. It plays a click, resets game data, signals the
 * activity with 1, and refreshes the header and the footer's hint count, which is read from
 * HintManager after the reset.
 */
package ru.melrarix.techquiz;

import android.content.DialogInterface;

import ru.melrarix.engine.Game;
import ru.melrarix.engine.HintManager;

final class ResetConfirmListener implements DialogInterface.OnClickListener {
		
	final ResetProgressDialog dlg;
	
	ResetConfirmListener(ResetProgressDialog pd) {
		dlg = pd;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int id) {
		Game.sounds.playSound("click");
		// getActivity is cast to Main, so the dialog must be shown from that activity.
		Main main = (Main)dlg.getActivity();
		Game.gameState.resetData();
		main.onValueChanged(1);
		main.headerFragment.updateHeaderText();
		main.footerFragment.hintsText.setText("Hints: " + HintManager.getInstance().getHints());
	}

}
