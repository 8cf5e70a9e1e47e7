package com.obleren.shortcircuitanalytic.licensing;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.obleren.shortcircuitanalytic.util.Util;
import com.google.android.vending.licensing.AESObfuscator;

public class Licensing {
    static boolean isUnlocked = false;

    public static boolean getUnlocked(Context context) {
        String androidDevice = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidDevice == null)
            androidDevice = "";

        // The key is built from the salt, the package name and ANDROID_ID. An entry written on
        // another device or package does not decode. A null ANDROID_ID becomes a string first.
        AESObfuscator obfuscator = new AESObfuscator(Util.LIC_ENC_SALT, "com.obleren.shortcircuitanalytic", androidDevice);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String sharedPrefsEntry = sp.getString("app_state", "free");

        // If the stored value is "free", no further check is needed.
        if (sharedPrefsEntry.equals("free"))
            return false;

        try {
            // Check if state is "full". If not, it means the preferences has been tampered with. This is NOT full!
            String appState = obfuscator.unobfuscate(sharedPrefsEntry, "201501011926064");
            if (appState.equals("full")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The state was changed or the information is corrupt. Will set it from scratch.
        setUnlocked(context, false);

        return false;
    }

    public static void setUnlocked(Context context, boolean isFullVersion) {
        isUnlocked = isFullVersion;

        String androidDevice = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidDevice == null)
            androidDevice = "";

        // These inputs must stay identical to those in getUnlocked, or a stored "full" state will
        // no longer decode.
        AESObfuscator obfuscator = new AESObfuscator(Util.LIC_ENC_SALT, "com.obleren.shortcircuitanalytic", androidDevice);

        SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (isFullVersion) {
            sp.putString("app_state", obfuscator.obfuscate("full", "201501011926064"));
        } else {
            sp.putString("app_state", "free");
        }

        sp.apply();
    }
}
