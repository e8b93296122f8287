/*
 * Default HintsListener for HintManager; it ignores every change notification.
 */
package ru.melrarix.engine;

final class NoOpHintsListener implements HintsListener {
	
	NoOpHintsListener(HintManager owner) {
		super();
		this.owner = owner;
	}

	final HintManager owner;

	@Override
	public final void onHintsChanged() {
	}
}
