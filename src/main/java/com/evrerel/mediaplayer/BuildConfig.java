package com.evrerel.mediaplayer;

public final class BuildConfig {
}
