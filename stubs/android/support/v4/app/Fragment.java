// Stand-in for the app's shrunk support library (class names lost in its build): the fragment
// the app's screens extend, handing the work on to the Android framework's own fragment.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
