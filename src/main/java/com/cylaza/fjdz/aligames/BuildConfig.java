package com.cylaza.fjdz.aligames;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cylaza.fjdz.aligames";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.1.10";
  public static final int VERSION_CODE = 3110;
}
