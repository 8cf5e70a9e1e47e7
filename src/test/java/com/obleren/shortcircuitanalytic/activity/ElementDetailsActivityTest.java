/*
 * Tests the element form under Robolectric. Each test first sets the static
 * DiagramActivity.diagram, because the form checks labels against it and takes the parent's
 * voltage from it. The form is then started with the extras the editor uses: type, parentId and a
 * position for a new element, or type and id for an existing one. After values are typed and OK is
 * clicked, a valid form finishes with the element, its type and its position in the result intent.
 * An invalid form stays open, with errors set on the fields at fault.
 */
package com.obleren.shortcircuitanalytic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.obleren.shortcircuitanalytic.R;
import com.obleren.shortcircuitanalytic.model.Cable;
import com.obleren.shortcircuitanalytic.model.Diagram;
import com.obleren.shortcircuitanalytic.model.ElementType;
import com.obleren.shortcircuitanalytic.model.Motor;
import com.obleren.shortcircuitanalytic.model.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The element form, started with the extras DiagramActivity gives it, over DiagramActivity.diagram. */
@RunWith(RobolectricTestRunner.class)
public class ElementDetailsActivityTest {
    private ElementDetailsActivity form;

    @Before
    public void setUp() {
        // U1 (480 V utility) feeding M1 (motor) and L1 (lighting)
        DiagramActivity.diagram = MainActivityTest.sampleDiagram("Plant");
    }

    private void openNew(ElementType type, long parentId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElementDetailsActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("parentId", parentId);
        // The utility test expects these positions back unchanged in the result intent.
        intent.putExtra("posX", 12f);
        intent.putExtra("posY", 34f);
        form = Robolectric.buildActivity(ElementDetailsActivity.class, intent).setup().get();
    }

