// Stand-in for the app's shrunk support library: the fragment manager, whose a() begins a
// transaction on the framework's manager.
package android.support.v4.app;

public class FragmentManager {

	private final android.app.FragmentManager manager;

	FragmentManager(android.app.FragmentManager manager) {
		this.manager = manager;
	}

	public ak a() {
		return new ak(manager.beginTransaction());
	}
}
