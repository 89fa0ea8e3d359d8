/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.sybeno.fastfacebook.litteformessenger;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.sybeno.fastfacebook.litteformessenger.permission.C2D_MESSAGE";
  }
}
