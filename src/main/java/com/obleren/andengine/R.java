package com.obleren.andengine;

public final class R {
    private R() {
    }
}
