// Stand-in for the Android support library (served only as AARs, which Maven puts on no class
// path): the fragment the app's screens extend, handing the work on to the framework's fragment.
package android.support.v4.app;

/**
 * Extends the framework Fragment, which the support library's Fragment does not.
 */
public class Fragment extends android.app.Fragment {
}
