/*
 * Stand-in for Google Play services' CastMediaControlIntent, which no registry here serves.
 */
package com.google.android.gms.cast;

public final class CastMediaControlIntent {

    public static final String CATEGORY_CAST = "com.google.android.gms.cast.CATEGORY_CAST";

    /** The route category of devices that can run the given receiver app. */
    public static String categoryForCast(String applicationId) {
        return CATEGORY_CAST + "/" + applicationId;
    }
}
