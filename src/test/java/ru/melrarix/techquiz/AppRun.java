package ru.melrarix.techquiz;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSoundPool;

import ru.melrarix.engine.Category;
import ru.melrarix.engine.Game;
import ru.melrarix.engine.Group;
import ru.melrarix.engine.HintManager;
import ru.melrarix.engine.ItemCell;
import ru.melrarix.engine.Member;
import ru.melrarix.engine.SoundManager;
import ru.melrarix.engine.ToastManager;

/** Starts the app as its host does, and drives it. */
final class AppRun {
	/** Background work that QuizLoadTask has handed on and that has not run yet. */
	static final List<Runnable> pending = new ArrayList<Runnable>();
	/** The last Main that start made. */
	static ActivityController<Main> controller;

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
		controller = Robolectric.buildActivity(Main.class).setup();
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

	/** A progress tile's green fill: the level of its background's layer 1, 0 to 10000. */
	static int fill(View tile) {
		return ((LayerDrawable) tile.getBackground()).getDrawable(1).getLevel();
	}

	static void click(Main main, int id) {
		main.findViewById(id).performClick();
		idle();
	}

	/** Taps the item at position of the grid or list, as a user's tap does. */
	static void clickItem(Main main, int id, int position) {
		AbsListView list = (AbsListView) main.findViewById(id);
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		idle();
	}

	/** Opens the member named name: category, its group, then the item; the quiz shows. */
	static Member open(Main main, int categoryId, String name) {
		click(main, new int[] {R.id.categoryAircrafts, R.id.categoryVechicles, R.id.categoryWarships}[categoryId]);
		Category category = Game.gameState.categories.get(categoryId);
		for (int g = 0; g < category.groups.size(); g++) {
			Group group = (Group) category.groups.get(g);
			for (int m = 0; m < group.members.size(); m++) {
				Member member = (Member) group.members.get(m);
				if (member.name.equals(name)) {
					clickItem(main, R.id.groupsList, g);
					clickItem(main, R.id.itemsGrid, m);
					return member;
				}
			}
		}
		throw new AssertionError(name);
	}

	static void touch(View view, int action, View at) {
		int[] xy = new int[2];
		at.getLocationOnScreen(xy);
		MotionEvent event = MotionEvent.obtain(0, 0, action, xy[0] + at.getWidth() / 2, xy[1] + at.getHeight() / 2, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Drags view to target: down on it, a move and up over target. */
	static void drag(View view, View target) {
		touch(view, MotionEvent.ACTION_DOWN, view);
		touch(view, MotionEvent.ACTION_MOVE, target);
		touch(view, MotionEvent.ACTION_UP, target);
		idle();
	}

	static void tap(View view) {
		drag(view, view);
	}

	static ItemCell tile(Main main, char letter) {
		for (int row : new int[] {R.id.quizRow1, R.id.quizRow2}) {
			ViewGroup group = (ViewGroup) main.findViewById(row);
			for (int i = 0; i < group.getChildCount(); i++)
				if (((ItemCell) group.getChildAt(i)).getLabelText().equals(String.valueOf(letter)))
					return (ItemCell) group.getChildAt(i);
		}
		throw new AssertionError("no tile " + letter);
	}

	/** Taps the tiles of these letters in turn; spaces are skipped, as the answer row keeps them. */
	static void spell(Main main, String letters) {
		for (char c : letters.toCharArray())
			if (c != ' ')
				tap(tile(main, c));
	}

	/** Spells the member's answer and checks it; the image's fade runs. */
	static void solve(Main main, Member member) {
		spell(main, member.item.answer);
		click(main, R.id.checkButton);
		runPending();
	}

	static String answerRow(ViewGroup row) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < row.getChildCount(); i++) {
			String label = ((ItemCell) row.getChildAt(i)).getLabelText();
			text.append(label.isEmpty() ? "_" : label);
		}
		return text.toString();
	}

	static int rowColor(View row) {
		return ((ColorDrawable) row.getBackground()).getColor();
	}

	/** The sound pool that SoundManager plays through now. */
	static ShadowSoundPool sounds() throws Exception {
		java.lang.reflect.Field f = SoundManager.class.getDeclaredField("soundPool");
		f.setAccessible(true);
		return shadowOf((SoundPool) f.get(Game.sounds));
	}
}
