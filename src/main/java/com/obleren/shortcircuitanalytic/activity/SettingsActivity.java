/*
 * Imports a diagram from the app's export folder. The import button calls startImport, which lists
 * the files there that have the diagram extension, sorts them by name and shows them in a picker.
 * The chosen file goes to DiagramOperations.importDiagram, and a toast reports the outcome.
 * startImport is static and takes any Activity, so another screen can call it with its own
 * callback; this screen's callback ignores the result.
 */
package com.obleren.shortcircuitanalytic.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obleren.shortcircuitanalytic.R;
import com.obleren.shortcircuitanalytic.data.DiagramOperations;
import com.obleren.shortcircuitanalytic.util.Util;

import java.io.File;
import java.util.Arrays;
import java.util.function.Consumer;

/**
 * Settings screen; it holds the import of diagrams from the Export folder.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.import_diagram).setOnClickListener(v -> startImport(this, isSuccessful -> {
        }));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The home item is the up arrow enabled in onCreate; it closes this screen.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Lets the user pick an exported diagram file and imports it. The callback gets whether a
     * diagram was imported; it is not called when the user dismisses the list.
     */
    public static void startImport(final Activity activity, final Consumer<Boolean> onImported) {
        // listFiles returns null when the folder is missing or unreadable, and the next check
        // treats that like an empty folder.
        final File[] files = Util.getExportStorageDir(activity).listFiles((dir, name) -> name.endsWith(Util.fileExtension));
        if (files == null || files.length == 0) {
            Toast.makeText(activity, activity.getString(R.string.unable_to_import_diagram), Toast.LENGTH_LONG).show();
            onImported.accept(false);
            return;
        }
        // All files share one folder, so sorting by path lists them in filename order.
        Arrays.sort(files);

        final String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = files[i].getName();
        }

        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.import_a_diagram))
                .setItems(names, (dialog, which) -> {
                    // files and names share indices, so which selects the file whose name was
                    // tapped.
                    final boolean isSuccessful = DiagramOperations.importDiagram(files[which], activity);
                    Toast.makeText(activity, activity.getString(isSuccessful ? R.string.diagram_successfully_imported : R.string.unable_to_import_diagram), Toast.LENGTH_LONG).show();
                    onImported.accept(isSuccessful);
                })
                .show();
    }
}
