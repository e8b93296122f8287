/*
 * Shows a short custom toast with the launcher icon, a header and a message, through a lazily
 * created shared instance. Each show call inflates a fresh layout and overwrites the view fields,
 * so they only hold the views of the latest toast.
 */
package ru.melrarix.engine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ru.melrarix.techquiz.R;

public final class ToastManager {
	
	LayoutInflater inflater;
	View toastView;
	//img
	ImageView iconView;
	//header
	TextView headerView;
	//text
	TextView messageView;
	static ToastManager instance;
	
	ToastManager() {
		inflater = (LayoutInflater)Game.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}
	
	/**
	 * Synchronized so that concurrent first calls create only one instance; the inflater is taken
	 * from Game.appContext.
	 */
	public static synchronized ToastManager getInstance() {
		if(instance == null)
			instance = new ToastManager();
		return instance;
	}
	
	public final void show(String header, String message) {
		toastView  = inflater.inflate(R.layout.toast, null);
		iconView = (ImageView) toastView.findViewById(R.id.popupImage);
		headerView = (TextView) toastView.findViewById(R.id.popupHeader);
		messageView = (TextView) toastView.findViewById(R.id.popupText);
		
		Toast toast = new Toast(Game.appContext);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastView);
		
		iconView.setImageResource(R.drawable.ic_launcher);		
		headerView.setText(header);
		messageView.setText(message);	
		
		toast.show();
	}	
}
