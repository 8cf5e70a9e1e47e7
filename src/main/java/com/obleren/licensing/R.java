package com.obleren.licensing;

public final class R {
    private R() {
    }
}
