/*
 * Lets AsyncSerialActivation get a context, deliver its result, and skip delivery once destroyed.
 */
package com.obleren.shortcircuitanalytic.licensing;

import android.content.Context;

public interface ILicensingCallback {
    Context getContext();
    void onLicensingSerialNumberResponse(boolean success);
    boolean isDestroyed();
}
