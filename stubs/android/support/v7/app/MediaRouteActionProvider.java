/*
 * Stand-in for the Android support library's MediaRouteActionProvider, which no registry here
 * serves: the action bar's Cast button. Pressed, it selects the stand-in MediaRouter's Cast route
 * for the callbacks whose selector matches, or unselects the route when it is selected.
 */
package android.support.v7.app;

import android.content.Context;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.view.ActionProvider;
import android.view.View;
import android.widget.Button;

public class MediaRouteActionProvider extends ActionProvider {

    private final Context context;
    private MediaRouteSelector routeSelector;

    public MediaRouteActionProvider(Context context) {
        super(context);
        this.context = context;
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        routeSelector = selector;
    }

    @Override
    public View onCreateActionView() {
        Button button = new Button(context);
        button.setText("Cast");
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles directly, where the library's button opens a route chooser dialog.
                MediaRouter.getInstance(context).toggleCastRoute(routeSelector);
            }
        });
        return button;
    }
}
