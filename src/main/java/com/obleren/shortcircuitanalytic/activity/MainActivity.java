/*
 * Lists saved diagrams from DiagramDataSource and is the hub for working on them. A tap opens
 * DiagramActivity with the diagram's id; a long press or the adapter's own callback opens an
 * options dialog whose choices lead to rename, delete, duplicate or export prompts; the buttons
 * and menu start a new diagram, an import, or other screens. populateData rebuilds the list and a
 * new adapter from the data source on every resume and after each import, rename, deletion or
 * duplication.
 */
package com.obleren.shortcircuitanalytic.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obleren.shortcircuitanalytic.R;
import com.obleren.shortcircuitanalytic.data.DiagramDataSource;
import com.obleren.shortcircuitanalytic.data.DiagramOperations;
import com.obleren.shortcircuitanalytic.data.MainArrayAdapter;
import com.obleren.shortcircuitanalytic.model.Diagram;
import com.obleren.shortcircuitanalytic.util.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The main activity for the application.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Opened in onCreate and used by every list refresh and diagram change on this screen.
     */
    private DiagramDataSource dataSource;
    /**
     * Same object as this, kept so lambdas and anonymous listeners can reach the activity's
     * methods and Context.
     */
    private MainActivity context;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        dataSource = new DiagramDataSource(this);
        context = this;

        // check to see if someone has tampered with the app
        Util.checkSignature(this);

        final ListView listView = findViewById(R.id.main_listview);

        // The diagram comes from the adapter at the tapped position, and its id goes to
        // DiagramActivity under the diagramId extra.
        listView.setOnItemClickListener((adapterView, view, position, rowId) -> {
            Intent intent = new Intent(context, DiagramActivity.class);
            Diagram diagram = (Diagram) adapterView.getItemAtPosition(position);
            intent.putExtra("diagramId", diagram.id);
            startActivity(intent);
        });

        listView.setOnItemLongClickListener((adapterView, view, position, rowId) -> {
            Diagram diagram = (Diagram) adapterView.getItemAtPosition(position);
            // rowId is the row id the adapter reports, passed as the diagram id; that only holds if
            // MainArrayAdapter returns diagram ids from getItemId.
            context.displayDiagramOptions(rowId, diagram.name);
            return true;

        });

        final Button newButton = findViewById(R.id.new_diagram);
        // Unlike a list tap, no diagramId extra is passed here.
        newButton.setOnClickListener(v -> startActivity(new Intent(MainActivity.this, DiagramActivity.class)));

        final Button importButton = findViewById(R.id.import_diagram);
        // The list is reloaded whenever the import callback runs, whether or not isSuccessful is
        // true.
        importButton.setOnClickListener(v -> SettingsActivity.startImport(MainActivity.this, isSuccessful -> {
            populateData();
        }));
    }

    /**
     * Populate the data table when the activity gains focus
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume means the list reflects the data source whenever the screen
        // comes back into view, for example after DiagramActivity closes.
        populateData();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle action bar item clicks here.
        int itemId = item.getItemId();
        if (itemId == R.id.action_new_diagram) {
            startActivity(new Intent(this, DiagramActivity.class));
            return true;
        }
        if (itemId == R.id.action_about) {
            startActivity(new Intent(this, AboutActivity.class));
            return true;
        }
        if (itemId == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Populate the data list of saved diagrams and show the empty layout when there are none.
     */
    private void populateData() {
        // A fresh list is read on each call; the same list is captured by the adapter callback
        // below so positions match the rows shown.
        final List<Diagram> diagrams = dataSource.getDiagrams();
        final ListView listview = findViewById(R.id.main_listview);
        final View emptyLayout = findViewById(R.id.layout_empty);

        final MainArrayAdapter adapter = new MainArrayAdapter(this, R.layout.layout_list_item, diagrams,
                position -> {
                    // position indexes the captured diagrams list; unlike the long-press path, the
                    // id comes from the Diagram itself.
                    Diagram diagram = diagrams.get(position);
                    context.displayDiagramOptions(diagram.id, diagram.name);
                });

        listview.setAdapter(adapter);

        // With no diagrams the list is hidden and the empty layout shown instead, otherwise the
        // reverse, so exactly one of the two is visible.
        if (diagrams.size() == 0) {
            listview.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            listview.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }

    }

    @SuppressWarnings("ConstantConditions")
    public void displayDiagramOptions(final long id, final String name) {
        // Any exception while building or showing the dialog is swallowed, so the options simply
        // do not appear.
        try {
            // The order of this array fixes the which index in the handler below: 0 rename, 1
            // delete, 2 duplicate, 3 export.
            final CharSequence chars[] = new CharSequence[]{getString(R.string.rename), getString(R.string.delete), getString(R.string.duplicate), getString(R.string.export)};

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(name);

            builder.setItems(chars, (dialog, which) -> {
                switch (which) {
                    case 0:
                        promptRename(id, name);
                        break;
                    case 1:
                        promptDeletion(id);
                        break;
                    case 2:
                        promptDuplication(id);
                        break;
                    case 3:
                        promptExport(id);
                        break;
                }
            });

            builder.show();
        } catch (final Exception e) {
            // ignore
        }

    }

    private void promptRename(final long id, final String name) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.rename_diagram_));

        // Set up text-input
        final EditText input = new EditText(this);
        input.setHint(context.getString(R.string.name));
        // The current name is prefilled unless empty, in which case only the hint shows.
        if (!name.isEmpty()) {
            input.setText(name);
        }
        input.setSingleLine(true);
        builder.setView(input);

        builder.setPositiveButton(context.getString(R.string.save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                final String enteredName = input.getText().toString();
                // Only spaces are stripped for this check, so a name of three spaces is rejected
                // while one holding other whitespace or any visible character is saved as typed,
                // untrimmed.
                if (!enteredName.replace(" ", "").isEmpty()) {
                    // After a valid save the list is rebuilt; on an invalid name the dialog has
                    // already closed and only the toast appears, so the user must reopen it.
                    dataSource.renameDiagram((int) id, enteredName);
                    populateData();
                } else {
                    Toast.makeText(context, context.getString(R.string.diagram_name_cannot_be_empty), Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel), (dialog, which) -> {
        });

        builder.show();
    }

    private void promptDeletion(final long id) {
        final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // Positive and negative buttons share this listener; only the positive one deletes
                // and refreshes, while a cancel press falls through doing nothing.
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dataSource.deleteDiagram(id);
                        populateData();
                        break;
                }
            }
        };

        new AlertDialog.Builder(this).setMessage(getString(R.string.do_you_wish_do_delete_selected_diagram_)).setPositiveButton(getString(R.string.delete),
                dialogClickListener).setNegativeButton(getString(R.string.cancel), dialogClickListener).show();
    }

    private void promptDuplication(final long id) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.duplicate_diagram));

        // Set up text-input
        final EditText input = new EditText(this);
        // The name field starts empty, so the copy gets whatever new name is typed, checked by the
        // same spaces-only rule as renaming.
        input.setHint(context.getString(R.string.name));
        input.setSingleLine(true);
        builder.setView(input);

        builder.setPositiveButton(context.getString(R.string.save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                final String enteredName = input.getText().toString();
                if (!enteredName.replace(" ", "").isEmpty()) {
                    dataSource.duplicateDiagram(id, enteredName);
                    populateData();
                } else {
                    Toast.makeText(context, context.getString(R.string.diagram_name_cannot_be_empty), Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel), (dialog, which) -> {
        });

        builder.show();
    }

    private void promptExport(final long id) {
        final Diagram diagram = dataSource.getDiagram(id);
        // Create the export file name
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm", Locale.getDefault());
        // The name is the diagram name, a dash and the current time formatted as yyyy-MM-dd_HH-mm,
        // plus Util.fileExtension; with minute precision, two exports of one diagram within the
        // same minute produce the same name.
        final String fileName = diagram.name + " - " + simpleDateFormat.format(Calendar.getInstance().getTime()) + Util.fileExtension;

        // Checked after the name is built; a diagram name of only whitespace is rejected here.
        if (diagram.name.trim().isEmpty()) {
            Toast.makeText(this, getString(R.string.error_diagram_name_cannot_be_empty_), Toast.LENGTH_LONG).show();
            return;
        }

        final File storageDir = Util.getExportStorageDir(this);
        final File file = new File(storageDir, fileName);
        // An existing file is not overwritten; the export is refused, so a repeat within the same
        // minute fails until the timestamp changes.
        if (file.exists()) {
            Toast.makeText(this, getString(R.string.error_file_with_same_name_already_exists_try_again_later_), Toast.LENGTH_LONG).show();
            return;
        }
        // exportDiagram reports success as a boolean, and each outcome gets its own toast.
        boolean bSuccess = DiagramOperations.exportDiagram(diagram, fileName, storageDir);
        if (bSuccess) {
            Toast.makeText(this, getString(R.string.diagram_exported_), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, getString(R.string.error_unable_to_export_diagram_try_again_later_), Toast.LENGTH_LONG).show();
        }
    }
}
