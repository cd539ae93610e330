/*
 * Stand-in for the Android support library's MenuItemCompat, which no registry here serves.
 */
package android.support.v4.view;

import android.view.ActionProvider;
import android.view.MenuItem;

public final class MenuItemCompat {

    public static ActionProvider getActionProvider(MenuItem item) {
        return item.getActionProvider();
    }
}
