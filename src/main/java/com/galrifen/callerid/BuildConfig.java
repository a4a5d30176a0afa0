package com.galrifen.callerid;

public final class BuildConfig {
}
