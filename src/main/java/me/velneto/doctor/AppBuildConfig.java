/*
 * Compile-time constants for this app build: identity, build type, distribution channel, version
 * and whether logging is enabled.
 */
package me.velneto.doctor;

public final class AppBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "me.velneto.doctor";
  public static final String BUILD_TYPE = "release";
  public static final String CHANNEL = "baidu";
  public static final int VERSION_CODE = 260;
  public static final String VERSION_NAME = "2.6.1";

  public static final boolean ENABLE_LOG = false;
}
