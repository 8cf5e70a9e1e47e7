/*
 * Shows an Android form for creating or editing one element of a short-circuit diagram, with one
 * layout per element type. onCreate reads the intent extras, looks up any existing element in the
 * static DiagramActivity.diagram, builds the layout for the type and, when editing, fills the
 * fields through a type-specific load method. The OK button runs returnData, which calls the
 * matching get method; each one parses the fields, marks each failing field with an error and
 * returns null if any check fails, or else builds a new model object. A valid object goes back to
 * the caller with RESULT_OK, together with the parent id and position for a new element or the
 * element id for an edit. Cancel, Back or a touch outside the window return RESULT_CANCELED, and
 * for cables the spinner and text listeners keep the resistance and reactance fields in step with
 * the chosen table parameters.
 */
package com.obleren.shortcircuitanalytic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.obleren.shortcircuitanalytic.R;
import com.obleren.shortcircuitanalytic.model.Cable;
import com.obleren.shortcircuitanalytic.model.Element;
import com.obleren.shortcircuitanalytic.model.ElementType;
import com.obleren.shortcircuitanalytic.model.Generator;
import com.obleren.shortcircuitanalytic.model.MainTransformer;
import com.obleren.shortcircuitanalytic.model.Motor;
import com.obleren.shortcircuitanalytic.model.Transformer;
import com.obleren.shortcircuitanalytic.model.Utility;

/**
 * All of the fields below are set once in onCreate and read later by the get methods and
 * returnData, so those methods depend on onCreate having finished without cancelling.
 */
public class ElementDetailsActivity extends Activity {

    // Activity
    private Activity context;

    // Element
    private Element element;
    /**
     * Chooses the layout, the load method and the get method; for a new element it comes from the
     * "type" extra, and for an existing one from the element itself.
     */
    private ElementType type;
    /**
     * Is -1 for a new element. The get methods pass it into each model constructor,
     * isElementDuplicate uses it to skip the element's own label, and returnData uses its sign to
     * decide which extras to send back.
     */
    private long elementId;
    /**
     * Defaults to an existing element's parent, else -10, when the extra is missing. Any value
     * below -1 with no existing element makes onCreate cancel, so -1 is the lowest accepted parent
     * id.
     */
    private long parentId;
    /**
     * Drop position for a new element; it is only sent back by returnData when elementId is
     * negative, so an edit ignores it.
     */
    private float posX;
    private float posY;

    /**
     * Everything the form needs is derived here in a fixed order: read the extras, check the
     * parent, inflate the layout, show the line voltage, load existing values, then wire the
     * buttons.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        // Get activity parameters
        Intent intent = getIntent();

        // An existing element is found by the "id" extra, which defaults to -1 when missing; if
        // nothing matches, the form switches to creating an element of the "type" extra.
        if (intent.getExtras() != null) {
            // Get element
            element = DiagramActivity.diagram.getElementById(intent.getLongExtra("id", -1));
            if (element != null) {
                type = element.elementType;
                elementId = element.id;
            } else {
                type = (ElementType) intent.getSerializableExtra("type");
                elementId = -1;
            }
            // An explicit "parentId" extra wins even for an existing element; without one, an edit
            // keeps the element's own parent and a new element gets the sentinel -10, which the
            // check below rejects.
            parentId = intent.getLongExtra("parentId", element != null ? element.parentId : -10L);
            // Both coordinates default to 0 when absent and are only forwarded for new elements.
            posX = intent.getFloatExtra("posX", 0.0F);
            posY = intent.getFloatExtra("posY", 0.0F);
        } else {
            cancel();
        }

        // A new element must name a parent of at least -1. For example, a missing parentId extra
        // gives -10, so the form closes with RESULT_CANCELED before any layout is built.
        if (element == null && parentId < -1L) {
            cancel();
            return;
        }

        // Each case must call setContentView before any findViewById below, because the
        // line-voltage, title and load steps all look up views in the inflated layout.
        switch (type) {
            case CABLE:
                // The cable layout also needs its spinner adapters and listeners, so it is built
                // in initCable rather than inline.
                initCable();
                break;
            case ELECTRICAL_DEVICE:
                setContentView(R.layout.e_electrical_device);
                break;
            case GENERATOR:
                setContentView(R.layout.e_generator);
                break;
            case LIGHTING:
                setContentView(R.layout.e_lighting);
                break;
            case MAIN_TRANSFORMER:
                setContentView(R.layout.e_main_transformer);
                break;
            case MOTOR:
                setContentView(R.layout.e_motor);
                // The position in this list is stored as motorType: 0 for Synchronous, 1 for
                // Induction; loadMotor selects it by the same index, so reordering the entries
                // changes the meaning of saved motors.
                ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, new String[] { "Synchronous", "Induction" });
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                Spinner motorType = (Spinner) findViewById(R.id.e_motor_type);
                motorType.setAdapter(adapter);
                break;
            case TRANSFORMER:
                setContentView(R.layout.e_transformer);
                break;
            case UTILITY:
                setContentView(R.layout.e_utility);

                // A utility takes either short-circuit MVA or short-circuit current. Any key event
                // in one field clears the other field and its error, so the form normally carries
                // only one of the two values into getUtility.
                EditText scmva = (EditText) findViewById(R.id.e_scmva);
                scmva.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                        ((EditText) context.findViewById(R.id.e_sc_current)).setText("");
                        ((EditText) context.findViewById(R.id.e_sc_current)).setError(null);
                        // Returning false lets the key event go on to the EditText, so the typed
                        // character still appears.
                        return false;
                    }
                });

                EditText scCurrent = (EditText) findViewById(R.id.e_sc_current);
                scCurrent.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                        ((EditText) context.findViewById(R.id.e_scmva)).setText("");
                        ((EditText) context.findViewById(R.id.e_scmva)).setError(null);
                        return false;
                    }
                });
                break;
            // An unknown type closes the form at once, since no layout or get method exists for
            // it.
            default:
                cancel();
                return;
        }

        // Populate with element properties
        String typeName = getString(Element.getTypeResId(type));

        // Only layouts that contain e_line_voltage show it; the layouts of other types return null
        // here and skip the block.
        EditText lineVoltageEditText = (EditText) findViewById(R.id.e_line_voltage);
        if (lineVoltageEditText != null) {
            // An edit uses the element's stored parentId and a new element uses the parentId
            // field. The parent lookup is expected to succeed, since getLoadSideVoltage is called
            // on the result without a null check.
            Element e = (element != null) ? DiagramActivity.diagram.getElementById(element.parentId) : DiagramActivity.diagram.getElementById(parentId);
            int lineVoltage = e.getLoadSideVoltage(DiagramActivity.diagram);
            // A load-side voltage of 0 is shown as "N/A" instead of the number. For example, a
            // parent reporting 480 shows "480".
            lineVoltageEditText.setText((lineVoltage != 0) ? String.valueOf(lineVoltage) : "N/A");
        }

        // The title is "New <type>" for a creation and "<type> Properties" for an edit, taking the
        // type name from Element.getTypeResId.
        if (element == null) {
            // Set the title for new element
            setTitle(getString(R.string.new_) + " " + typeName);
        } else {
            // Set the title for an existing element
            setTitle(typeName + " " + getString(R.string.properties));

            // Populate the layout with existing data
            switch (type) {
                case CABLE:
                    loadCable(intent);
                    break;
                case ELECTRICAL_DEVICE:
                    loadElectricalDeviceOrLighting(intent);
                    break;
                case GENERATOR:
                    loadGenerator(intent);
                    break;
                case LIGHTING:
                    loadElectricalDeviceOrLighting(intent);
                    break;
                case MAIN_TRANSFORMER:
                    loadMainTransformer(intent);
                    break;
                case MOTOR:
                    loadMotor(intent);
                    break;
                case TRANSFORMER:
                    loadTransformer(intent);
                    break;
                case UTILITY:
                    loadUtility(intent);
                    break;
            }
        }

        // Cancel and OK are found in every layout, so each element layout must define e_cancel and
        // e_ok.
        findViewById(R.id.e_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });

        // OK does not close the form by itself; returnData only finishes when the matching get
        // method returns a non-null element, so invalid input keeps the form open with its field
        // errors.
        findViewById(R.id.e_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnData();
            }
        });
    }

    /**
     * A touch outside the window, past the touch slop, closes the form as a cancel and consumes
     * the event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.isOutOfBounds(event)) {
            cancel();
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Back is turned into an explicit cancel so the caller always gets RESULT_CANCELED with an
     * empty Intent.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancel();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Touch coordinates are relative to the window, so being outside means a negative value or a
     * value past the decor view's size, each with the system window touch slop added as tolerance.
     */
    private boolean isOutOfBounds(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(this).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();

        // For example, with a slop of 16 and a width of 600, x = 610 still counts as inside and x
        // = 617 as outside; likewise x = -10 is inside and x = -20 is outside.
        return  x < -slop ||
                y < -slop ||
                x > decorView.getWidth() + slop ||
                y > decorView.getHeight() + slop;
    }

