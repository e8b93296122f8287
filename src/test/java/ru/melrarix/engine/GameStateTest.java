/*
 * Builds one CAT_AVIA category of three groups with 4, 2 and 1 members, groups 1 and 2 starting
 * locked, and completes every member in order, checking after each call the member's flags, the
 * hint count and both locks.
 */
package ru.melrarix.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** completeMember's unlock thresholds and hint grants. */
@RunWith(RobolectricTestRunner.class)
public class GameStateTest {

	@Test
	public void completeMemberUnlocksByThresholdAndGrantsHints() {
		// Drops the singleton so the count starts at 0 whatever ran before.
		HintManager.instance = null;
		HintManager.getInstance().setHints(0);
		GameState state = new GameState();
		state.categories = new HashMap<Integer, Category>();
		Category category = new Category(state, Category.CAT_AVIA);
		state.categories.put(Category.CAT_AVIA, category);
		int[] sizes = {4, 2, 1};
		for (int g = 0; g < sizes.length; g++) {
			Group group = new Group(state, g, 0, g > 0);
			for (int m = 0; m < sizes[g]; m++)
				group.members.add(new Member(state, "m" + g + m, 0, null, false, true, 0));
			category.groups.add(group);
			category.size += sizes[g];
		}
		state.currentCategory = category;

		// Hints and locks of groups 1 and 2 after each member, in order: group 1 opens at 3
		// opened members, group 2 at 6 (3 + 3.7, truncated); a finished group gives 2, an
		// unlocked one 1, the finished category 3.
		int[] hints = {0, 0, 1, 3, 3, 6, 11};
		boolean[][] locked = {{true, true}, {true, true}, {false, true}, {false, true},
				{false, true}, {false, false}, {false, false}};
		int step = 0;
		for (Object g : category.groups) {
			state.currentGroup = (Group) g;
			for (Object m : state.currentGroup.members) {
				state.currentMember = (Member) m;
				state.completeMember();
				assertTrue(state.currentMember.completed);
				assertEquals(5, state.currentMember.info);
				assertEquals("after " + (step + 1), hints[step], HintManager.getInstance().getHints());
				assertEquals(locked[step][0], ((Group) category.groups.get(1)).locked);
				assertEquals(locked[step][1], ((Group) category.groups.get(2)).locked);
				step++;
			}
		}
		// All 7 members end up counted as opened, and group 0, never locked, stays open.
		assertEquals(7, category.opened);
		assertFalse(((Group) category.groups.get(0)).locked);
	}
}
