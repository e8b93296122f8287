/*
 * Callback that receives a single new integer value when it changes.
 */
package ru.melrarix.engine;

public interface ValueListener {

	public void onValueChanged(int v); 
}
