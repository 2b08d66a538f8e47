/*
 * Holds one global, mutable debug switch that stays off until code sets it to true.
 */
package com.renrinix.renrinix.utilities;

public class AppFlags {
  public static boolean debugMode = false;
}
