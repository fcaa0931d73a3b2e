// Stand-in for the app's shrunk support library: the fragment transaction under its shrunk name
// (a add, b hide, c show, h commit), handed on to the framework's transaction.
package android.support.v4.app;

import android.app.FragmentTransaction;

public class ak {

	private final FragmentTransaction transaction;

	ak(FragmentTransaction transaction) {
		this.transaction = transaction;
	}

	public ak a(int containerViewId, Fragment fragment) {
		transaction.add(containerViewId, fragment);
		return this;
	}

	public ak b(Fragment fragment) {
		transaction.hide(fragment);
		return this;
	}

	public ak c(Fragment fragment) {
		transaction.show(fragment);
		return this;
	}

	public int h() {
		return transaction.commit();
	}
}
