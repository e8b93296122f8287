/*
 * Callback fired after the hint count changes; it carries no value.
 */
package ru.melrarix.engine;

public interface HintsListener {

	public void onHintsChanged();

}
