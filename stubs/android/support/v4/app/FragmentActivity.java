// Stand-in for the app's shrunk support library: an activity whose support fragment manager is
// the Android framework's own fragment manager.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

	public FragmentManager getSupportFragmentManager() {
		return new FragmentManager(getFragmentManager());
	}
}
