package com.selnetor.android.app;

public final class BuildConfig {}
