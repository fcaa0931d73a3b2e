// Stand-in for Apache Cordova (no registry here serves it): what the web view needs from its
// host activity.
package org.apache.cordova;

import android.app.Activity;

public interface CordovaInterface {

	Activity getActivity();

	Object onMessage(String id, Object data);
}
