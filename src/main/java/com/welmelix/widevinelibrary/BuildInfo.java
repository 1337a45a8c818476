/*
 * Holds fixed build constants for the library: version name and code, build type, package name and
 * a debug flag.
 */
package com.welmelix.widevinelibrary;

/**
 *  Information about the build.
 */
public final class BuildInfo {
  public static final String VERSION_NAME = "2.3.1";
  public static final int VERSION_CODE = 1;
  public static final String BUILD_TYPE = "release";
  public static final String PACKAGE_NAME = "com.welmelix.widevinelibrary";
  public static final boolean DEBUG = false;
}
