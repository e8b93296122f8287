/*
 * Lets a panel pass an image opacity value to its host.
 */
package ru.melrarix.techquiz;

public interface OpacityListener {
	public void setOpacity(int opacity);
}
