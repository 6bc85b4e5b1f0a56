package kr.ac.privemex.kentech;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "kr.ac.privemex.kentech";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "20231124";
  public static final int VERSION_CODE = 4;
}
