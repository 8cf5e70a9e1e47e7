/*
 * Sends a one-way activation report in the background. The first argument is used as a purchase
 * token, or "unknown" when null or empty. It is prefixed with "Activation: ", URL-encoded and
 * appended as the details parameter of a fixed server address. Opening the response stream sends
 * the request. The response is never read, an IOException is swallowed, and callers get no result.
 */
package com.obleren.shortcircuitanalytic.licensing;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;

public class AsyncPurchaseLogging extends AsyncTask<String, Void, Void> {
    Context mContext = null;

    public AsyncPurchaseLogging(Context context) {
        mContext = context;
    }

    @Override
    protected Void doInBackground(String... urls) {
        // Only the first argument is used; calling execute with no arguments throws here.
        queryServer(urls[0]);
        return null;
    }

    private void queryServer(String purchaseToken) {
        final TelephonyManager tm = (TelephonyManager)this.mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceID;

        if (purchaseToken == null || purchaseToken.isEmpty()) {
            deviceID = "unknown";
        } else {
            deviceID = purchaseToken;
        }

        String url = "https://licensing.vendor.example/sca/activation.php?details=";
        String encodedDetailsParam;

        try {
            String activationDetails = "Activation: " + deviceID;
            // Example: "Activation: unknown" encodes as "Activation%3A+unknown".
            encodedDetailsParam = URLEncoder.encode(activationDetails, "utf-8");
            new URL(url + encodedDetailsParam).openConnection().getInputStream();
        } catch (IOException e) {
            // Ignoring
        }
    }
}
