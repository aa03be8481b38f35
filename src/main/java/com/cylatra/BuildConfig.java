package com.cylatra;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "flower.petal.clock.beautiful";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "flower_petal_clock_beautiful";
  public static final int VERSION_CODE = 427;
  public static final String VERSION_NAME = "6.9.37";
}
