// Stand-in for the Android support library (served only as AARs, which Maven puts on no class
// path): an activity whose support fragment manager is the framework's own fragment manager.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

	public FragmentManager getSupportFragmentManager() {
		// A new wrapper on each call; the support library returns one manager.
		return new FragmentManager(getFragmentManager());
	}
}
