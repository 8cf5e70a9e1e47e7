package com.obleren.shortcircuitanalytic.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.obleren.shortcircuitanalytic.R;
import com.obleren.shortcircuitanalytic.licensing.Licensing;

public class AboutActivity extends AppCompatActivity {

    /**
     * Holds this activity so the anonymous listeners below can use it as a Context, since inside
     * them this refers to the listener.
     */
    Activity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Set up the action bar.
        final ActionBar actionBar = this.getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);

        context = this;


        // Any exception here, such as the package lookup failing, is swallowed and leaves whatever
        // text the layout defines.
        try {
            TextView version = (TextView) findViewById(R.id.a_version);
            version.setText(getString(R.string.version) + " " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            Time time = new Time(Time.getCurrentTimezone());
            time.setToNow();
            TextView copyright = (TextView) findViewById(R.id.a_copyright_string);
            copyright.setText(getString(R.string.copyright) + " " + time.year + " " + getString(R.string.arcad_inc));
        } catch (Exception ex) {
            // ignore
        }

        final TextView visit_us_link = (TextView) findViewById(R.id.a_visitus_link);
        visit_us_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example"));
                startActivity(browserIntent);
            }
        });

        final Button legal = (Button) findViewById(R.id.a_legal);
        legal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Legal");
                // Get the layout inflater
                LayoutInflater inflater = LayoutInflater.from(context);
                // Inflate and set the layout for the dialog
                // Pass null as the parent view because its going in the dialog layout
                builder.setView(inflater.inflate(R.layout.activity_legal, null));
                builder.show();
            }
        });
    }

    /**
     * Refresh activity when it resumes. This is needed to refresh unlocked information
     */
    @Override
    public void onResume() {
        super.onResume();
        // Snapshot of the unlock state used by the click listener; the label text below reads
        // Licensing again during the same resume.
        final boolean bUnlocked = Licensing.getUnlocked(this);

        try {
            TextView version = (TextView) findViewById(R.id.a_edition);
            version.setText(getString(Licensing.getUnlocked(this)
                    ? R.string.professional
                    : R.string.upgrade_now));
            // Setting a listener replaces the one attached on the previous resume, so only one is
            // active at a time.
            version.setOnClickListener(v -> {
                if (!bUnlocked) {
                    startActivity(new Intent(context, LicenseActivity.class));
                }
            });



        } catch (Exception ex) {
            // ignore
        }

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
            default:
                break;
        }

        // Returns true even for items other than home, so no selection is passed on to the
        // superclass.
        return true;
    }
}
