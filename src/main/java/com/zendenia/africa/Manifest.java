/*
 * Declares the package's custom permission names as compile-time constant strings.
 */
package com.zendenia.africa;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.zendenia.africa.permission.C2D_MESSAGE";
         public static final String MAPS_RECEIVE="com.zendenia.africa.permission.MAPS_RECEIVE";
    }
}
