package selrizo.tipcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TabActivity;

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

		ShadowTabSpec basic = shadowOf(shadowOf(home.getTabHost()).getSpecByTag("Basic"));
		assertEquals(R.drawable.basic, shadowOf(basic.getIndicatorIcon()).getCreatedFromResId());
		assertTrue(User.openTab(home, "Basic") instanceof TipCalc);

		ShadowTabSpec advanced = shadowOf(shadowOf(home.getTabHost()).getSpecByTag("Advanced"));
		assertEquals(R.drawable.advanced, shadowOf(advanced.getIndicatorIcon()).getCreatedFromResId());
		assertTrue(User.openTab(home, "Advanced") instanceof TipCalcAdvanced);
	}
}
