/*
 * Robolectric tests that drive MainActivity the way a user would: diagrams are saved through
 * DiagramDataSource first, then start builds the activity, and the list is read back through its
 * adapter. Long presses and dialog choices go through shadows, and each outcome is checked against
 * the listed names, the latest toast and what the data source now holds. The fields dataSource,
 * activity and list are shared by the helpers, so start must run after the diagrams are seeded and
 * before any helper touches the list. The import tests export a diagram first, since the import
 * dialog offers files from the export folder.
 */
package com.obleren.shortcircuitanalytic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obleren.shortcircuitanalytic.R;
import com.obleren.shortcircuitanalytic.data.DiagramDataSource;
import com.obleren.shortcircuitanalytic.model.Diagram;
import com.obleren.shortcircuitanalytic.model.Element;
import com.obleren.shortcircuitanalytic.model.ElementType;
import com.obleren.shortcircuitanalytic.model.Motor;
import com.obleren.shortcircuitanalytic.model.Utility;
import com.obleren.shortcircuitanalytic.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screen: the list of saved diagrams, its options dialog, and import. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Opened on the same test application the activity runs in, so diagrams saved here are the
     * ones MainActivity lists.
     */
    private DiagramDataSource dataSource;
    private MainActivity activity;
    /**
     * The activity's diagram list, replaced by each call to start.
     */
    private ListView list;

    /**
     * Builds an unsaved diagram with id -1 holding three elements: U1 with parent -1, and M1 and
     * L1 both under element 0. The duplicate and import tests count and compare these elements.
     */
    static Diagram sampleDiagram(String name) {
        List<Element> elements = new ArrayList<>(Arrays.asList(
                new Utility(0, -1, "U1", 480, 10, 100, 0),
                new Motor(1, 0, "M1", 100, 20, 10, 0, ""),
                new Element(2, 0, ElementType.LIGHTING, "L1")));
        return new Diagram(-1, name, elements, 1.0f, 1);
    }

    @Before
    public void setUp() {
        dataSource = new DiagramDataSource(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a fresh activity on every call, so calling it again after saving more diagrams shows
     * them. Idling the main looper runs work posted during startup before the test reads the list.
     */
    private void start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.main_listview);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> listed() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row's name is read from the toString of its adapter item.
            names.add(list.getAdapter().getItem(i).toString());
        }
        return names;
    }

    /**
     * Calls the list's long-click listener directly with the row at that position, and returns the
     * dialog it opened. The tests treat that dialog as the options dialog: item 0 renames, 1
     * deletes, 2 duplicates and 3 exports.
     */
    private AlertDialog longPress(int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, list.getItemIdAtPosition(position));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Picks an option that asks for a name, types into the prompt's EditText and confirms. Idling
     * afterwards lets the posted list updates run before the assertions.
     */
    private void chooseAndType(AlertDialog options, int item, String text) {
        shadowOf(options).clickOnItem(item);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(prompt).getView()).setText(text);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsSavedDiagramsOrShowsTheEmptyLayout() {
        start();
        // Storage starts empty, so the empty layout shows and the list is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_empty).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        dataSource.setDiagram(sampleDiagram("Plant A"));
        dataSource.setDiagram(sampleDiagram("Plant B"));
        // Started again so that a new activity reads the two saved diagrams.
        start();
        assertEquals(Arrays.asList("Plant A", "Plant B"), listed());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_empty).getVisibility());
    }

    @Test
    public void optionsRenameDeleteAndDuplicate() {
        // setDiagram returns the stored id, which is used later to read this diagram back.
        long id = dataSource.setDiagram(sampleDiagram("Plant A"));
        dataSource.setDiagram(sampleDiagram("Plant B"));
        start();

        // A name made only of spaces is refused with a toast, and the stored name stays unchanged.
        chooseAndType(longPress(0), 0, "  ");
        assertEquals(activity.getString(R.string.diagram_name_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        assertEquals("Plant A", dataSource.getDiagram(id).name);

        // Renaming keeps the row in place: Plant A becomes Plant C at position 0.
        chooseAndType(longPress(0), 0, "Plant C");
        assertEquals(Arrays.asList("Plant C", "Plant B"), listed());

        // the row's options view opens the same dialog
        list.getChildAt(1).findViewById(R.id.options).performClick();
        // Option 2 duplicates Plant B under the typed name. The copy goes to the end of the list
        // and keeps all three elements.
        chooseAndType(ShadowAlertDialog.getLatestAlertDialog(), 2, "Plant B2");
        assertEquals(Arrays.asList("Plant C", "Plant B", "Plant B2"), listed());
        assertEquals(3, dataSource.getDiagrams().get(2).elements.size());

        // Option 1 asks for confirmation, and its positive button deletes. After that the row is
        // gone and getDiagram gives null for that id.
        shadowOf(longPress(0)).clickOnItem(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Plant B", "Plant B2"), listed());
        assertNull(dataSource.getDiagram(id));
    }

    @Test
    public void exportWritesTheDiagramAsBase64Json() throws Exception {
        long id = dataSource.setDiagram(sampleDiagram("Plant A"));
        start();

        shadowOf(longPress(0)).clickOnItem(3);
        assertEquals(activity.getString(R.string.diagram_exported_), ShadowToast.getTextOfLatestToast());
        File[] files = Util.getExportStorageDir(activity).listFiles();
        assertEquals(1, files.length);
        // The export file name starts with the diagram name and a separator, and ends with the
        // .msca extension.
        assertTrue(files[0].getName().startsWith("Plant A - ") && files[0].getName().endsWith(".msca"));
        // The file holds Base64 text, and decoding it must give exactly Jackson's JSON for the
        // stored diagram.
        String json = Util.fromBase64ToString(new String(Files.readAllBytes(files[0].toPath()), "UTF-8"));
        assertEquals(new ObjectMapper().writeValueAsString(dataSource.getDiagram(id)), json);
    }

    @Test
    public void importAddsACopyOfAnExportAndRefusesABadFile() throws Exception {
        dataSource.setDiagram(sampleDiagram("Plant A"));
        start();
        // Exports Plant A so that the import dialog has a file to offer.
        shadowOf(longPress(0)).clickOnItem(3);

        activity.findViewById(R.id.import_diagram).performClick();
        // Item 0 of the import dialog is the export just made. The copy is appended to the list
        // with " (Imported)" after its name.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.diagram_successfully_imported), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Plant A", "Plant A (Imported)"), listed());
        Diagram imported = dataSource.getDiagrams().get(1);
        // The element lists are compared with equals, so the copy must carry the same elements as
        // the original.
        assertEquals(dataSource.getDiagrams().get(0).elements, imported.elements);

        // The test relies on this file being item 0 of the import dialog.
        File bad = new File(Util.getExportStorageDir(activity), "0 bad" + Util.fileExtension);
        try (FileWriter writer = new FileWriter(bad)) {
            writer.write("this is not an export");
        }
        activity.findViewById(R.id.import_diagram).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        // A file that is not an export gives a toast and leaves the list as it was.
        assertEquals(activity.getString(R.string.unable_to_import_diagram), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Plant A", "Plant A (Imported)"), listed());
    }

    @Test
    public void settingsScreenImportsToo() {
        dataSource.setDiagram(sampleDiagram("Plant A"));
        start();
        // Exports first so that the settings screen's import dialog has a file to pick.
        shadowOf(longPress(0)).clickOnItem(3);

        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        settings.findViewById(R.id.import_diagram).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(2, dataSource.getDiagrams().size());
        assertEquals("Plant A (Imported)", dataSource.getDiagrams().get(1).name);
    }
}
