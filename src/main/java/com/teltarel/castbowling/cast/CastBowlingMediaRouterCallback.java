package com.teltarel.castbowling.cast;

import android.support.v7.media.MediaRouter;
import android.util.Log;

import com.google.android.gms.cast.CastDevice;

/**
 * Defines callbacks for events from the MediaRouter
 */
public class CastBowlingMediaRouterCallback extends MediaRouter.Callback {

    private static final String TAG = CastBowlingMediaRouterCallback.class.getSimpleName();

    private final CastConnectionManager castConnectionManager;

    public CastBowlingMediaRouterCallback(CastConnectionManager castConnectionManager) {
        this.castConnectionManager = castConnectionManager;
    }

    /**
     * Called whenever a route for our application is selected.
     * @param router     The MediaRouter being configured.
     * @param route      The route that was selected.
     */
    @Override
    public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
        Log.d(TAG, "onRouteSelected");
        // Handle the user route selection.
        castConnectionManager.setSelectedDevice(CastDevice.getFromBundle(route.getExtras()));
        castConnectionManager.launchReceiver();
    }

    /**
     * Called whenever a route for our route category is unselected.
     * @param router     The MediaRouter being configured.
     * @param info      The route that was unselected.
     */
    @Override
    public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo info) {
        Log.d(TAG, "onRouteUnselected: info=" + info);
        // Teardown runs while the old client is still set; it also clears the selected device.
        castConnectionManager.teardown();
        castConnectionManager.setSelectedDevice(null);
    }


}
