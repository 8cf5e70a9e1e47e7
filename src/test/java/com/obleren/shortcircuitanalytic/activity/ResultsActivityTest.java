package com.obleren.shortcircuitanalytic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obleren.shortcircuitanalytic.R;
import com.obleren.shortcircuitanalytic.data.DiagramDataSource;
import com.obleren.shortcircuitanalytic.model.Cable;
import com.obleren.shortcircuitanalytic.model.Diagram;
import com.obleren.shortcircuitanalytic.model.Element;
import com.obleren.shortcircuitanalytic.model.Motor;
import com.obleren.shortcircuitanalytic.model.Transformer;
import com.obleren.shortcircuitanalytic.model.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** "Run analysis" from the diagram editor's menu, and the results screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class ResultsActivityTest {
    private DiagramActivity editor;
    private ActivityController<ResultsActivity> controller;

    /**
     * This is 480 V at X/R 10, rated 100 MVA with 0 kA. That gives 100 / (1.73 * 0.48) = 120.42
     * kA, shown beside 0.87 of it, 104.77.
     */
    private static Utility utility() {
        return new Utility(0, -1, "U1", 480, 10, 100, 0);
    }

    /**
     * 100 A at 20 % and X/R 10 comes to 0.4152 MVA.
     */
    private static Motor motor(long id, long parentId) {
        return new Motor(id, parentId, "M" + id, 100, 20, 10, 0, "");
    }

    private static Cable cable(long id, long parentId) {
        // copper, 75C, 1/C conductor, magnetic conduit, 8 AWG, 328 ft, one run
        return new Cable(id, parentId, "C" + id, 0, 0, 0, 0, 0, 328, 1, 0, 0, "");
    }

    /** Saves the diagram, opens it in the editor and runs the analysis from the menu. */
    private Intent runAnalysis(Element... elements) {
        // The diagram is stored first, since the editor opens it by the "diagramId" extra.
        Diagram diagram = new Diagram(-1, "Plant", new ArrayList<>(Arrays.asList(elements)), 1.0f, 1);
        long id = new DiagramDataSource(RuntimeEnvironment.getApplication()).setDiagram(diagram);
        editor = Robolectric.buildActivity(DiagramActivity.class, new Intent().putExtra("diagramId", id)).setup().get();
        // The idle lets the editor finish loading before the menu is used. A null result means no
        // activity was started.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(editor).clickMenuItem(R.id.action_create_report);
        return shadowOf(editor).getNextStartedActivity();
    }

    private ResultsActivity openResults(Intent intent) {
        assertEquals(ResultsActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(ResultsActivity.class, intent).setup();
        return controller.get();
    }

    /** The texts of each row the list shows: bus, voltage, max, max up, min, then the three X/R. */
    private static List<List<String>> rows(ResultsActivity results) {
        ListView list = results.findViewById(R.id.resultsList);
        ListAdapter adapter = list.getAdapter();
        assertEquals(1, list.getHeaderViewsCount());
        List<List<String>> rows = new ArrayList<>();
        // Position 0 is the header, so rows start at 1.
        for (int i = 1; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            List<String> cells = new ArrayList<>();
            for (int id : new int[]{R.id.r_name, R.id.r_voltage, R.id.r_1, R.id.r_2, R.id.r_3, R.id.r_4, R.id.r_5, R.id.r_6}) {
                cells.add(((TextView) row.findViewById(id)).getText().toString());
            }
            rows.add(cells);
        }
        return rows;
    }

    @Test
    public void incompleteDiagramGetsAToastAndNoResults() {
        // The cable ends with no load under it.
        assertNull(runAnalysis(utility(), motor(1, 0), cable(2, 0)));
        assertEquals(editor.getString(R.string.diagram_is_not_complete_please_terminate_all_items_with_loads_), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sourceFeedingAMotor() {
        // Max = (100 + 0.4152) MVA / (1.73 * 0.48) = 120.92 kA. Up and min leave the motor out,
        // giving 120.42 kA. The second figure is 0.87 of the first, e.g. 120.92 * 0.87 = 105.2.
        ResultsActivity results = openResults(runAnalysis(utility(), motor(1, 0)));
        assertEquals(Arrays.asList(Arrays.asList("[U1]", "480V, L-L", "120.92 : 105.2", "120.42 : 104.77", "120.42 : 104.77", "10.0", "10.0", "10.0")), rows(results));
    }

    @Test
    public void cableBetweenSourceAndMotor() {
        // Worked by hand with complex per-unit impedances on a 1 MVA base, Z = (1 + jX/R) / (MVA * sqrt(1 + (X/R)^2)):
        // cable R = 2.5823 * 328 / 3280 = 0.25823 ohm, X = 0.01686 ohm, so 0.2304 / |Z| = 0.89033 MVA at X/R 0.0653;
        // motor 100 A * 1.73 * 480 V / 20 % = 0.4152 MVA at X/R 10; kA = MVA / (1.73 * 0.48).
        // U1: max = utility || (cable + motor) = 100.327 MVA, X/R 9.86; up and min = the utility's 100 MVA.
        // C1: up and min = utility + cable = 0.8890 MVA, X/R 0.074; max = (utility + cable) || motor = 1.04415 MVA, X/R 0.52.
        ResultsActivity results = openResults(runAnalysis(utility(), cable(1, 0), motor(2, 1)));
        assertEquals(Arrays.asList(
                Arrays.asList("[U1]", "480V, L-L", "120.82 : 105.11", "120.42 : 104.77", "120.42 : 104.77", "9.9", "10.0", "10.0"),
                Arrays.asList("[C1]", "480V, L-L", "1.26 : 1.09", "1.07 : 0.93", "1.07 : 0.93", "0.5", "0.1", "0.1")), rows(results));
    }

    @Test
    public void largeCurrentsUnderADecimalCommaLocale() {
        // 1500 kA * 1.73 * 0.48 kV = 1245.6 MVA at X/R 10, and the motor adds 0.4152 MVA at the same X/R,
        // so max = 1246.0152 / (1.73 * 0.48) = 1500.5 kA, up = min = 1500 kA; the second figures are 0.87 of these.
        Locale locale = Locale.getDefault();
        // The expected figures keep a decimal point, so the results must not follow the default
        // locale. The finally block restores the locale for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            ResultsActivity results = openResults(runAnalysis(new Utility(0, -1, "U1", 480, 10, 0, 1500), motor(1, 0)));
            assertEquals(Arrays.asList(Arrays.asList("[U1]", "480V, L-L", "1500.5 : 1305.44", "1500.0 : 1305.0", "1500.0 : 1305.0", "10.0", "10.0", "10.0")), rows(results));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void transformerAtTheTopTakesItsOwnRatingAsTheMinimum() {
        // 1000 kVA / 5 % / 10 = 20 MVA at X/R 5, so min = 20 / (1.73 * 0.48) = 24.08 kA and 0.87 of that.
        ResultsActivity results = openResults(runAnalysis(new Transformer(0, -1, "T1", 1000, 480, 5, 5), motor(1, 0)));
        List<String> row = rows(results).get(0);
        // Cells 4 and 7 are the minimum current and its X/R.
        assertEquals(Arrays.asList("[T1]", "24.08 : 20.95", "5.0"), Arrays.asList(row.get(0), row.get(4), row.get(7)));
    }

    @Test
    public void branchingNeedsTheUnlockedEdition() {
        // Two loads on one bus make a branch. With licensing locked, as it is by default, the
        // results screen closes and opens LicenseActivity.
        ResultsActivity results = openResults(runAnalysis(utility(), motor(1, 0), motor(2, 0)));
        assertTrue(results.isFinishing());
        assertEquals(LicenseActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resultsSurviveRecreationAndCanBeSentOrExplained() {
        openResults(runAnalysis(utility(), motor(1, 0)));
        // The shown results must survive recreation.
        controller.recreate();
        ResultsActivity results = controller.get();
        assertEquals("120.92 : 105.2", rows(results).get(0).get(2));

        shadowOf(results).clickMenuItem(R.id.action_info);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(results).clickMenuItem(R.id.action_email);
        Intent chooser = shadowOf(results).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The sent text ends with a header line and then the bus row. Its columns run max, up and
        // min, each as current, second figure and X/R, unlike the order on screen.
        String[] lines = send.getStringExtra(Intent.EXTRA_TEXT).split("\n");
        assertTrue(lines[lines.length - 2].startsWith("Bus Name | V-LL, Volt | Max Isc3, kA"));
        assertEquals("[U1] | 480 | 120.92 | 105.2 | 10.0 | 120.42 | 104.77 | 10.0 | 120.42 | 104.77 | 10.0", lines[lines.length - 1]);
    }
}
