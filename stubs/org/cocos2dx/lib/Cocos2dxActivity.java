/* Stand-in for the Cocos engine's activity, not the engine: it only puts onCreateView()'s view on
 * the screen, inside a FrameLayout, so that the shell around the game runs. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.addView(onCreateView());
        setContentView(frameLayout);
    }

    /**
     * Abstract here, unlike the engine's class, which gives a default GL view that subclasses may
     * override.
     */
    public abstract Cocos2dxGLSurfaceView onCreateView();
}