    /**
     * Builds a plain Element of type ELECTRICAL_DEVICE from the label and the note, or returns
     * null after marking the label.
     */
    private Element getElectricalDevice() {
        boolean isOk = true;

        EditText label = (EditText) findViewById(R.id.e_label);
        EditText note = (EditText) findViewById(R.id.e_note);

        // An empty label is never reported as a duplicate, because isElementDuplicate returns
        // false for it; the required-field error therefore stays on the label.
        if (label.getText().toString().isEmpty()) {
            isOk = false;
            label.setError(getString(R.string.this_field_is_required));
        }

        // When the label is used by another element, this error replaces any earlier label error.
        if (isElementDuplicate(label.getText().toString(), elementId)) {
            isOk = false;
            label.setError(getString(R.string.name_must_be_unique));
        }

        if (isOk) {
            return new Element(
                elementId,
                parentId,
                ElementType.ELECTRICAL_DEVICE,
                ((EditText) findViewById(R.id.e_label)).getText().toString(),
                note.getText().toString()
            );
        }

        return null;
    }

    /**
     * Lighting carries only a label, so it is built with the four-argument Element constructor and
     * has no note.
     */
    private Element getLighting() {
        boolean isOk = true;

        EditText label = (EditText) findViewById(R.id.e_label);
        if (label.getText().toString().isEmpty()) {
            isOk = false;
            label.setError(getString(R.string.this_field_is_required));
        }

        if (isElementDuplicate(label.getText().toString(), elementId)) {
            isOk = false;
            label.setError(getString(R.string.name_must_be_unique));
        }

        if (isOk) {
            return new Element(
                elementId,
                parentId,
                ElementType.LIGHTING,
                ((EditText) findViewById(R.id.e_label)).getText().toString()
            );
        }

        return null;
    }

