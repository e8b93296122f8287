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
		Game.clickSounds.playSound("click");
		Main f = (Main)dlg.getActivity();
		Game.gameState.resetData();
		f.onValueChanged(1);
		f.headerFragment.updateHeaderText();
		f.footerFragment.hintsText.setText("Hints: " + HintManager.getInstance().getHints());
	}

}
