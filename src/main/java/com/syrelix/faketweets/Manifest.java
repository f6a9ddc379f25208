/*
 * Declares a single permission-name string constant, C2D_MESSAGE, inside a nested class.
 */
package com.syrelix.faketweets;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.fake.faketweets.permission.C2D_MESSAGE";
    }
}
