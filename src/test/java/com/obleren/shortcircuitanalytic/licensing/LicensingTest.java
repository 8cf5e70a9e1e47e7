/*
 * Checks that Licensing keeps the unlocked state in the default shared preferences under
 * app_state, in a form that editing cannot forge. Writing the plain word full does not unlock, and
 * altered stored text is rejected and reset to free.
 */
package com.obleren.shortcircuitanalytic.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LicensingTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

    @Test
    public void lockedUntilUnlockedAndLockedAgainWhenTheStoredStateIsChanged() {
        assertFalse(Licensing.getUnlocked(context));

        Licensing.setUnlocked(context, true);
        String stored = preferences.getString("app_state", "free");
        assertNotEquals("full", stored);
        assertTrue(Licensing.getUnlocked(context));

        // Replaces the last four characters, so the stored text no longer matches what setUnlocked
        // wrote.
        preferences.edit().putString("app_state", stored.substring(0, stored.length() - 4) + "AAA=").apply();
        assertFalse(Licensing.getUnlocked(context));
        assertEquals("free", preferences.getString("app_state", null));

        preferences.edit().putString("app_state", "full").apply();
        assertFalse(Licensing.getUnlocked(context));
    }
}
