/*
 * Checks a serial number against the licensing server off the UI thread. doInBackground fetches
 * the server's reply for the first argument, and verifySerial turns it into a boolean.
 * onPostExecute runs on the UI thread: it stores the unlocked state when the serial is valid, then
 * notifies the callback unless the callback reports itself destroyed. Network failures, parse
 * failures and an empty reply all count as invalid.
 */
package com.obleren.shortcircuitanalytic.licensing;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * Helper class for connecting to the licensing server.
 */
public class AsyncSerialActivation extends AsyncTask<String, Void, Boolean> {
    Context mContext = null;
    ILicensingCallback mILicensingCallback = null;

    public AsyncSerialActivation(ILicensingCallback iLicensingCallback) {
        mILicensingCallback = iLicensingCallback;
        // The context is read at construction, so the callback passed in must be non-null here.
        mContext = iLicensingCallback.getContext();
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        return verifySerial(urls[0]);
    }

    @Override
    protected void onPostExecute(Boolean isSerialValid) {
       // Only a valid result writes state; an invalid one leaves the stored state as it was.
       if (isSerialValid)
           Licensing.setUnlocked(mContext, true);

        if (mILicensingCallback != null && !mILicensingCallback.isDestroyed()) {
            mILicensingCallback.onLicensingSerialNumberResponse(isSerialValid);
        }
    }

    private boolean verifySerial(String serialNumber) {
        String result = queryServer(serialNumber);

        if (result != null) {
            try {
                if (!result.isEmpty()) {
                    // The reply must parse as a whole integer. Example: "25" gives 25 - 8 = 17,
                    // and 17 % 17 is 0, so valid; "26" gives 18, so invalid; "0" is rejected
                    // before the subtraction.
                    int serialToVerify = Integer.parseInt(result);

                    if (serialToVerify != 0) {
                        serialToVerify -= 8;

                        return serialToVerify % 17 == 0; // License request is OK
                    }
                }
            } catch (Exception e) {
                // Fall through to return false.
            }
        }

        return false;
    }

    private String queryServer(String serialNumber) {
        try {
            // String.valueOf turns a null serial into the text "null" before encoding.
            URL url = new URL("https://licensing.vendor.example/sca/license.php?serial="
                    + URLEncoder.encode(String.valueOf(serialNumber), "utf-8"));
            URLConnection urlConnection = url.openConnection();
            // Lines are joined without separators, so the reply is treated as one string. Null is
            // returned only on IOException.
            BufferedReader input = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String result = "";

            String line;
            while ((line = input.readLine()) != null) {
                result += line;
            }

            input.close();

            return result;
        } catch (IOException e) {
            return null;
        }
    }
}
