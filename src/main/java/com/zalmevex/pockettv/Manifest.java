/*
 * Holds this package's custom C2D_MESSAGE permission name as a constant.
 */
package com.zalmevex.pockettv;

public final class Manifest {

  public static final class permission {
    public static final String C2D_MESSAGE = "com.zalmevex.pockettv.permission.C2D_MESSAGE";

  };
}
