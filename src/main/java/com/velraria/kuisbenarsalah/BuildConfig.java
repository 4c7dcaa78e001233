package com.velraria.kuisbenarsalah;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
