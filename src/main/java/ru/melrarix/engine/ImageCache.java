/*
 * Loads drawables from the app's assets by file name and caches them behind soft references. The
 * runtime can clear them under memory pressure, and a later call then loads them again.
 */
package ru.melrarix.engine;

import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public final class ImageCache {
	InputStream stream;
	private final HashMap cache = new HashMap();

	public final Drawable loadDrawable(String fileName) {
		Drawable d = null;
		SoftReference ref = (SoftReference) cache.get(fileName);
		if (ref != null) {
			d = (Drawable) ref.get();
			if (d != null)
				return d;
			// Reference has expired so remove the key from the cache
			cache.remove(fileName);
		}

		try {
			stream = Game.assets.open(fileName);
			d = Drawable.createFromStream(stream, fileName);
			ref = new SoftReference(d);
			cache.put(fileName, ref);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			System.gc();
			e.printStackTrace();
			return null;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return d;
	}
}
