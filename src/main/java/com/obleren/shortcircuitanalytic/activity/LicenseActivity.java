/*
 * Lets the user unlock the full version either by entering a serial number, checked through
 * AsyncSerialActivation, or by buying through PlayStoreBilling. As the ILicensingCallback, the
 * activity receives the serial result in onLicensingSerialNumberResponse, logs it through
 * AsyncPurchaseLogging and ends with alertAndFinish, whose OK button both dismisses the final
 * alert and closes the activity. mCloseable and setFinishOnTouchOutside together decide whether
 * back presses and outside touches may close the screen.
 */
package com.obleren.shortcircuitanalytic.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.obleren.shortcircuitanalytic.R;
import com.obleren.shortcircuitanalytic.licensing.AsyncPurchaseLogging;
import com.obleren.shortcircuitanalytic.licensing.AsyncSerialActivation;
import com.obleren.shortcircuitanalytic.licensing.ILicensingCallback;
import com.obleren.shortcircuitanalytic.licensing.Licensing;
import com.obleren.shortcircuitanalytic.licensing.PlayStoreBilling;

import java.util.Locale;

public class LicenseActivity extends AppCompatActivity implements ILicensingCallback {

    // Keep track of when the activity can be closed
    boolean mCloseable = true;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);

        final Button serialButton = findViewById(R.id.l_serial_no_input_button);
        final Button buyButton = findViewById(R.id.l_buy_now);

        final ActionBar actionBar = this.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);


        if (Licensing.getUnlocked(this)) {
            Toast.makeText(this, "Already registered; thanks!", Toast.LENGTH_LONG).show();
            this.finish();
        }

        // Only a successful purchase produces feedback here; on failure the callback does nothing
        // and the screen stays open.
        final PlayStoreBilling billing = new PlayStoreBilling(this, isSuccess -> {
            if (isSuccess) {
                alertAndFinish(getString(R.string.upgrade_success));
            }
        });


        serialButton.setOnClickListener(view -> {
            // Disabled at once so a second tap cannot start another activation while one is
            // running; it is re-enabled only on the empty-input path, since the response path ends
            // the activity.
            serialButton.setEnabled(false);
            final String enteredSerialNumber = ((TextView) findViewById(R.id.l_serial_no_input_edittext)).getText().toString();
            if (!enteredSerialNumber.isEmpty()) {
                AsyncSerialActivation serialActivation = new AsyncSerialActivation(this);
                // Upper-casing with a fixed locale keeps the result independent of the device
                // language, so the same typed serial is sent in the same form on every device.
                serialActivation.execute(enteredSerialNumber.toUpperCase(Locale.CANADA));
            } else {
                Toast.makeText(this, getString(R.string.upgrade_serial_invalid), Toast.LENGTH_LONG).show();
                serialButton.setEnabled(true);
            }
        });
        buyButton.setOnClickListener(view -> billing.launchPurchaseFlow(this));
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLicensingSerialNumberResponse(boolean success) {
        // Makes the screen closeable again before the result alert is shown.
        setCloseableState(true);
        if (success) {
            // Both outcomes are logged with a fixed label before the alert, so failures are
            // recorded as well as successes.
            new AsyncPurchaseLogging(this).execute(new String[]{"Serial Number - Success"});
            alertAndFinish(getString(R.string.upgrade_success));
        } else {
            new AsyncPurchaseLogging(this).execute(new String[]{"Serial Number - Failure"});
            alertAndFinish(getString(R.string.upgrade_serial_failed));
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    private void setCloseableState(final boolean bNewValue) {
        // Prevent the dialog from being canceled when user clicks outside the dialog OR hits the back button.
        this.setFinishOnTouchOutside(bNewValue);
        mCloseable = bNewValue;
    }

    /**
     * Override backpress button when the dialog cannot be closed
     */
    @Override
    public void onBackPressed() {
        // When mCloseable is false the press is ignored and the activity stays on screen.
        if (mCloseable)
            super.onBackPressed();
    }


    /**
     * Alert the user that processing their unlocking ability is finished and get user to acknowledge by closing this activity dialog
     *
     * @param title the message of the alert
     */
    void alertAndFinish(final String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(title);
        builder.setCancelable(false);
        // With cancelling disabled, this button is the only way to dismiss the alert, and it also
        // finishes the activity.
        builder.setNeutralButton("OK", (dialogInterface, i) -> finish());
        final AlertDialog mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
