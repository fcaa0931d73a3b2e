package com.galvitor.talent.application.community.view;

import android.app.Activity;

/**
 * The community part of the app is not here: a plain screen under its own title.
 */
public class CommunityMainActivity extends Activity {
}
