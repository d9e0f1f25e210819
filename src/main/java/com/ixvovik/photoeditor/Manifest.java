/*
 * Holds the app's C2D_MESSAGE permission name as a constant for use from code.
 */
package com.ixvovik.photoeditor;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.ixvovik.photoeditor.permission.C2D_MESSAGE";
    }
}