    /**
     * Each numeric field is parsed on its own, and a blank or unparsable entry becomes 0; every
     * range check then runs, so all bad fields are marked in a single pass rather than only the
     * first one.
     */
    private MainTransformer getMainTransformer() {
        boolean isOk = true;

        EditText primaryScmvaEditText = (EditText) findViewById(R.id.e_primary_scmva);
        EditText kvaRatingEditText = (EditText) findViewById(R.id.e_kva_rating);
        EditText secondaryVoltageEditText = (EditText) findViewById(R.id.e_secondary_voltage);
        EditText impedanceEditText = (EditText) findViewById(R.id.e_impedance);
        EditText xrRatioEditText = (EditText) findViewById(R.id.e_xr_ratio);

        // A parse failure leaves 0, which the range checks below reject for every field except
        // primary SCMVA.
        float primaryScmva = 0;
        try {
            primaryScmva = Float.parseFloat(primaryScmvaEditText.getText().toString());
        } catch (NumberFormatException e) {
        }

        int kvaRating = 0;
        try {
            kvaRating = Integer.parseInt(kvaRatingEditText.getText().toString());
        } catch (NumberFormatException e) {
        }

        int secondaryVoltage = 0;
        try {
            secondaryVoltage = Integer.parseInt(secondaryVoltageEditText.getText().toString());
        } catch (NumberFormatException e) {
        }

        int impedance = 0;
        try {
            impedance = Integer.parseInt(impedanceEditText.getText().toString());
        } catch (NumberFormatException e) {
        }

        float xrRatio = 0;
        try {
            xrRatio = Float.parseFloat(xrRatioEditText.getText().toString());
        } catch (NumberFormatException e) {
        }

        // Primary SCMVA is optional: 0, from a blank field, passes and is stored as 0. A set value
        // must lie in 1 to 1000, so 0.5 fails and 250 passes.
        if (primaryScmva != 0 && (primaryScmva < 1 || primaryScmva > 1000)) {
            isOk = false;
            primaryScmvaEditText.setError(getString(R.string.the_value_is_outside_of_range) + " (" + getString(R.string.e_primary_scmva_range) + ")");
        } else {
            primaryScmvaEditText.setError(null);
        }

        // The rating must lie in 1 to 10000 kVA; for example, a blank field parses to 0 and is
        // reported as out of range.
        if (kvaRating < 1 || kvaRating > 10000) {
            isOk = false;
            kvaRatingEditText.setError(getString(R.string.the_value_is_outside_of_range) + " (" + getString(R.string.e_kva_rating_range) + ")");
        } else {
            kvaRatingEditText.setError(null);
        }

        // The main transformer accepts secondary voltages up to 24000, while getTransformer and
        // getUtility stop at 15000, even though all three show the same e_voltage_range text.
        if (secondaryVoltage < 208 || secondaryVoltage > 24000) {
            isOk = false;
            secondaryVoltageEditText.setError(getString(R.string.the_value_is_outside_of_range) + " (" + getString(R.string.e_voltage_range) + ")");
        } else {
            secondaryVoltageEditText.setError(null);
        }

        // The impedance is parsed as an integer, so an entry such as 5.75 fails to parse, becomes
        // 0 and is reported as out of range.
        if (impedance < 1 || impedance > 100) {
            isOk = false;
            impedanceEditText.setError(getString(R.string.the_value_is_outside_of_range) + " (" + getString(R.string.e_impedance_range) + ")");
        } else {
            impedanceEditText.setError(null);
        }

        // The X/R ratio is a float in 1 to 50; for example, 12.5 passes and 0.8 fails.
        if (xrRatio < 1 || xrRatio > 50) {
            isOk = false;
            xrRatioEditText.setError(getString(R.string.the_value_is_outside_of_range) + " (" + getString(R.string.e_x_r_ratio_range) + ")");
        } else {
            xrRatioEditText.setError(null);
        }

        // The label checks run after the numeric ones, so a bad label and bad numbers are all
        // flagged in the same attempt.
        EditText label = (EditText) findViewById(R.id.e_label);
        if (label.getText().toString().isEmpty()) {
            isOk = false;
            label.setError(getString(R.string.this_field_is_required));
        }

        if (isElementDuplicate(label.getText().toString(), elementId)) {
            isOk = false;
            label.setError(getString(R.string.name_must_be_unique));
        }

        // The constructor takes primaryScmva last, after the values that are always required.
        if (isOk) {
            return new MainTransformer(
                    elementId,
                    parentId,
                    label.getText().toString(),
                    kvaRating,
                    secondaryVoltage,
                    impedance,
                    xrRatio,
                    primaryScmva);
        }

        return null;
    }

    /**
     * Motor validation matches getGenerator, except that it also reads the motor type from the
     * spinner and keeps a note.
     */
    private Motor getMotor() {
        boolean isOk = true;

        EditText flaRatingEditText = (EditText) findViewById(R.id.e_fla_rating);
        EditText impedanceEditText = (EditText) findViewById(R.id.e_impedance);
        EditText xrRatioEditText = (EditText) findViewById(R.id.e_xr_ratio);
        Spinner motorTypeSpinner = (Spinner) findViewById(R.id.e_motor_type);

        // The spinner position is stored without checking, since the adapter only offers positions
        // 0 and 1.
        int motorType = motorTypeSpinner.getSelectedItemPosition();
        int flaRating = 0;
        try {
            flaRating = Integer.parseInt(flaRatingEditText.getText().toString());
        } catch (NumberFormatException e) {
        }

        int impedance = 0;
        try {
            impedance = Integer.parseInt(impedanceEditText.getText().toString());
        } catch (NumberFormatException e) {
        }

        float xrRatio = 0;
        try {
            xrRatio = Float.parseFloat(xrRatioEditText.getText().toString());
        } catch (NumberFormatException e) {
        }

        // FLA rating must lie in 1 to 10000; a blank field becomes 0 and fails.
        if (flaRating < 1 || flaRating > 10000) {
            isOk = false;
            flaRatingEditText.setError(getString(R.string.the_value_is_outside_of_range) + " (" + getString(R.string.e_fla_rating_range) + ")");
        } else {
            flaRatingEditText.setError(null);
        }

        if (impedance < 1 || impedance > 100) {
            isOk = false;
            impedanceEditText.setError(getString(R.string.the_value_is_outside_of_range) + " (" + getString(R.string.e_impedance_range) + ")");
        } else {
            impedanceEditText.setError(null);
        }

        if (xrRatio < 1 || xrRatio > 50) {
            isOk = false;
            xrRatioEditText.setError(getString(R.string.the_value_is_outside_of_range) + " (" + getString(R.string.e_x_r_ratio_range) + ")");
        } else {
            xrRatioEditText.setError(null);
        }

        // The note is optional and passed as typed, including an empty string.
        EditText label = (EditText) findViewById(R.id.e_label);
        EditText note = (EditText) findViewById(R.id.e_note);

        if (label.getText().toString().isEmpty()) {
            isOk = false;
            label.setError(getString(R.string.this_field_is_required));
        }

        if (isElementDuplicate(label.getText().toString(), elementId)) {
            isOk = false;
            label.setError(getString(R.string.name_must_be_unique));
        }

        // The constructor argument order differs from the other models: motorType and the note
        // come after the X/R ratio.
        if (isOk) {
            return new Motor(
                    elementId,
                    parentId,
                    label.getText().toString(),
                    flaRating,
                    impedance,
                    xrRatio,
                    motorType,
                    note.getText().toString());
        }

        return null;
    }

