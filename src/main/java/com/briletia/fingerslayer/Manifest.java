/*
 * Declares the C2D_MESSAGE permission name as a string constant.
 */
package com.briletia.fingerslayer;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.briletia.fingerslayer.permission.C2D_MESSAGE";
    }
}
