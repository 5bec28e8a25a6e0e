/*
 * Drives the app the way a person would, through Robolectric. startApp resolves the launcher
 * activity from the app's manifest and builds it. openTab takes a tab's recorded intent and builds
 * that activity on its own rather than inside the TabHost, so each tab screen is a separate, fully
 * resumed activity. type and pick go through the activity's own key dispatch and menu callbacks.
 * No state is kept between calls, so openTab(tag) always builds a new home screen first.
 */
package selrizo.tipcalc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowTabHost.ShadowTabSpec;

import java.util.List;

/** What a user does: starts the app from the launcher, opens a tab, types keys and picks menu items. */
final class User {

	/** Starts the activity that the manifest lists as MAIN/LAUNCHER, as the launcher does. */
	static TabActivity startApp() throws ClassNotFoundException {
		// Limiting the query to the app's package keeps other packages' launcher entries out of
		// the results.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
		// The first match is taken; with no launcher activity, get(0) throws
		// IndexOutOfBoundsException. setClassName makes the intent explicit, so start can load the
		// class it names.
		launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
		return (TabActivity) start(launch);
	}

	/** The tab that HomeScreen added under the tag, as Robolectric's TabHost records it. */
	static ShadowTabSpec tab(TabActivity home, String tag) {
		// The inner shadowOf reaches the TabHost's shadow, which looks the spec up by tag, and the
		// outer one wraps that spec.
		return shadowOf(shadowOf(home.getTabHost()).getSpecByTag(tag));
	}

	/** Starts the tab's intent, as the TabHost's LocalActivityManager does on a phone. */
	static Activity openTab(TabActivity home, String tag) throws ClassNotFoundException {
		return start(tab(home, tag).getContentAsIntent());
	}

	static Activity openTab(String tag) throws ClassNotFoundException {
		return openTab(startApp(), tag);
	}

	private static Activity start(Intent intent) throws ClassNotFoundException {
		// asSubclass throws ClassCastException if the named class is not an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start, postCreate, resume and visible. Passing the intent means
		// getIntent() inside the activity returns the tab's intent.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Types the text key by key into the field; '<' stands for the delete key. */
	static void type(View field, String text) {
		for (char c : text.toCharArray()) {
			// Digits map by offset from KEYCODE_0 because the digit key codes are consecutive, so
			// '5' gives KEYCODE_5.
			int code = c == '<' ? KeyEvent.KEYCODE_DEL : c == '.' ? KeyEvent.KEYCODE_PERIOD
					: c == '-' ? KeyEvent.KEYCODE_MINUS : KeyEvent.KEYCODE_0 + c - '0';
			// Both the down and the up event are sent, so handlers that act on either one see a
			// full key press.
			field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		}
	}

	/** Opens the activity's options menu and picks the item with that title. */
	static void pick(Activity activity, int title) {
		// A new RoboMenu is made on each call, and onCreatePanelMenu fills it through the
		// activity's onCreateOptionsMenu.
		Menu menu = new RoboMenu(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		for (int i = 0; i < menu.size(); i++) {
			// Items are matched by their shown title against the resolved string resource, not by
			// item id.
			if (menu.getItem(i).getTitle().toString().equals(activity.getString(title))) {
				// onMenuItemSelected passes the item on to onOptionsItemSelected, as a real tap on
				// the menu does.
				activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
				return;
			}
		}
		throw new AssertionError("no menu item " + activity.getString(title));
	}
}
