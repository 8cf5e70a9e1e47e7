/*
 * Robolectric tests of the About screen and the licence screen. Whether the edition is unlocked is
 * read through Licensing.getUnlocked. The purchases the billing client reports are set for each
 * test with BillingClient.setOwnedPurchases and reset after it. Licence outcomes arrive as a
 * dialog after background work, so finalMessage polls the main looper until that dialog appears
 * and then reads its message.
 */
package com.obleren.shortcircuitanalytic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.obleren.shortcircuitanalytic.R;
import com.obleren.shortcircuitanalytic.licensing.Licensing;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The About screen and the licence screen, with the billing stand-in and no licensing server. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndLicenseActivityTest {

    @After
    public void tearDown() {
        // Called with no arguments, the billing client reports no owned purchases, so the purchase
        // set in aPurchaseUnlocks does not carry into later tests.
        BillingClient.setOwnedPurchases();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message of the dialog the licence screen ends with, once its background work is done. */
    private static String finalMessage() throws InterruptedException {
        // Tries up to 300 times with a 50 ms sleep each time, about 15 seconds in total. Each pass
        // idles the main looper so that results posted by the background work can run and show
        // their dialog.
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // If no dialog appears in time, the test fails here instead of with a null pointer on the
        // next line.
        assertNotNull(dialog);
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aboutShowsVersionCopyrightLinksAndEdition() {
        // Robolectric's clock starts in 1970: set it to today, as a device's is
        SystemClock.setCurrentTimeMillis(Calendar.getInstance().getTimeInMillis());
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("Version 1.0", text(about, R.id.a_version));
        // The expected year comes from the same calendar as the clock just set, so the string
        // stays correct in any year.
        assertEquals("Copyright © " + Calendar.getInstance().get(Calendar.YEAR) + " " + about.getString(R.string.arcad_inc), text(about, R.id.a_copyright_string));

        about.findViewById(R.id.a_visitus_link).performClick();
        Intent visit = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, visit.getAction());
        assertNotNull(visit.getData());

        about.findViewById(R.id.a_legal).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        // Without a purchase, the edition line offers the upgrade, and clicking it starts the
        // licence screen.
        assertEquals(about.getString(R.string.upgrade_now), text(about, R.id.a_edition));
        about.findViewById(R.id.a_edition).performClick();
        assertEquals(LicenseActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serialActivationRefusesEmptyAndFailsWithoutTheServer() throws InterruptedException {
        LicenseActivity license = Robolectric.setupActivity(LicenseActivity.class);
        Button serial = license.findViewById(R.id.l_serial_no_input_button);
        // An empty serial is refused at once with a toast and leaves the button enabled. A
        // non-empty serial disables the button while activation runs.
        serial.performClick();
        assertEquals(license.getString(R.string.upgrade_serial_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(serial.isEnabled());

        ((EditText) license.findViewById(R.id.l_serial_no_input_edittext)).setText("abc-123");
        serial.performClick();
        assertFalse(serial.isEnabled());
        // Activation cannot reach a server here, so it ends with the failure dialog and the
        // edition stays locked.
        assertEquals(license.getString(R.string.upgrade_serial_failed), finalMessage());
        assertFalse(Licensing.getUnlocked(license));
    }

    @Test
    public void buyNowLeavesTheEditionLockedWithoutAPurchase() {
        LicenseActivity license = Robolectric.setupActivity(LicenseActivity.class);
        license.findViewById(R.id.l_buy_now).performClick();
        // Idling lets the billing flow's posted callbacks run. With nothing bought, the screen
        // stays open and the edition stays locked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Licensing.getUnlocked(license));
        assertFalse(license.isFinishing());
    }

    @Test
    public void aPurchaseUnlocks() throws InterruptedException {
        // An owned in-app item in the purchased state makes the licence screen unlock when it
        // starts, before any tap.
        BillingClient.setOwnedPurchases(new Purchase(BillingClient.ProductType.INAPP, "token", Purchase.PurchaseState.PURCHASED));
        LicenseActivity license = Robolectric.setupActivity(LicenseActivity.class);
        assertEquals(license.getString(R.string.upgrade_success), finalMessage());
        assertTrue(Licensing.getUnlocked(license));

        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        assertEquals(about.getString(R.string.professional), text(about, R.id.a_edition));

        // Once unlocked, opening the licence screen again shows a thank-you toast and finishes at
        // once.
        license = Robolectric.setupActivity(LicenseActivity.class);
        assertEquals("Already registered; thanks!", ShadowToast.getTextOfLatestToast());
        assertTrue(license.isFinishing());
    }
}
