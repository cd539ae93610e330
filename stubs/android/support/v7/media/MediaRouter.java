/*
 * Stand-in for the Android support library's MediaRouter, which no registry here serves. It knows
 * one stand-in Cast route, found by an active scan, whose extras carry a stand-in CastDevice and
 * which offers the Cast category of any receiver app. The Cast button (MediaRouteActionProvider)
 * selects and unselects it.
 */
package android.support.v7.media;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MediaRouter {

    public static final int CALLBACK_FLAG_PERFORM_ACTIVE_SCAN = 1;

    private static MediaRouter instance;

    private final Context context;
    private final Map<Callback, MediaRouteSelector> scanningCallbacks = new LinkedHashMap<>();
    private final RouteInfo castRoute = new RouteInfo(new CastDevice());
    private RouteInfo selectedRoute;

    private MediaRouter(Context context) {
        this.context = context;
    }

    /** One router for each application. */
    public static MediaRouter getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new MediaRouter(application);
        }
        return instance;
    }

    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        // Callbacks without the active-scan flag are dropped; the library registers all callbacks,
        // with the flags affecting only scanning.
        if ((flags & CALLBACK_FLAG_PERFORM_ACTIVE_SCAN) != 0) {
            scanningCallbacks.put(callback, selector);
        }
    }

    public void removeCallback(Callback callback) {
        scanningCallbacks.remove(callback);
    }

    /** The Cast button's press: unselects the selected route, or selects the Cast route. */
    public void toggleCastRoute(MediaRouteSelector buttonSelector) {
        RouteInfo unselected = selectedRoute;
        selectedRoute = null;
        if (unselected == null && !castRoute.matches(buttonSelector)) {
            return;
        }
        for (Map.Entry<Callback, MediaRouteSelector> entry : scanningCallbacks.entrySet()) {
            if (unselected != null) {
                entry.getKey().onRouteUnselected(this, unselected);
            } else if (castRoute.matches(entry.getValue())) {
                selectedRoute = castRoute;
                entry.getKey().onRouteSelected(this, castRoute);
            }
        }
    }

    public static abstract class Callback {

        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route) {
        }
    }

    public static final class RouteInfo {

        private final Bundle extras = new Bundle();

        RouteInfo(CastDevice device) {
            extras.putParcelable(CastDevice.EXTRA_CAST_DEVICE, device);
        }

        public Bundle getExtras() {
            return extras;
        }

        boolean matches(MediaRouteSelector selector) {
            for (String category : selector.controlCategories) {
                if (category.startsWith(CastMediaControlIntent.CATEGORY_CAST + "/")) {
                    return true;
                }
            }
            return false;
        }
    }
}
