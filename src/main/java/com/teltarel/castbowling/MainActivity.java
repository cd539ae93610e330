/*
 * Hosts every screen and switches between them as the receiver sends state commands, acting as the
 * controller's action delegate. It starts on the connect screen, registers itself with the shared
 * controller, and ties Cast device discovery to its lifecycle: discovery runs while resumed and
 * the Cast session is torn down only when the activity finishes for good. The action bar carries
 * the Cast route button and a help entry that opens a tutorial dialog.
 */
package com.teltarel.castbowling;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.MediaRouteActionProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.teltarel.castbowling.cast.CastActionDelegate;
import com.teltarel.castbowling.cast.CastConnectionManager;

public class MainActivity extends ActionBarActivity implements CastActionDelegate {

    private CastConnectionManager connectionManager;

    private Fragment connectToCastFragment;
    private Fragment bowlingFragment;
    private Fragment otherTurnFragment;
    private Fragment gameOverFragment;
    private Fragment waitingRoomFragment;
    /**
     * The fragment last passed to transitionTo, used to skip replacing a screen with itself.
     */
    private Fragment activeFragment;

    private AlertDialog helpDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // New fragment objects are made on every onCreate, so after recreation activeFragment
        // starts as null and the first transition always replaces the container.
        bowlingFragment = new BowlingFragment();
        connectToCastFragment = new ConnectToCastFragment();
        otherTurnFragment = new OtherTurnFragment();
        waitingRoomFragment = new WaitingRoomFragment();
        gameOverFragment = new GameOverFragment();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.help_dialog, null);
        WebView webView = dialogView.findViewById(R.id.webViewTutorial);
        String html =
                "<body><img style=\"width:100%\" src=\"tutorial.gif\"/></body>";
        // The asset base URL lets the relative image name resolve to the tutorial animation
        // bundled in the app's assets.
        webView.loadDataWithBaseURL("file:///android_asset/",html,"text/html","UTF-8",
                null);
        builder.setView(dialogView)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    // Empty on purpose: the dialog closes itself when the button is pressed.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        helpDialog = builder.create();

        setContentView(R.layout.main_activity);
        transitionTo(connectToCastFragment);

        connectionManager = CastBowlingApplication.getInstance().getConnectionManager();
        // The controller lives in the application and outlives this activity, so each new activity
        // instance replaces the previous delegate here.
        CastBowlingApplication.getInstance().getController().setCastActionDelegate(this);
    }

    @Override
    protected void onPause() {
        if (isFinishing()) {
            // Discovery keeps running across a configuration change and is only stopped when
            // leaving.
            connectionManager.endDiscovery();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start media router discovery
        connectionManager.startDiscovery();

        // Asks the receiver to resend its state so the screen matches the game after a resume or
        // recreation; without a connection the request is only logged and dropped.
        CastBowlingApplication.getInstance().getController().askReceiverForUpdate();
    }

    @Override
    public void onDestroy() {
        // Stops the receiver app and drops the Cast client when leaving for good; a configuration
        // change keeps the game going.
        if (isFinishing()) {
            connectionManager.teardown();
        }
        super.onDestroy();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem mediaRouteMenuItem = menu.findItem(R.id.media_route_menu_item);
        MediaRouteActionProvider mediaRouteActionProvider =
                (MediaRouteActionProvider) MenuItemCompat.getActionProvider(mediaRouteMenuItem);
        // The Cast button lists only devices matching the selector built from the receiver app id.
        mediaRouteActionProvider.setRouteSelector(connectionManager.getRouteSelector());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case R.id.action_help:
                helpDialog.show();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onWaitingRoom() {
        transitionTo(waitingRoomFragment);
    }

    @Override
    public void onOtherTurn() {
        transitionTo(otherTurnFragment);
    }

    @Override
    public void onMyTurn() {
        transitionTo(bowlingFragment);
    }

    @Override
    public void onGameOver() {
        transitionTo(gameOverFragment);
    }


    private void transitionTo(Fragment fragment) {
        // Replacing is skipped when the same screen is requested again, such as two turn messages
        // in a row.
        if (fragment != activeFragment) {
            getFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commitAllowingStateLoss();
        }
        activeFragment = fragment;
    }
}
