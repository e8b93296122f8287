package ru.melrarix.techquiz;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ru.melrarix.engine.Game;
import ru.melrarix.engine.HintManager;
import ru.melrarix.engine.ToastManager;

/** Starts the app as its host does, and drives it. */
final class AppRun {
	/** Background work that QuizLoadTask has handed on and that has not run yet. */
	static final List<Runnable> pending = new ArrayList<Runnable>();

	/** Clears what a new process would not have: the singletons and the level. */
	static void freshProcess() throws Exception {
		for (Class<?> c : new Class<?>[] {HintManager.class, ToastManager.class}) {
			java.lang.reflect.Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		Game.currentLevel = 0;
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable r) {
				pending.add(r);
			}
		});
	}

	/** Creates Main from the manifest and shows it, then lets loading run: the categories screen. */
	static Main start() throws Exception {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		runPending();
		return controller.get();
	}

	static void runPending() {
		idle();
		while (!pending.isEmpty()) {
			pending.remove(0).run();
			idle();
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Main main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	static void click(Main main, int id) {
		main.findViewById(id).performClick();
		idle();
	}

	static View view(Main main, int id) {
		return main.findViewById(id);
	}
}