    /**
     * Parses the FLA rating, impedance and X/R ratio, marks each out-of-range field, then checks
     * the label; it returns null if any check fails.
     */
    private Generator getGenerator() {
        boolean isOk = true;

        EditText flaRatingEditText = (EditText) findViewById(R.id.e_fla_rating);
        EditText impedanceEditText = (EditText) findViewById(R.id.e_impedance);
        EditText xrRatioEditText = (EditText) findViewById(R.id.e_xr_ratio);

        int flaRating = 0;
        try {
            flaRating = Integer.parseInt(flaRatingEditText.getText().toString());
        } catch (NumberFormatException e) {
        }

        int impedance = 0;
        try {
            impedance = Integer.parseInt(impedanceEditText.getText().toString());
        } catch (NumberFormatException e) {
        }

        float xrRatio = 0;
        try {
            xrRatio = Float.parseFloat(xrRatioEditText.getText().toString());
        } catch (NumberFormatException e) {
        }

        // The same 1 to 10000 limit as the motor; for example, 10001 sets the range error and
        // blocks saving.
        if (flaRating < 1 || flaRating > 10000) {
            isOk = false;
            flaRatingEditText.setError(getString(R.string.the_value_is_outside_of_range) + " (" + getString(R.string.e_fla_rating_range) + ")");
        } else {
            flaRatingEditText.setError(null);
        }

        if (impedance < 1 || impedance > 100) {
            isOk = false;
            impedanceEditText.setError(getString(R.string.the_value_is_outside_of_range) + " (" + getString(R.string.e_impedance_range) + ")");
        } else {
            impedanceEditText.setError(null);
        }

        if (xrRatio < 1 || xrRatio > 50) {
            isOk = false;
            xrRatioEditText.setError(getString(R.string.the_value_is_outside_of_range) + " (" + getString(R.string.e_x_r_ratio_range) + ")");
        } else {
            xrRatioEditText.setError(null);
        }

        EditText label = (EditText) findViewById(R.id.e_label);
        if (label.getText().toString().isEmpty()) {
            isOk = false;
            label.setError(getString(R.string.this_field_is_required));
        }

        if (isElementDuplicate(label.getText().toString(), elementId)) {
            isOk = false;
            label.setError(getString(R.string.name_must_be_unique));
        }

        // No note is read for a generator, so its layout need not contain e_note.
        if (isOk) {
            return new Generator(
                    elementId,
                    parentId,
                    label.getText().toString(),
                    flaRating,
                    impedance,
                    xrRatio);
        }

        return null;
    }

    /**
     * Validation follows getMainTransformer without the primary SCMVA field and with a lower
     * secondary-voltage ceiling.
     */
    private Transformer getTransformer() {
        boolean isOk = true;

        EditText kvaRatingEditText = (EditText) findViewById(R.id.e_kva_rating);
        EditText secondaryVoltageEditText = (EditText) findViewById(R.id.e_secondary_voltage);
        EditText impedanceEditText = (EditText) findViewById(R.id.e_impedance);
        EditText xrRatioEditText = (EditText) findViewById(R.id.e_xr_ratio);

        int kvaRating = 0;
        try {
            kvaRating = Integer.parseInt(kvaRatingEditText.getText().toString());
        } catch (NumberFormatException e) {
        }

        int secondaryVoltage = 0;
        try {
            secondaryVoltage = Integer.parseInt(secondaryVoltageEditText.getText().toString());
        } catch (NumberFormatException e) {
        }

        int impedance = 0;
        try {
            impedance = Integer.parseInt(impedanceEditText.getText().toString());
        } catch (NumberFormatException e) {
        }

        float xrRatio = 0;
        try {
            xrRatio = Float.parseFloat(xrRatioEditText.getText().toString());
        } catch (NumberFormatException e) {
        }

        if (kvaRating < 1 || kvaRating > 10000) {
            isOk = false;
            kvaRatingEditText.setError(getString(R.string.the_value_is_outside_of_range) + " (" + getString(R.string.e_kva_rating_range) + ")");
        } else {
            kvaRatingEditText.setError(null);
        }

        // Secondary voltage must lie in 208 to 15000; for example, 480 passes and 24000 fails
        // here, although the main transformer accepts it.
        if (secondaryVoltage < 208 || secondaryVoltage > 15000) {
            isOk = false;
            secondaryVoltageEditText.setError(getString(R.string.the_value_is_outside_of_range) + " (" + getString(R.string.e_voltage_range) + ")");
        } else {
            secondaryVoltageEditText.setError(null);
        }

        if (impedance < 1 || impedance > 100) {
            isOk = false;
            impedanceEditText.setError(getString(R.string.the_value_is_outside_of_range) + " (" + getString(R.string.e_impedance_range) + ")");
        } else {
            impedanceEditText.setError(null);
        }

        if (xrRatio < 1 || xrRatio > 50) {
            isOk = false;
            xrRatioEditText.setError(getString(R.string.the_value_is_outside_of_range) + " (" + getString(R.string.e_x_r_ratio_range) + ")");
        } else {
            xrRatioEditText.setError(null);
        }

        EditText label = (EditText) findViewById(R.id.e_label);
        if (label.getText().toString().isEmpty()) {
            isOk = false;
            label.setError(getString(R.string.this_field_is_required));
        }

        if (isElementDuplicate(label.getText().toString(), elementId)) {
            isOk = false;
            label.setError(getString(R.string.name_must_be_unique));
        }

        // elementId and parentId come from onCreate, so an edit keeps the existing id and a new
        // transformer carries -1.
        if (isOk) {
            return new Transformer(
                    elementId,
                    parentId,
                    label.getText().toString(),
                    kvaRating,
                    secondaryVoltage,
                    impedance,
                    xrRatio);
        }

        return null;
    }

