/*
 * Checks MainActivity on its own: the first screen and the action bar items, the Help dialog with
 * its tutorial page, and that Cast discovery follows the activity's pause and resume. Each test
 * builds a fresh activity with Robolectric and reuses CastConnectionTest's helpers.
 */
package com.teltarel.castbowling;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.MediaRouteActionProvider;
import android.view.Menu;
import android.webkit.WebView;

import com.teltarel.castbowling.cast.CastConnectionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** Start, Help and Discovery. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsConnectScreenWithCastAndHelp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(CastConnectionTest.screen(activity) instanceof ConnectToCastFragment);
        Menu menu = shadowOf(activity).getOptionsMenu();
        // The Cast item must carry a MediaRouteActionProvider, the provider that supplies the Cast
        // button the other tests press.
        assertTrue(menu.findItem(R.id.media_route_menu_item).getActionProvider() instanceof MediaRouteActionProvider);
        assertEquals("Help", menu.findItem(R.id.action_help).getTitle().toString());
    }

    @Test
    public void helpShowsTutorialAndOkCloses() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        shadowOf(activity).clickMenuItem(R.id.action_help);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ShadowWebView.LoadDataWithBaseURL page =
                shadowOf((WebView) dialog.findViewById(R.id.webViewTutorial)).getLastLoadDataWithBaseURL();
        // The page loads with the assets folder as its base URL, so the relative src tutorial.gif
        // resolves to the asset opened below.
        assertEquals("file:///android_asset/", page.baseUrl);
        assertTrue(page.data.contains("src=\"tutorial.gif\""));
        assertNotNull(activity.getAssets().open("tutorial.gif"));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click posted before the dialog's state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void discoveryRunsFromResumeUntilFinishing() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        CastConnectionManager manager = CastBowlingApplication.getInstance().getConnectionManager();

        // After finish and pause, a Cast press must create no client, which shows discovery has
        // stopped. Resuming starts it again, and the next press connects.
        activity.finish();
        controller.pause();
        CastConnectionTest.castButton(activity).performClick();
        assertNull(manager.getApiClient());

        controller.resume();
        CastConnectionTest.castButton(activity).performClick();
        assertTrue(manager.getApiClient().isConnected());
    }
}
