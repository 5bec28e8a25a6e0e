/*
 * Prints what a user would see, as text. It first prints the home title and class. For each tab it
 * then prints the icon's entry name and the class its intent names. Last it prints an indented
 * tree of every visible TextView in that tab's screen. print walks the view tree depth first and
 * adds two spaces of indent per level.
 */
package selrizo.tipcalc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost.ShadowTabSpec;

/**
 * Starts the app as its host does (Robolectric stands in for the phone) and prints what each
 * screen shows. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		TabActivity home = User.startApp();
		System.out.println(home.getTitle() + " (" + home.getClass().getSimpleName() + ")");
		for (String tag : new String[] {"Basic", "Advanced"}) {
			ShadowTabSpec spec = User.tab(home, tag);
			// getResourceEntryName turns the icon's resource id into its name, so R.drawable.basic
			// prints as "basic".
			String icon = home.getResources().getResourceEntryName(shadowOf(spec.getIndicatorIcon()).getCreatedFromResId());
			// getShortClassName drops the package when the class lies in the app's package, giving
			// for example ".TipCalc".
			System.out.println("\nTab " + tag + " (icon " + icon + ") -> " + spec.getContentAsIntent().getComponent().getShortClassName());
			// android.R.id.content is the frame that holds the activity's own layout, so the walk
			// skips the window decor and the title bar.
			print(User.openTab(home, tag).findViewById(android.R.id.content), "  ");
		}
	}

	private static void print(View view, String indent) {
		// A view that is INVISIBLE or GONE ends the walk at that point, so a hidden group's
		// children are never printed either.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Views without an id print only their class name, while views with one add its entry
			// name, such as "txtAmount".
			String name = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
			System.out.println(indent + view.getClass().getSimpleName() + name + ": \"" + text.getText() + "\""
					+ (view.isEnabled() ? "" : " (disabled)")
					+ (view instanceof Checkable && ((Checkable) view).isChecked() ? " (checked)" : ""));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Each child is printed two spaces deeper than its parent; buttons and check boxes
				// are TextViews, so their labels and checked state show up too.
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
