package com.seldarel.androdev.deepawali;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
