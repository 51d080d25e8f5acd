/*
 * Stand-in for the support library's AppCompatActivity, which no registry here serves: a plain
 * Activity, which is all the app's screens use of it.
 */
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