    /**
     * A utility needs a voltage, an X/R ratio and at least one short-circuit value in range; the
     * MVA and current are each parsed to 0 when blank.
     */
    private Utility getUtility() {
        boolean isOk = true;

        EditText voltageEditText = (EditText) findViewById(R.id.e_voltage);
        EditText xrRatioEditText = (EditText) findViewById(R.id.e_xr_ratio);
        EditText scmvaEditText = (EditText) findViewById(R.id.e_scmva);
        EditText scCurrentEditText = (EditText) findViewById(R.id.e_sc_current);

        int voltage = 0;
        try {
            voltage = Integer.parseInt(voltageEditText.getText().toString());
        } catch (NumberFormatException e) {
        }

        // Parsing the ratio as a float accepts decimal entries such as 15.5.
        float xrRatio = 0;
        try {
            xrRatio = Float.parseFloat(xrRatioEditText.getText().toString());
        } catch (NumberFormatException e) {
        }

        float scmva = 0;
        try {
            scmva = Float.parseFloat(scmvaEditText.getText().toString());
        } catch (NumberFormatException e) {
        }

        float scCurrent = 0;
        try {
            scCurrent = Float.parseFloat(scCurrentEditText.getText().toString());
        } catch (NumberFormatException e) {
        }

        // The utility voltage is limited to 208 to 15000, the same as a transformer's secondary
        // voltage.
        if (voltage < 208 || voltage > 15000) {
            isOk = false;
            voltageEditText.setError(getString(R.string.the_value_is_outside_of_range) + " (" + getString(R.string.e_voltage_range) + ")");
        } else {
            voltageEditText.setError(null);
        }

        if (xrRatio < 1 || xrRatio > 50) {
            isOk = false;
            xrRatioEditText.setError(getString(R.string.the_value_is_outside_of_range) + " (" + getString(R.string.e_x_r_ratio_range) + ")");
        } else {
            xrRatioEditText.setError(null);
        }

        // Either the short circuit MVA or the short circuit current must be valid
        if ((scmva < 1 || scmva > 1000) && (scCurrent < 1 || scCurrent > 2750)) {
            // With both fields blank, both get prompts instead of range errors; the setText calls
            // also wipe any text that failed to parse, for example "abc", which was read as 0.
            if (scmva == 0 && scCurrent == 0) {
                scmvaEditText.setText("");
                scCurrentEditText.setText("");
                scmvaEditText.setError(getString(R.string.please_fill_in_this_field_or_the_one_below));
                scCurrentEditText.setError(getString(R.string.please_fill_in_this_field_or_the_one_above));
            } else {
                // A value that is 0 is left unmarked, so for example SCMVA 0 with current 3000
                // flags only the current field.
                if (scmva != 0 && (scmva < 1 || scmva > 1000)) {
                    scmvaEditText.setError(getString(R.string.the_value_is_outside_of_range) + " (" + getString(R.string.e_scmva_range) + ")");
                }

                if (scCurrent != 0 && (scCurrent < 1 || scCurrent > 2750)) {
                    scCurrentEditText.setError(getString(R.string.the_value_is_outside_of_range) + " (" + getString(R.string.e_sc_current_range) + ")");
                }
            }
            // The whole block runs only when neither value lies in range, so one in-range value is
            // enough for the form to pass, and both values are passed on as entered.
            isOk = false;
        } else {
            // Errors are cleared only here, once at least one short-circuit value is in range.
            scmvaEditText.setError(null);
            scCurrentEditText.setError(null);
        }

        // The label checks come last, as in every other get method, so all errors appear together.
        EditText label = (EditText) findViewById(R.id.e_label);
        if (label.getText().toString().isEmpty()) {
            isOk = false;
            label.setError(getString(R.string.this_field_is_required));
        }

        if (isElementDuplicate(label.getText().toString(), elementId)) {
            isOk = false;
            label.setError(getString(R.string.name_must_be_unique));
        }

        // Both short-circuit values are stored even if one is 0; loadUtility turns a 0 back into
        // an empty field when the element is edited.
        if (isOk) {
            return new Utility(
                    elementId,
                    parentId,
                    label.getText().toString(),
                    voltage,
                    xrRatio,
                    scmva,
                    scCurrent);
        }

        return null;
    }

    /**
     * The OK path always shows field errors; only the live update in
     * cableUpdateResistanceReactance calls the flag version with false.
     */
    private Cable getCable() {
        return getCable(true);
    }

    /**
     * With showErrors false, the same checks still decide whether a Cable is returned, but no
     * field error is touched; the live update relies on this to test validity while the user is
     * still typing.
     */
    private Cable getCable(boolean showErrors) {
        boolean isOk = true;

        // Each index defaults to 0 so that, if a lookup throws partway, the later spinners are
        // stored as their first entry.
        Spinner materialSpinner = null;
        Spinner temperatureRatingSpinner = null;
        Spinner configurationSpinner = null;
        Spinner conduitTypeSpinner = null;
        Spinner cableGaugeSpinner = null;

        int material = 0;
        int temperatureRating = 0;
        int configuration = 0;
        int conduitType = 0;
        int cableGauge = 0;

        // Each value is the spinner position in the lists built by initCable. For example, "4 AWG"
        // is position 2 of the gauge list, and "Not listed" is always the last position.
        try {
          materialSpinner = (Spinner) findViewById(R.id.e_material);
          material = materialSpinner.getSelectedItemPosition();
          temperatureRatingSpinner = (Spinner) findViewById(R.id.e_temperature_rating);
          temperatureRating = temperatureRatingSpinner.getSelectedItemPosition();
          configurationSpinner = (Spinner) findViewById(R.id.e_configuration);
          configuration = configurationSpinner.getSelectedItemPosition();
          conduitTypeSpinner = (Spinner) findViewById(R.id.e_conduit_type);
          conduitType = conduitTypeSpinner.getSelectedItemPosition();
          cableGaugeSpinner = (Spinner) findViewById(R.id.e_cable_gauge);
          cableGauge = cableGaugeSpinner.getSelectedItemPosition();
        } catch (Exception e) {
          e.printStackTrace();
        }

        // The parallel count and length are parsed like the numeric fields elsewhere, so a blank
        // entry becomes 0 and fails its range.
        EditText noInParallelEditText = (EditText) findViewById(R.id.e_no_in_parallel);
        EditText lengthFtEditText = (EditText) findViewById(R.id.e_length_ft);

        int noInParallel = 0;
        try {
            noInParallel = Integer.parseInt(noInParallelEditText.getText().toString());
        } catch (NumberFormatException e) {
        }

        float lengthFt = 0;
        try {
            lengthFt = Float.parseFloat(lengthFtEditText.getText().toString());
        } catch (NumberFormatException e) {
        }

        // The parallel count must lie in 1 to 10; for example, 3 passes and 12 fails.
        if (noInParallel < 1 || noInParallel > 10) {
            isOk = false;
            if (showErrors) {
                noInParallelEditText.setError(getString(R.string.the_value_is_outside_of_range) + " (" + getString(R.string.e_no_in_parallel_range) + ")");
            }
        } else {
            if (showErrors) {
                noInParallelEditText.setError(null);
            }
        }

        // The length in feet must lie in 1 to 3280.
        if (lengthFt < 1 || lengthFt > 3280) {
            isOk = false;
            if (showErrors) {
                lengthFtEditText.setError(getString(R.string.the_value_is_outside_of_range) + " (" + getString(R.string.e_cable_length_range) + ")");
            }
        } else {
            if (showErrors) {
                lengthFtEditText.setError(null);
            }
        }

        EditText label = (EditText) findViewById(R.id.e_label);
        EditText note = (EditText) findViewById(R.id.e_note);

        if (label.getText().toString().isEmpty()) {
            isOk = false;
            if (showErrors) {
                label.setError(getString(R.string.this_field_is_required));
            }
        }

        // Because label checks also apply with showErrors false, an empty or duplicate label makes
        // the live update hide the resistance and reactance rows.
        if (isElementDuplicate(label.getText().toString(), elementId)) {
            isOk = false;
            if (showErrors) {
                label.setError(getString(R.string.name_must_be_unique));
            }
        }

        // These stay 0.0 whenever every spinner has a listed value; the values shown in the form
        // then come from the cable tables and are not stored.
        double resistancePer1000Feet = 0.0;
        double reactancePer1000Feet = 0.0;

        // Custom resistance and reactance are required only when some spinner is on "Not listed";
        // a blank field makes parseDouble throw, which is treated the same as an out-of-range
        // value.
        if (cableParamNotListed()) {
            try {
                // Each value must lie in 0.01 to 10 per 1000 feet; for example, 0.005 or a blank
                // field blocks saving.
                resistancePer1000Feet = Double.parseDouble(((EditText) findViewById(R.id.e_resistance)).getText().toString());
                if (resistancePer1000Feet < 0.01 || resistancePer1000Feet > 10) {
                    isOk = false;
                    if (showErrors) {
                        ((EditText) findViewById(R.id.e_resistance)).setError(getString(R.string.the_value_is_outside_of_range) + " (" + getString(R.string.e_resistance_reactance_range) + ")");
                    }
                }
            } catch (Exception e) {
                isOk = false;
                if (showErrors) {
                    ((EditText) findViewById(R.id.e_resistance)).setError(getString(R.string.the_value_is_outside_of_range) + " (" + getString(R.string.e_resistance_reactance_range) + ")");
                }
            }

            // Reactance is checked on its own, so both fields can be marked in the same pass.
            try {
                reactancePer1000Feet = Double.parseDouble(((EditText) findViewById(R.id.e_reactance)).getText().toString());
                if (reactancePer1000Feet < 0.01 || reactancePer1000Feet > 10) {
                    isOk = false;
                    if (showErrors) {
                        ((EditText) findViewById(R.id.e_reactance)).setError(getString(R.string.the_value_is_outside_of_range) + " (" + getString(R.string.e_resistance_reactance_range) + ")");
                    }
                }
            } catch (Exception e) {
                isOk = false;
                if (showErrors) {
                    ((EditText) findViewById(R.id.e_reactance)).setError(getString(R.string.the_value_is_outside_of_range) + " (" + getString(R.string.e_resistance_reactance_range) + ")");
                }
            }
        }

        // When any value is rejected, the caller gets null; returnData then keeps the form open
        // and the live update hides the derived rows.
        if (isOk) {
            return new Cable(
                    elementId,
                    parentId,
                    label.getText().toString(),
                    material,
                    temperatureRating,
                    configuration,
                    conduitType,
                    cableGauge,
                    lengthFt,
                    noInParallel,
                    resistancePer1000Feet,
                    reactancePer1000Feet,
                    note.getText().toString());
        }

        return null;
    }

