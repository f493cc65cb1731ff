/* Stand-in for appcompat-v7's AppCompatActivity (an AAR, not on a plain class path): an Activity. */
package android.support.v7.app;

import android.app.Activity;

/**
 * Empty here, unlike appcompat's class, which extends FragmentActivity and adds action-bar and
 * theme support.
 */
public class AppCompatActivity extends Activity {
}
