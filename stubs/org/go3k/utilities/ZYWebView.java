// Stand-in for org.go3k.utilities.ZYWebView, a web-view helper of the engine's native part: no
// native code here opens a web view, so it has no use for the activity it is given.
package org.go3k.utilities;

import android.app.Activity;

public class ZYWebView {
    public static void setActivity(Activity activity) {
    }
}
