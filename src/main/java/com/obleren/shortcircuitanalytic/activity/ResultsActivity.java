package com.obleren.shortcircuitanalytic.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obleren.shortcircuitanalytic.R;
import com.obleren.shortcircuitanalytic.data.Calculations;
import com.obleren.shortcircuitanalytic.data.ResultsArrayAdapter;
import com.obleren.shortcircuitanalytic.licensing.Licensing;
import com.obleren.shortcircuitanalytic.model.CalcResults;
import com.obleren.shortcircuitanalytic.model.Diagram;
import com.obleren.shortcircuitanalytic.util.Util;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Shows short-circuit results for the diagram passed as JSON in the "diagram" extra, and keeps
 * them across recreation in the saved state.
 */
public class ResultsActivity extends AppCompatActivity {

    /**
     * Bundle key for the JSON list of results saved in onSaveInstanceState.
     */
    private static final String KEY_RESULTS = "ResultsActivity:calcResults";

    Diagram mDiagram = null;
    List<CalcResults> mCalcResults = null;
    ObjectMapper mMapper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_results);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mMapper = new ObjectMapper();

        // Parse the diagram object that was passed in the Intent
        Intent intent = getIntent();
        try {
            // A missing or unreadable extra leaves mDiagram null, which is handled just below.
            mDiagram = mMapper.readValue(intent.getStringExtra("diagram"), Diagram.class);
        } catch ( IOException e ) {
            e.printStackTrace();
        }

        if (mDiagram == null) {
            Toast.makeText(this, getString(R.string.corrupt_data_), Toast.LENGTH_LONG).show();
            this.finish();
            return;
        }

        // get stored calculation results, if available
        mCalcResults = this.getResults(savedInstanceState);

        // Null means getResults has already sent the user to LicenseActivity and called finish(),
        // so nothing is bound.
        if (mCalcResults != null) {
            // Bind result array to the list view.
            ResultsArrayAdapter adapter = new ResultsArrayAdapter(this, android.R.layout.simple_list_item_1, mCalcResults);

            ListView listview = (ListView) findViewById(R.id.resultsList);
            // The header is added before setAdapter. The listview null check comes after
            // addHeaderView, so it does not guard that call.
            ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_results_header, listview, false );
            listview.addHeaderView(header, null, false);

            if (listview != null)
                listview.setAdapter(adapter);
        }
    }

    /**
     * Attempt to retrieve stored calculation results from a Bundle.  If no results there, calculate
     *
     * @param savedInstanceState Used to extract bundle keyed list
     * @return A list of CalcResults
     */
    public List<CalcResults> getResults(Bundle savedInstanceState) {
        List<CalcResults> listResults = null;

        // First check to see if the calculations were stored in a Bundle
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_RESULTS)) {
            // calculations were stored; parse them back to a List
            try {
                // Restoring from the Bundle skips both the calculation and the license check, so
                // results that were shown once survive recreation.
                listResults = mMapper.readValue(savedInstanceState.getString(KEY_RESULTS), new TypeReference<List<CalcResults>>(){});
            } catch ( IOException e) {
                e.printStackTrace();
            }

            // If there were results in the bundle => use them
            if ( listResults != null)
                return listResults;
        }

        // if here, there were no results in the Bundle, so perform calculations

        // get the list of results
        Calculations calculations = new Calculations(mDiagram, this);

        // check for professional-only requirements
        if (calculations.diagramRequiresFullVersion() && !Licensing.getUnlocked(this)) {
            // need to ask for professional version
            startActivity(new Intent(this, LicenseActivity.class));
            // This runs inside onCreate, so the results screen closes at once and only the license
            // screen stays.
            this.finish();
            return null;
        }

        // no professional requirements => valid results; return them
        return calculations.getCalcResults();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.results, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            this.finish();
            return true;
        } else if (id == R.id.action_info) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Info");
            // Get the layout inflater
            LayoutInflater inflater = LayoutInflater.from(this);
            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog layout
            builder.setView(inflater.inflate(R.layout.activity_results_info, null));
            builder.show();
            return true;
        } else if (id == R.id.action_email) {
            sendEmail();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        try {
            // Writes even when mCalcResults is null; a null list written as JSON and read back as
            // null makes getResults recalculate.
            outState.putString(KEY_RESULTS, mMapper.writeValueAsString(mCalcResults));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Share the Short Circuit Analysis results and diagram image by e-mail
     */
    public void sendEmail() {
        DateFormat mDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CANADA);
        Calendar cal = Calendar.getInstance();

        // Used only if the package lookup fails.
        String appVersion = "1";
        try {
            appVersion = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }

        // With no results, the email action does nothing.
        if (mCalcResults != null) {
            String emailBody = "Short Circuit Analysis Report\n\n";
            emailBody += "Short-Circuit-Analytic V" + appVersion + " app\n";

            emailBody += "Run on " + mDateFormat.format(cal.getTime()) + "\n\n";

            // The column order must match the field order written by CalcResults.toString.
            emailBody += "Bus Name | V-LL, Volt | Max Isc3, kA | Max Isc2, kA | X/R @ Max Isc | Max Up Isc3, kA | Max Up Isc2, kA | X/R @ Max Up Isc | Min Isc3, kA | Min Isc2, kA | X/R @ Min Isc\n";
            for (CalcResults cr : mCalcResults) {
                emailBody += cr.toString() + "\n";
            }

            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);

            // The path is joined with no separator and uses the static DiagramActivity.diagram,
            // not mDiagram, so it names the image of the diagram last opened there.
            File imageFile = new File(Util.getImagesStorageDir(this).getAbsolutePath() + DiagramActivity.diagram.id + ".jpg");

            if (imageFile.exists() && imageFile.canRead()) {
                // The image is attached only if it exists and can be read; otherwise the email
                // goes out as text only.
                emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://" + imageFile));
            }
            startActivity(Intent.createChooser(emailIntent, "Send email..."));
        }
    }
}
