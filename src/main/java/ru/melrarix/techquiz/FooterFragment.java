/*
 * Bottom bar for the category, purchase, groups and items screens, with back, reset progress,
 * sound toggle and add buttons, plus a hint counter. Back maps Game.currentLevel to the previous
 * screen through the host's ValueListener, the same mapping Main.onBackPressed uses. The fragment
 * registers itself with HintManager, so a change in hints refreshes the counter text.
 */
package ru.melrarix.techquiz;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import ru.melrarix.engine.Game;
import ru.melrarix.engine.HintManager;
import ru.melrarix.engine.HintsListener;
import ru.melrarix.engine.ValueListener;

public final class FooterFragment extends Fragment implements 
	View.OnClickListener, HintsListener
{
	View rootView;
	Main mainActivity;
	ValueListener screenListener;
	ImageButton backButton;
	ImageButton clearButton;
	ImageButton soundButton;
	ImageButton addButton;
	TextView hintsText;
	ResetProgressDialog resetDialog;	
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.footer, null);
		//Кнопка Назад
		backButton = (ImageButton)rootView.findViewById(R.id.buttonBack);
		backButton.setOnClickListener(this);
		//Кнопка Сброс
		clearButton = (ImageButton)rootView.findViewById(R.id.buttonClear);
		clearButton.setOnClickListener(this);
		//Кнопка Вкл.-Выкл. звук
		soundButton = (ImageButton)rootView.findViewById(R.id.toggleSound);
		soundButton.setOnClickListener(this);
		
		// The icon follows Game.sounds.enabled, which Main restores from preferences in onCreate.
		if (Game.sounds.enabled) 
			soundButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_snd_on));
		else
			soundButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_snd_off));	
				
		resetDialog = new ResetProgressDialog();
		
		// onHintsChanged reads rootView, so it can only run after the layout is inflated above;
		// registering afterwards means later hint changes update this view.
		onHintsChanged();
		HintManager.getInstance().hintsListener = this;
		
		//Кнопка Add
		addButton = (ImageButton)rootView.findViewById(R.id.buttonAdd);
		addButton.setOnClickListener(this);
		
		return rootView;
	}
	
	@Override
	public final void onAttach(Activity activity) {				
		super.onAttach(activity);
		mainActivity = (Main)activity;
		screenListener = (ValueListener)activity;
	}

	@Override
	public final void onHintsChanged() {
		hintsText = (TextView)rootView.findViewById(R.id.hintsText);
		hintsText.setText("Hints: "+ HintManager.getInstance().getHints());
	}

	@Override
	public final void onClick(View view) {
		Game.sounds.playSound("click");
		switch(view.getId()) {
			case R.id.buttonBack:				
				// At level 1, back sends -1, which Main treats as exit: it saves preferences and
				// finishes. Levels 2 and 3 go to categories (1), 4 goes to groups (3), and 5 goes
				// to items (4); other levels do nothing.
				switch(Game.currentLevel) {
					case 1:
						screenListener.onValueChanged(-1);
						break;
					case 2:
						screenListener.onValueChanged(1);
						break;
					case 3:
						screenListener.onValueChanged(1);
						break;
					case 4:
						screenListener.onValueChanged(3);
						break;
					case 5:
						screenListener.onValueChanged(4);
						break;
				}				
				break;
			case R.id.buttonClear:
				resetDialog.show(getFragmentManager(), "reset");
				break;
			case R.id.toggleSound:
				if(Game.sounds.enabled) {
					Game.sounds.enabled = false;
					soundButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_snd_off));
				} else {
					Game.sounds.enabled = true;
					soundButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_snd_on));
				}
				break;
			case R.id.buttonAdd:
				// On the purchase screen (level 2), the add button does nothing.
				if(Game.currentLevel!=2) 
					screenListener.onValueChanged(2);
				break;
		}
	}
}