    /**
     * Inflates the cable layout, fills the five spinners and hooks the listeners. The lists must
     * keep "Not listed" as their last entry, since cableParamNotListed matches its text and
     * loadCable restores saved positions by index.
     */
    private void initCable() {
        setContentView(R.layout.e_cable);

        // The material positions are 0 for copper, 1 for aluminum and 2 for not listed.
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, new String[] { getString(R.string.copper), getString(R.string.aluminum), getString(R.string.not_listed) });
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner = (Spinner) findViewById(R.id.e_material);
        spinner.setAdapter(adapter);

        adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, new String[] { "75C", getString(R.string.not_listed) });
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner = (Spinner) findViewById(R.id.e_temperature_rating);
        spinner.setAdapter(adapter);

        adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, new String[] { "1/C Conductor", "3/C Conductor", getString(R.string.not_listed) });
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner = (Spinner) findViewById(R.id.e_configuration);
        spinner.setAdapter(adapter);

        adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, new String[] { getString(R.string.magnetic), getString(R.string.non_magnetic), getString(R.string.not_listed) });
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner = (Spinner) findViewById(R.id.e_conduit_type);
        spinner.setAdapter(adapter);

        // The gauge is stored as an index into this list, so inserting or reordering sizes would
        // change the gauge of every saved cable.
        adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, new String[] { "8 AWG", "6 AWG", "4 AWG", "3 AWG", "2 AWG", "1 AWG", "1/0 AWG", "2/0 AWG", "3/0 AWG", "4/0 AWG", "250 MCM", "300 MCM", "350 MCM", "400 MCM", "500 MCM", "600 MCM", "750 MCM", "1000 MCM", "1250 MCM", "1500 MCM", "1750 MCM", "2000 MCM", getString(R.string.not_listed) });
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner = (Spinner) findViewById(R.id.e_cable_gauge);
        spinner.setAdapter(adapter);

        // Only afterTextChanged does any work; each edit to the length or the parallel count
        // recomputes the resistance and reactance rows.
        TextWatcher textChangeListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                cableUpdateResistanceReactance();
            }
        };

        // Any spinner selection, including the one the framework reports when an adapter is first
        // attached, refreshes the derived rows.
        AdapterView.OnItemSelectedListener selectListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                cableUpdateResistanceReactance();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        };

        ((EditText) findViewById(R.id.e_length_ft)).addTextChangedListener(textChangeListener);
        ((EditText) findViewById(R.id.e_no_in_parallel)).addTextChangedListener(textChangeListener);
        ((Spinner) findViewById(R.id.e_material)).setOnItemSelectedListener(selectListener);
        ((Spinner) findViewById(R.id.e_temperature_rating)).setOnItemSelectedListener(selectListener);
        ((Spinner) findViewById(R.id.e_configuration)).setOnItemSelectedListener(selectListener);
        ((Spinner) findViewById(R.id.e_conduit_type)).setOnItemSelectedListener(selectListener);
        ((Spinner) findViewById(R.id.e_cable_gauge)).setOnItemSelectedListener(selectListener);
    }

    /**
     * Compares the text of each selected item with the "Not listed" string, so a match in any one
     * of the five spinners switches the cable to user-entered resistance and reactance.
     */
    private boolean cableParamNotListed() {
        try {
            // getSelectedItem returns null for a spinner with no selection, and the resulting
            // NullPointerException is caught below.
            if (((Spinner) findViewById(R.id.e_temperature_rating)).getSelectedItem().toString().equals(getString(R.string.not_listed)) ||
                ((Spinner) findViewById(R.id.e_configuration)).getSelectedItem().toString().equals(getString(R.string.not_listed)) ||
                ((Spinner) findViewById(R.id.e_conduit_type)).getSelectedItem().toString().equals(getString(R.string.not_listed)) ||
                ((Spinner) findViewById(R.id.e_cable_gauge)).getSelectedItem().toString().equals(getString(R.string.not_listed)) ||
                ((Spinner) findViewById(R.id.e_material)).getSelectedItem().toString().equals(getString(R.string.not_listed))) {
                return true;
            }
        } catch (NullPointerException e) {
            // A spinner without a selection counts as not listed
            return true;
        }

        return false;
    }

    /**
     * Keeps the resistance and reactance rows consistent with the spinners. With custom values,
     * the fields are shown and editable; otherwise they are disabled and show table values for the
     * current line voltage, or are hidden while the cable is still invalid.
     */
    private void cableUpdateResistanceReactance() {
        // Listeners can fire for any layout, and only the cable layout has the fields used below.
        if (type != ElementType.CABLE) {
            return;
        }

        // When custom values are needed, both rows are shown and both fields become editable.
        if (cableParamNotListed()) {
            ((LinearLayout) findViewById(R.id.e_resistance_layout)).setVisibility(LinearLayout.VISIBLE);
            ((LinearLayout) findViewById(R.id.e_reactance_layout)).setVisibility(LinearLayout.VISIBLE);

            // A disabled field still holds table values from the listed branch, so those are
            // cleared when switching to custom mode; a field that is already enabled keeps what
            // the user typed.
            if (!(((EditText) findViewById(R.id.e_resistance)).isEnabled())) {
                ((EditText) findViewById(R.id.e_resistance)).setText("");
                ((EditText) findViewById(R.id.e_reactance)).setText("");
            }

            ((EditText) findViewById(R.id.e_resistance)).setEnabled(true);
            ((EditText) findViewById(R.id.e_reactance)).setEnabled(true);
        } else {
            ((EditText) findViewById(R.id.e_resistance)).setEnabled(false);
            ((EditText) findViewById(R.id.e_reactance)).setEnabled(false);

            // A silent validation is enough to build a throwaway Cable for the table lookup. For
            // example, with the label still empty it returns null and both rows are hidden.
            Cable c = getCable(false);
            if (c != null) {
                // The table values depend on the cable's load-side voltage in the diagram, so the
                // same gauge can show different numbers under different parents.
                int lineVoltage = c.getLoadSideVoltage(DiagramActivity.diagram);
                ((EditText) findViewById(R.id.e_resistance)).setText(String.valueOf(c.getTableResistancePer1000Feet(lineVoltage)));
                ((EditText) findViewById(R.id.e_reactance)).setText(String.valueOf(c.getTableReactancePer1000Feet(lineVoltage)));

                ((LinearLayout) findViewById(R.id.e_resistance_layout)).setVisibility(LinearLayout.VISIBLE);
                ((LinearLayout) findViewById(R.id.e_reactance_layout)).setVisibility(LinearLayout.VISIBLE);
            } else {
                ((LinearLayout) findViewById(R.id.e_resistance_layout)).setVisibility(LinearLayout.GONE);
                ((LinearLayout) findViewById(R.id.e_reactance_layout)).setVisibility(LinearLayout.GONE);
            }
        }
    }

    /**
     * Electrical devices and lighting share a loader, since both hold only a label, and the device
     * also has a note.
     */
    private void loadElectricalDeviceOrLighting(Intent intent) {
        Element e = DiagramActivity.diagram.getElementById(intent.getLongExtra("id", -1));

        ((EditText) findViewById(R.id.e_label)).setText(e.label);

        // The lighting layout has no note field, so the note is set only for an electrical device.
        if (e.elementType == ElementType.ELECTRICAL_DEVICE) {
            ((EditText) findViewById(R.id.e_note)).setText(e.note);
        }
    }

    /**
     * The element is fetched again by the intent's id and cast; onCreate only calls this when the
     * found element's type is MAIN_TRANSFORMER.
     */
    private void loadMainTransformer(Intent intent) {
        MainTransformer t = (MainTransformer) DiagramActivity.diagram.getElementById(intent.getLongExtra("id", -1));

        ((EditText) findViewById(R.id.e_label)).setText(t.label);
        ((EditText) findViewById(R.id.e_primary_scmva)).setText(String.valueOf(t.primaryScmva));
        ((EditText) findViewById(R.id.e_kva_rating)).setText(String.valueOf(t.kvaRating));
        ((EditText) findViewById(R.id.e_secondary_voltage)).setText(String.valueOf(t.secondaryVoltage));
        ((EditText) findViewById(R.id.e_impedance)).setText(String.valueOf(t.impedance));
        ((EditText) findViewById(R.id.e_xr_ratio)).setText(String.valueOf(t.xrRatio));

        // The secondary voltage is locked once any element hangs directly below, since the
        // children take their line voltage from it; the disabled field still holds the stored
        // value, so getMainTransformer reads it unchanged.
        if (DiagramActivity.diagram.getElementDirectChildren(t.id).size() > 0) {
            ((EditText) findViewById(R.id.e_secondary_voltage)).setEnabled(false);
        }
    }

    /**
     * Loads the stored values into the motor form, the reverse of getMotor.
     */
    private void loadMotor(Intent intent) {
        // Cast to Motor, which holds because onCreate only calls this for the MOTOR type.
        Motor m = (Motor) DiagramActivity.diagram.getElementById(intent.getLongExtra("id", -1));

        ((EditText) findViewById(R.id.e_label)).setText(m.label);
        ((EditText) findViewById(R.id.e_note)).setText(m.note);
        ((EditText) findViewById(R.id.e_fla_rating)).setText(String.valueOf(m.flaRating));
        ((EditText) findViewById(R.id.e_impedance)).setText(String.valueOf(m.impedance));
        ((EditText) findViewById(R.id.e_xr_ratio)).setText(String.valueOf(m.xrRatio));
        ((Spinner) findViewById(R.id.e_motor_type)).setSelection(m.motorType);
    }

    /**
     * Fills the generator form from the stored element, the reverse of getGenerator.
     */
    private void loadGenerator(Intent intent) {
        Generator g = (Generator) DiagramActivity.diagram.getElementById(intent.getLongExtra("id", -1));

        ((EditText) findViewById(R.id.e_label)).setText(g.label);
        ((EditText) findViewById(R.id.e_fla_rating)).setText(String.valueOf(g.flaRating));
        ((EditText) findViewById(R.id.e_impedance)).setText(String.valueOf(g.impedance));
        ((EditText) findViewById(R.id.e_xr_ratio)).setText(String.valueOf(g.xrRatio));
    }

    /**
     * Loads the stored values into the transformer form, the reverse of getTransformer.
     */
    private void loadTransformer(Intent intent) {
        Transformer t = (Transformer) DiagramActivity.diagram.getElementById(intent.getLongExtra("id", -1));

        ((EditText) findViewById(R.id.e_label)).setText(t.label);
        ((EditText) findViewById(R.id.e_kva_rating)).setText(String.valueOf(t.kvaRating));
        ((EditText) findViewById(R.id.e_secondary_voltage)).setText(String.valueOf(t.secondaryVoltage));
        ((EditText) findViewById(R.id.e_impedance)).setText(String.valueOf(t.impedance));
        ((EditText) findViewById(R.id.e_xr_ratio)).setText(String.valueOf(t.xrRatio));

        // As with the main transformer, the secondary voltage is locked once the transformer has
        // direct children.
        if (DiagramActivity.diagram.getElementDirectChildren(t.id).size() > 0) {
            ((EditText) findViewById(R.id.e_secondary_voltage)).setEnabled(false);
        }
    }

    /**
     * Fills the utility form from the stored element, the reverse of getUtility.
     */
    private void loadUtility(Intent intent) {
        Utility u = (Utility) DiagramActivity.diagram.getElementById(intent.getLongExtra("id", -1));

        ((EditText) findViewById(R.id.e_label)).setText(u.label);
        ((EditText) findViewById(R.id.e_voltage)).setText(String.valueOf(u.voltage));
        ((EditText) findViewById(R.id.e_xr_ratio)).setText(String.valueOf(u.xrRatio));
        ((EditText) findViewById(R.id.e_scmva)).setText((u.scmva == 0) ? "" : String.valueOf(u.scmva));
        ((EditText) findViewById(R.id.e_sc_current)).setText((u.scCurrent == 0) ? "" : String.valueOf(u.scCurrent));

        // The utility voltage is locked once any element is connected directly below it.
        if (DiagramActivity.diagram.getElementDirectChildren(u.id).size() > 0) {
            ((EditText) findViewById(R.id.e_voltage)).setEnabled(false);
        }
    }

    /**
     * Restores a saved cable. The text values are set first, then the spinner positions, then the
     * custom resistance and reactance, and the final refresh decides which fields stay editable.
     */
    private void loadCable(Intent intent) {
        Cable c = (Cable) DiagramActivity.diagram.getElementById(intent.getLongExtra("id", -1));

        ((EditText) findViewById(R.id.e_label)).setText(c.label);
        ((EditText) findViewById(R.id.e_note)).setText(c.note);
        ((EditText) findViewById(R.id.e_length_ft)).setText(String.valueOf(c.lengthFt));
        ((EditText) findViewById(R.id.e_no_in_parallel)).setText(String.valueOf(c.noInParallel));
        // The spinners are restored by index into the lists built by initCable; a failure is
        // logged, and the remaining spinners keep their first entry.
        try {
          ((Spinner) findViewById(R.id.e_material)).setSelection(c.material);
          ((Spinner) findViewById(R.id.e_temperature_rating)).setSelection(c.temperatureRating);
          ((Spinner) findViewById(R.id.e_configuration)).setSelection(c.configuration);
          ((Spinner) findViewById(R.id.e_conduit_type)).setSelection(c.conduitType);
          ((Spinner) findViewById(R.id.e_cable_gauge)).setSelection(c.cableGauge);
        } catch (Exception e) {
          e.printStackTrace();
        }

        // A nonzero value means the cable was saved with custom values; enabling the field before
        // the refresh below stops cableUpdateResistanceReactance from clearing it.
        if (c.resistancePer1000Feet != 0.0) {
            ((EditText) findViewById(R.id.e_resistance)).setText(String.valueOf(c.resistancePer1000Feet));
            ((EditText) findViewById(R.id.e_resistance)).setEnabled(true);
        }

        if (c.reactancePer1000Feet != 0.0) {
            ((EditText) findViewById(R.id.e_reactance)).setText(String.valueOf(c.reactancePer1000Feet));
            ((EditText) findViewById(R.id.e_reactance)).setEnabled(true);
        }

        // This refresh runs after all values are in place, so the rows match the restored
        // spinners: table values when all are listed, the saved custom values otherwise.
        cableUpdateResistanceReactance();
    }

    /**
     * Reports whether any element other than the one with the given id already uses the label. For
     * example, editing element 5 labeled "M1" finds only element 5 and returns false, while a new
     * element with id -1 finds element 5 and returns true.
     */
    private boolean isElementDuplicate(String elementLabel, long elementId) {
        // An empty label returns false so that only the required-field error is shown for it.
        if (elementLabel.isEmpty()) {
            return false;
        }

        boolean isDuplicate = false;
        // The loop checks every match and doesn't stop at the first hit; the result depends only
        // on whether some id differs.
        for (Element e: DiagramActivity.diagram.getElementByLabel(elementLabel)) {
            if (e.id != elementId) {
                isDuplicate = true;
            }
        }

        return isDuplicate;
    }

    /**
     * Builds the element for the current type and, if it passes validation, returns it to the
     * caller and closes; if validation fails, the form stays open with the errors shown.
     */
    public void returnData() {
        Intent data = new Intent();
        Element elementData = null;

        // Each case calls the get method for its type, and each get method marks its own bad
        // fields and returns null on failure.
        switch (type) {
            case CABLE:
                elementData = getCable();
                break;
            case ELECTRICAL_DEVICE:
                elementData = getElectricalDevice();
                break;
            case GENERATOR:
                elementData = getGenerator();
                break;
            case LIGHTING:
                elementData = getLighting();
                break;
            case MAIN_TRANSFORMER:
                elementData = getMainTransformer();
                break;
            case MOTOR:
                elementData = getMotor();
                break;
            case TRANSFORMER:
                elementData = getTransformer();
                break;
            case UTILITY:
                elementData = getUtility();
                break;
            // cancel sets RESULT_CANCELED and finishes; elementData stays null, so the block below
            // is skipped.
            default:
                cancel();
        }

        // The caller receives the element and its type. For a new element (elementId -1) the
        // parent and drop position are added; for an edit the existing id is added instead.
        if (elementData != null) {
            data.putExtra("element", elementData);
            data.putExtra("type", type);

            if (elementId < 0) {
                data.putExtra("parentId", parentId);
                data.putExtra("posX", posX);
                data.putExtra("posY", posY);
            } else {
                data.putExtra("elementId", elementId);
            }

            // The result is set before finish so the caller gets RESULT_OK with the built element.
            context.setResult(RESULT_OK, data);
            context.finish();
        }
    }

    /**
     * Every exit other than a valid OK ends here: the Cancel button, Back, an outside touch, a
     * missing parent or an unknown type.
     */
    public void cancel() {
        Intent data = new Intent();
        context.setResult(RESULT_CANCELED, data);
        finish();
    }
}
