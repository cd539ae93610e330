/*
 * Holds the package's cloud messaging permission name as a constant.
 */
package com.teltarel.castbowling;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.teltarel.castbowling.permission.C2D_MESSAGE";
    }
}
