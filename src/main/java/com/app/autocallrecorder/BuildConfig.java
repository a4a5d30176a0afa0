package com.app.autocallrecorder;

public final class BuildConfig {
}
