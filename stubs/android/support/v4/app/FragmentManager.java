// Stand-in for the Android support library (served only as AARs, which Maven puts on no class
// path): the fragment manager, whose transactions run on the framework's manager.
package android.support.v4.app;

/**
 * Offers only beginTransaction; the support library's class is abstract.
 */
public class FragmentManager {

	private final android.app.FragmentManager manager;

	FragmentManager(android.app.FragmentManager manager) {
		this.manager = manager;
	}

	public FragmentTransaction beginTransaction() {
		return new FragmentTransaction(manager.beginTransaction());
	}
}
