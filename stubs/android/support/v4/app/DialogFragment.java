// Stand-in for the Android support library (served only as AARs, which Maven puts on no class
// path): the dialog fragment; the framework's DialogFragment does the work.
package android.support.v4.app;

/**
 * Unlike the support library, this extends the framework's DialogFragment, not the support
 * Fragment.
 */
public class DialogFragment extends android.app.DialogFragment {
}
