package com.galvitor.talent.application.equation.view;

import android.app.Activity;

/**
 * The equation part of the app is not here: a plain screen under its own title.
 */
public class EquationEditEquationListActivity extends Activity {
}
