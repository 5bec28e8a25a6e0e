/*
 * Robolectric tests of the launcher screen. They start the app through User and check each tab's
 * icon and the activity its intent starts. They also check that the options menu of either
 * calculator sends a search for the "#dining" tag or finishes the screen. Each loop pass calls
 * User.openTab(tag), which starts a new home screen, so no screen state carries from one tab to
 * the next.
 */
package selrizo.tipcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.app.TabActivity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost.ShadowTabSpec;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	@Test
	public void launcherOpensTwoIconTabsThatRunBothCalculators() throws Exception {
		TabActivity home = User.startApp();
		assertTrue(home instanceof HomeScreen);

		ShadowTabSpec basic = User.tab(home, "Basic");
		// getCreatedFromResId gives the resource the indicator drawable was loaded from, so this
		// checks that the icon really is R.drawable.basic.
		assertEquals(R.drawable.basic, shadowOf(basic.getIndicatorIcon()).getCreatedFromResId());
		assertTrue(User.openTab(home, "Basic") instanceof TipCalc);

		ShadowTabSpec advanced = User.tab(home, "Advanced");
		assertEquals(R.drawable.advanced, shadowOf(advanced.getIndicatorIcon()).getCreatedFromResId());
		assertTrue(User.openTab(home, "Advanced") instanceof TipCalcAdvanced);
	}

	@Test
	public void showNotesFromEitherTabAsksForTheDiningNotes() throws Exception {
		for (String tag : new String[] {"Basic", "Advanced"}) {
			Activity screen = User.openTab(tag);
			User.pick(screen, R.string.showNotes);
			// No notes app is opened here; Robolectric only records the started intent, and this
			// pops the most recent one.
			Intent search = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_SEARCH, search.getAction());
			assertEquals("#dining", search.getStringExtra(SearchManager.QUERY));
		}
	}

	@Test
	public void quitFromEitherTabFinishesIt() throws Exception {
		for (String tag : new String[] {"Basic", "Advanced"}) {
			Activity screen = User.openTab(tag);
			User.pick(screen, R.string.textQuit);
			// isFinishing turns true as soon as finish() is called, before the activity is
			// destroyed, so this holds right after the menu pick.
			assertTrue(screen.isFinishing());
		}
	}
}
