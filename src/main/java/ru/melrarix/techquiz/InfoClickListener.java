/*
 * Handles the quiz info button: swaps its icon, plays the toggle sound and asks the host to swap
 * the image and info panes.
 */
package ru.melrarix.techquiz;

import android.view.View;
import android.widget.ImageButton;

import ru.melrarix.engine.Game;

final class InfoClickListener implements View.OnClickListener{
	final TopFragment owner;
	
	InfoClickListener(TopFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// Visibility is read before the swap, so a shown image gets the icon for coming back to
		// it.
		if (owner.mainActivity.imageFragment.isVisible())
            ((ImageButton)view).setImageDrawable(owner.getResources().getDrawable(R.drawable.ic_view));
        else
            ((ImageButton)view).setImageDrawable(owner.getResources().getDrawable(R.drawable.ic_info));
        Game.sounds.playSound("toggle");
        owner.toggleListener.onInfoToggled();
		
	}
}
