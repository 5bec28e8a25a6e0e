/*
 * Builds a two-tab screen in which each tab hosts a whole activity: the first runs TipCalc and the
 * second runs TipCalcAdvanced, each shown by an icon only.
 */
package selrizo.tipcalc;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TabHost;

public class HomeScreen extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The layout has to be set before getTabHost, because the TabHost is looked up in this
		// content.
		setContentView(R.layout.main);

		Resources res = getResources(); // Resource object to get Drawables
		TabHost tabHost = getTabHost();  // The activity TabHost
		TabHost.TabSpec spec;  // Resusable TabSpec for each tab
		Intent intent;  // Reusable Intent for each tab
		Drawable icon;

		icon = res.getDrawable(R.drawable.basic);
		intent = new Intent().setClass(this, TipCalc.class);
		spec = tabHost.newTabSpec("Basic").setContent(intent);
		// A null label leaves the icon as the tab's only indicator.
		spec.setIndicator(null, icon);
		// The first tab added is the one shown at start.
		tabHost.addTab(spec);

		icon = res.getDrawable(R.drawable.advanced);
		intent = new Intent().setClass(this, TipCalcAdvanced.class);
		spec = tabHost.newTabSpec("Advanced").setContent(intent);
		spec.setIndicator(null, icon);
		tabHost.addTab(spec);

	}
}
