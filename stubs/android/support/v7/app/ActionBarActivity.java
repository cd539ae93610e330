/*
 * Stand-in for the Android support library's ActionBarActivity, which no registry here serves: a
 * plain Activity, whose framework theme gives it the action bar.
 */
package android.support.v7.app;

import android.app.Activity;

public class ActionBarActivity extends Activity {
}
