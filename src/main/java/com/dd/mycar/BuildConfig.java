package com.dd.mycar;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
