/* Stand-in for the Cocos template's SDKWrapper: it keeps what init and setGLSurfaceView give it;
 * no SDK plug-ins are loaded here, so each lifecycle call is only logged under "SDKWrapper". */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

public class SDKWrapper {
    private static final SDKWrapper instance = new SDKWrapper();
    private Context context;
    private GLSurfaceView glSurfaceView;

    public static SDKWrapper getInstance() {
        return instance;
    }

    /**
     * Only stores the context and logs; the Cocos template's init also loads the SDK classes
     * listed in the app's assets and hands the context to each.
     */
    public void init(Context context) {
        this.context = context;
        log("init");
    }

    /**
     * The view is only stored here, while the template passes it on to each loaded SDK class.
     */
    public void setGLSurfaceView(GLSurfaceView view) {
        glSurfaceView = view;
        log("setGLSurfaceView");
    }

    private void log(String call) {
        Log.i("SDKWrapper", call);
    }

    public void onResume() { log("onResume"); }
    public void onPause() { log("onPause"); }
    public void onDestroy() { log("onDestroy"); }
    public void onActivityResult(int requestCode, int resultCode, Intent data) { log("onActivityResult"); }
    public void onNewIntent(Intent intent) { log("onNewIntent"); }
    public void onRestart() { log("onRestart"); }
    public void onStop() { log("onStop"); }
    public void onStart() { log("onStart"); }
    public void onBackPressed() { log("onBackPressed"); }
    public void onConfigurationChanged(Configuration newConfig) { log("onConfigurationChanged"); }
    public void onRestoreInstanceState(Bundle savedInstanceState) { log("onRestoreInstanceState"); }
    public void onSaveInstanceState(Bundle outState) { log("onSaveInstanceState"); }
}
