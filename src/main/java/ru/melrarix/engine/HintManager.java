/*
 * Lazily created singleton that holds the hint count. setHints and grantHints change the count and
 * then notify hintsListener, which by default is a listener that does nothing.
 */
package ru.melrarix.engine;

public final class HintManager {
	int hints = 15; 
	public HintsListener hintsListener = new NoOpHintsListener(this);
	static HintManager instance;

	HintManager() {
	}

	public static HintManager getInstance() {
		if (instance == null)
			instance = new HintManager();
		return instance;
	}

	public final void setHints(int hints) { 
		this.hints = hints;
		hintsListener.onHintsChanged();
	}

	/**
	 * Adds to the count instead of replacing it, after showing a toast.
	 */
	public final void grantHints(String grantInfo, int hints) {
		ToastManager.getInstance().show(grantInfo, "You granted " + hints + " hints");
		this.hints += hints;
		hintsListener.onHintsChanged();
	}

	public final int getHints() {
		return hints;
	}

}
