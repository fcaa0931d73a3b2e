// Stand-in for the app's shrunk support library: the dialog fragment under its shrunk name, whose
// a() dismisses it; the framework's DialogFragment does the work.
package android.support.v4.app;

import android.app.DialogFragment;

public class s extends DialogFragment {

	public void a() {
		dismiss();
	}
}
