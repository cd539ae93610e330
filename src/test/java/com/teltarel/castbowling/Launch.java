package com.teltarel.castbowling;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: builds MainActivity under Robolectric and prints the screen shown and the
 * action bar's items. Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        // setup() runs the activity through create, start, resume and visible, so the options menu
        // exists.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment screen = activity.getFragmentManager().findFragmentById(R.id.fragment_container);
        // Casts the first screen's root view to TextView; any other root type throws
        // ClassCastException.
        System.out.println("Screen: " + screen.getClass().getSimpleName() + ": "
                + ((TextView) screen.getView()).getText());
        Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Action bar item: " + menu.getItem(i).getTitle());
        }
    }
}
