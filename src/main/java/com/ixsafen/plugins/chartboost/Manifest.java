/*
 * Declares the C2D_MESSAGE permission name, which uses the fingerslayer package string.
 */
package com.ixsafen.plugins.chartboost;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.briletia.fingerslayer.permission.C2D_MESSAGE";
    }
}