    private void openExisting(long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElementDetailsActivity.class);
        // The type is taken from the stored element, and no parentId or position extras are given.
        intent.putExtra("type", DiagramActivity.diagram.getElementById(id).elementType);
        intent.putExtra("id", id);
        form = Robolectric.buildActivity(ElementDetailsActivity.class, intent).setup().get();
    }

    private EditText field(int id) {
        return form.findViewById(id);
    }

    private void type(int id, String text) {
        field(id).setText(text);
    }

    private void ok() {
        form.findViewById(R.id.e_ok).performClick();
    }

    /**
     * Rebuilds the form's out-of-range error: the generic message followed by the field's range in
     * brackets.
     */
    private String outOfRange(int rangeId) {
        return form.getString(R.string.the_value_is_outside_of_range) + " (" + form.getString(rangeId) + ")";
    }

    @Test
    public void newUtilityComesBackWithItsValues() {
        openNew(ElementType.UTILITY, -1);
        assertEquals(form.getString(R.string.new_) + " " + form.getString(R.string.utility), form.getTitle().toString());
        // A root utility has no parent, so the form shows no line voltage field.
        assertNull(form.findViewById(R.id.e_line_voltage));
        type(R.id.e_label, "Grid");
        type(R.id.e_voltage, "4160");
        type(R.id.e_xr_ratio, "12.5");
        type(R.id.e_scmva, "250");
        ok();

        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        Intent result = shadowOf(form).getResultIntent();
        Utility utility = (Utility) result.getSerializableExtra("element");
        // A new element comes back with id -1, and its parentId is the -1 passed in.
        assertEquals(-1, utility.id);
        assertEquals(-1, utility.parentId);
        assertEquals("Grid", utility.label);
        assertEquals(4160, utility.voltage);
        assertEquals(12.5, utility.xrRatio, 0);
        assertEquals(250f, utility.scmva, 0);
        // The type and the position also come back as extras of their own.
        assertEquals(ElementType.UTILITY, result.getSerializableExtra("type"));
        assertEquals(12f, result.getFloatExtra("posX", 0), 0);
        assertEquals(34f, result.getFloatExtra("posY", 0), 0);
    }

    @Test
    public void badFieldsKeepTheFormOpenWithTheirErrors() {
        openNew(ElementType.TRANSFORMER, 0);
        // With parent 0, the line voltage field is filled from U1's 480 V.
        assertEquals("480", field(R.id.e_line_voltage).getText().toString());
        type(R.id.e_kva_rating, "500");
        type(R.id.e_secondary_voltage, "208");
        type(R.id.e_impedance, "5");
        type(R.id.e_xr_ratio, "8");
        ok();
        // The other fields hold valid values, so the empty label alone keeps the form open.
        assertEquals(form.getString(R.string.this_field_is_required), field(R.id.e_label).getError().toString());
        assertFalse(form.isFinishing());

        type(R.id.e_label, "M1");
        ok();
        // M1 is already a label in the sample diagram, so it is rejected as a duplicate.
        assertEquals(form.getString(R.string.name_must_be_unique), field(R.id.e_label).getError().toString());

        type(R.id.e_label, "T1");
        // One OK checks every field: 15001 V and impedance 5.75 both get range errors, while X/R 8
        // passes and has no error.
        type(R.id.e_secondary_voltage, "15001");
        type(R.id.e_impedance, "5.75");
        ok();
        assertEquals(outOfRange(R.string.e_voltage_range), field(R.id.e_secondary_voltage).getError().toString());
        assertEquals(outOfRange(R.string.e_impedance_range), field(R.id.e_impedance).getError().toString());
        assertNull(field(R.id.e_xr_ratio).getError());
        assertFalse(form.isFinishing());
    }

    @Test
    public void utilityNeedsEitherMvaOrCurrent() {
        openNew(ElementType.UTILITY, -1);
        type(R.id.e_label, "Grid");
        type(R.id.e_voltage, "480");
        type(R.id.e_xr_ratio, "10");
        ok();
        // Each field of the pair points to the other, so either value satisfies the rule.
        assertEquals(form.getString(R.string.please_fill_in_this_field_or_the_one_below), field(R.id.e_scmva).getError().toString());
        assertEquals(form.getString(R.string.please_fill_in_this_field_or_the_one_above), field(R.id.e_sc_current).getError().toString());

        // 5000 MVA is out of range, so the form still does not finish.
        type(R.id.e_scmva, "5000");
        ok();
        assertEquals(outOfRange(R.string.e_scmva_range), field(R.id.e_scmva).getError().toString());
        assertFalse(form.isFinishing());

        // Once a current of 25 is typed, the form returns a utility that carries it.
        type(R.id.e_sc_current, "25");
        ok();
        Utility utility = (Utility) shadowOf(form).getResultIntent().getSerializableExtra("element");
        assertEquals(25f, utility.scCurrent, 0);
    }

    @Test
    public void cableShowsTableValuesOrTakesTypedOnes() {
        openNew(ElementType.CABLE, 0);
        assertEquals("480", field(R.id.e_line_voltage).getText().toString());
        type(R.id.e_label, "C1");
        // With the default spinner choices and a 480 V parent, the resistance and reactance fields
        // show table values and are read-only.
        type(R.id.e_length_ft, "100");
        type(R.id.e_no_in_parallel, "1");
        assertEquals(View.VISIBLE, form.findViewById(R.id.e_resistance_layout).getVisibility());
        assertEquals("2.5823", field(R.id.e_resistance).getText().toString());
        assertEquals("0.1686", field(R.id.e_reactance).getText().toString());
        assertFalse(field(R.id.e_resistance).isEnabled());

        ((Spinner) form.findViewById(R.id.e_conduit_type)).setSelection(2); // "not listed"
        // Idling delivers the spinner's selection callback, which enables the fields and clears
        // them for typing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(field(R.id.e_resistance).isEnabled());
        assertEquals("", field(R.id.e_resistance).getText().toString());
        ok();
        // An empty resistance is reported as out of range, not as a required field.
        assertEquals(outOfRange(R.string.e_resistance_reactance_range), field(R.id.e_resistance).getError().toString());

        type(R.id.e_resistance, "0.5");
        type(R.id.e_reactance, "0.05");
        ok();
        Cable cable = (Cable) shadowOf(form).getResultIntent().getSerializableExtra("element");
        // Typed values are stored per 1000 feet as given, along with length 100 and the parentId
        // from the extras.
        assertEquals(0.5, cable.resistancePer1000Feet, 0);
        assertEquals(0.05, cable.reactancePer1000Feet, 0);
        assertEquals(100, cable.lengthFt, 0);
        assertEquals(0, cable.parentId);
    }

    @Test
    public void existingCablePreviewsTheTableOfItsParentsVoltage() {
        // Here the parent is a 4160 V utility, and C1 is an existing cable below it.
        DiagramActivity.diagram = new Diagram(-1, "Plant", new ArrayList<>(Arrays.asList(
                new Utility(0, -1, "U1", 4160, 10, 100, 0), new Cable(1, 0, "C1", 0, 0, 0, 0, 0, 100, 1, 0, 0, ""))), 1.0f, 1);
        openNew(ElementType.CABLE, 0);
        type(R.id.e_label, "C2");
        type(R.id.e_length_ft, "100");
        type(R.id.e_no_in_parallel, "1");
        assertEquals("2.5823", field(R.id.e_resistance).getText().toString());
        // At 4160 V the reactance is 0.2404, against 0.1686 at 480 V, while the resistance stays
        // 2.5823, so the table follows the parent's voltage.
        assertEquals("0.2404", field(R.id.e_reactance).getText().toString());

        // An existing cable shows the same values, with its line voltage taken from its parent U1.
        openExisting(1);
        assertEquals("4160", field(R.id.e_line_voltage).getText().toString());
        assertEquals("2.5823", field(R.id.e_resistance).getText().toString());
        assertEquals("0.2404", field(R.id.e_reactance).getText().toString());
    }

    @Test
    public void aluminumCableAboveFiveKilovoltsPreviewsItsTableRow() {
        // A 13800 V utility puts the new cable's parent above 5 kV.
        DiagramActivity.diagram = new Diagram(-1, "Plant", new ArrayList<>(Arrays.asList(
                new Utility(0, -1, "U1", 13800, 10, 100, 0))), 1.0f, 1);
        openNew(ElementType.CABLE, 0);
        // aluminum, 3/C conductor, non-magnetic conduit, 1/0 AWG: 0.2019 and 0.0399 ohm times 3.28
        ((Spinner) form.findViewById(R.id.e_material)).setSelection(1);
        ((Spinner) form.findViewById(R.id.e_configuration)).setSelection(1);
        ((Spinner) form.findViewById(R.id.e_conduit_type)).setSelection(1);
        ((Spinner) form.findViewById(R.id.e_cable_gauge)).setSelection(6);
        // Idling lets all four selection callbacks run before the length is typed.
        shadowOf(Looper.getMainLooper()).idle();
        type(R.id.e_label, "C1");
        type(R.id.e_length_ft, "100");
        type(R.id.e_no_in_parallel, "1");
        // 0.2019 × 3.28 = 0.66223 and 0.0399 × 3.28 = 0.13087, shown rounded to four decimals.
        assertEquals("0.6622", field(R.id.e_resistance).getText().toString());
        assertEquals("0.1309", field(R.id.e_reactance).getText().toString());
    }

    @Test
    public void existingElementOpensFilledAndReturnsItsId() {
        openExisting(1);
        // An existing element's title uses the properties string instead of the new string, and
        // its fields open holding the stored values.
        assertEquals(form.getString(R.string.motor) + " " + form.getString(R.string.properties), form.getTitle().toString());
        assertEquals("M1", field(R.id.e_label).getText().toString());
        assertEquals("100", field(R.id.e_fla_rating).getText().toString());
        assertEquals("480", field(R.id.e_line_voltage).getText().toString());
        type(R.id.e_label, "Pump");
        ok();
        Intent result = shadowOf(form).getResultIntent();
        Motor motor = (Motor) result.getSerializableExtra("element");
        assertEquals(1, motor.id);
        assertEquals("Pump", motor.label);
        // Fields left untouched keep their stored values, such as impedance 20.
        assertEquals(20, motor.impedance);
        // The id also comes back in the elementId extra.
        assertEquals(1, result.getLongExtra("elementId", -1));
    }

    @Test
    public void cancelReturnsCanceled() {
        openNew(ElementType.LIGHTING, 0);
        form.findViewById(R.id.e_cancel).performClick();
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
    }
}
