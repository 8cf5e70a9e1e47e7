/*
 * Drives the diagram editor the way a user would, under Robolectric. Touches given as scene points
 * are converted to surface pixels through the editor's camera. Element forms are real
 * ElementDetailsActivity instances built from the intent the editor started, and their result is
 * fed back to the editor. Dialogs are answered through their shadows. The open diagram is read
 * from the static DiagramActivity.diagram, and stored diagrams are read through DiagramDataSource.
 * Each helper idles the main looper after acting, so posted work has run before the next
 * assertion.
 */
package com.obleren.shortcircuitanalytic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obleren.shortcircuitanalytic.R;
import com.obleren.shortcircuitanalytic.data.DiagramDataSource;
import com.obleren.shortcircuitanalytic.graphics.ElementSprite;
import com.obleren.shortcircuitanalytic.model.Diagram;
import com.obleren.shortcircuitanalytic.model.Element;
import com.obleren.shortcircuitanalytic.model.Motor;
import com.obleren.shortcircuitanalytic.model.Transformer;
import com.obleren.shortcircuitanalytic.model.Utility;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The diagram editor, driven by touches on its surface, its dialogs and its menu. */
@RunWith(RobolectricTestRunner.class)
public class DiagramActivityTest {
    /**
     * Set by open. Every helper reads this editor's camera, scene and surface.
     */
    private DiagramActivity editor;

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void open(Intent intent) {
        editor = Robolectric.buildActivity(DiagramActivity.class, intent).setup().get();
        // Work posted during setup has run before the test makes its first assertion.
        idle();
    }

    private long saveTree() {
        // A three-element chain: U1 is the root with parent -1, T1 has parent 0 and M1 has parent
        // 1. Element ids come from the first constructor argument, as getElementById(0) and
        // getElementById(1) in the tests show.
        List<Element> elements = new ArrayList<>(Arrays.asList(
                new Utility(0, -1, "U1", 480, 10, 100, 0),
                new Transformer(1, 0, "T1", 500, 208, 5, 8),
                new Motor(2, 1, "M1", 100, 20, 10, 0, "")));
        // Stacked at x 85 and spaced 240 apart; the opening test checks that the sprites land at
        // these points.
        float[][] positions = {{85, 10}, {85, 250}, {85, 490}};
        for (int i = 0; i < 3; i++) {
            elements.get(i).x = positions[i][0];
            elements.get(i).y = positions[i][1];
        }
        // setDiagram returns the stored id, which openSaved passes as the diagramId extra.
        return new DiagramDataSource(RuntimeEnvironment.getApplication()).setDiagram(new Diagram(-1, "Plant", elements, 1.0f, 1));
    }

    private void openSaved(long id) {
        open(new Intent(RuntimeEnvironment.getApplication(), DiagramActivity.class).putExtra("diagramId", id));
    }

    /** A touch at a point of the scene, sent to the surface view through the camera. */
    private void touch(int action, float sceneX, float sceneY) {
        View surface = surface();
        // Takes the scene point's fraction across the camera's visible range and scales it to the
        // surface size. For example, with a camera spanning x 0 to 480 on a 960-pixel-wide
        // surface, scene x 120 becomes pixel 240.
        float x = (sceneX - editor.mCamera.getXMin()) / editor.mCamera.getWidth() * surface.getWidth();
        float y = (sceneY - editor.mCamera.getYMin()) / editor.mCamera.getHeight() * surface.getHeight();
        surface.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
        idle();
    }

    private void tap(float sceneX, float sceneY) {
        touch(MotionEvent.ACTION_DOWN, sceneX, sceneY);
        touch(MotionEvent.ACTION_UP, sceneX, sceneY);
    }

    private View surface() {
        // The engine's surface view is the first child of the content frame.
        return ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Fingers on the surface, in surface pixels; the action's pointer is the last one. */
    private void fingers(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // With more than one finger, the index of the last pointer is shifted into the action.
        // This is how ACTION_POINTER_DOWN and ACTION_POINTER_UP name the finger that changed; a
        // single finger keeps the plain action.
        int pointerAction = (count == 1) ? action : action | ((count - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // Unlike touch, these coordinates are already surface pixels, not scene points.
        surface().dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), pointerAction, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        idle();
    }

    private ElementSprite sprite(String label) {
        // Looks the label up in the static diagram and takes the first match. The element's sprite
        // must hang directly on the editor's scene.
        Element element = DiagramActivity.diagram.getElementByLabel(label).get(0);
        assertNotNull(element.sprite);
        assertEquals(editor.mScene, element.sprite.getParent());
        return element.sprite;
    }

    /**
     * Searches only direct children. The tests use it to count a sprite's icons and to find its
     * label text.
     */
    private static <T extends Entity> List<T> children(Entity entity, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (int i = 0; i < entity.getChildCount(); i++) {
            if (type.isInstance(entity.getChildByIndex(i))) {
                found.add(type.cast(entity.getChildByIndex(i)));
            }
        }
        return found;
    }

    /** Fills the form that the editor started, as a user would, and hands its result back. */
    private void fillForm(Object... idsAndValues) {
        // Reading the next started-for-result intent also consumes it, so a later call sees only a
        // newer request; the drag test relies on this to check that no form opened.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ElementDetailsActivity.class.getName(), started.intent.getComponent().getClassName());
        // The form is built from the editor's own intent, so it gets the same type, parent, id and
        // position extras it would get on a device.
        ElementDetailsActivity form = Robolectric.buildActivity(ElementDetailsActivity.class, started.intent).setup().get();
        // Arguments alternate between a view id and a value, and each value is typed as its
        // string, so 480 becomes "480".
        for (int i = 0; i < idsAndValues.length; i += 2) {
            ((EditText) form.findViewById((Integer) idsAndValues[i])).setText(String.valueOf(idsAndValues[i + 1]));
        }
        form.findViewById(R.id.e_ok).performClick();
        assertTrue(form.isFinishing());
        // Hands the form's result code and intent to the editor as if the form had returned; this
        // is how a new or changed element reaches the diagram.
        shadowOf(editor).receiveResult(started.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        idle();
    }

    private void tapPlus(ElementSprite parent) {
        // Taps the sprite's horizontal centre, 45 scene units above its bottom edge; addChild
        // shows that a tap there opens the add dialog.
        tap(parent.getX() + parent.getWidth() / 2, parent.getY() + parent.getHeight() - 45);
    }

    private void addChild(String parent, int type, Object... idsAndValues) {
        tapPlus(sprite(parent));
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(editor.getString(R.string.add_new), shadowOf(choice).getTitle().toString());
        // The index selects an entry in the editor's list of element types, so its meaning follows
        // that list's order.
        shadowOf(choice).clickOnItem(type);
        fillForm(idsAndValues);
    }

    @Test
    public void buildsANewDiagramWithTouches() {
        open(new Intent(RuntimeEnvironment.getApplication(), DiagramActivity.class));
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(editor.getString(R.string.what_kind_of_element_do_you_wish_to_start_with_), shadowOf(first).getTitle().toString());
        shadowOf(first).clickOnItem(1);
        fillForm(R.id.e_label, "U1", R.id.e_voltage, 480, R.id.e_xr_ratio, 10, R.id.e_scmva, 100);

        ElementSprite root = sprite("U1");
        // The checks later in this test depend on the root's size of 150 by 170, which places the
        // child and its connecting line.
        assertEquals(150, root.getWidth(), 0);
        assertEquals(170, root.getHeight(), 0);
        assertEquals(1, children(root, Sprite.class).size()); // a plus and no minus

        addChild("U1", 1, R.id.e_label, "M1", R.id.e_fla_rating, 100, R.id.e_impedance, 20, R.id.e_xr_ratio, 10);
        ElementSprite motor = sprite("M1");
        // A first child is placed directly below its parent, at the same x and at the parent's y
        // plus its height. The connecting line is kept in the parent's lines list.
        assertEquals(root.getX(), motor.getX(), 0);
        assertEquals(root.getY() + root.getHeight(), motor.getY(), 0);
        assertEquals(0, DiagramActivity.diagram.getElementByLabel("M1").get(0).parentId);
        assertEquals(1, DiagramActivity.diagram.getElementByLabel("U1").get(0).lines.size());

        // a second child needs the unlocked edition
        tapPlus(root);
        // The second plus tap starts the licence screen in place of the add dialog, and the
        // diagram keeps its two elements.
        assertEquals(LicenseActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, DiagramActivity.diagram.elements.size());
    }

    @Test
    public void opensASavedDiagramThenEditsAndDeletesWithTouches() {
        openSaved(saveTree());
        assertEquals("Plant", editor.getTitle().toString());
        ElementSprite utility = sprite("U1");
        ElementSprite transformer = sprite("T1");
        assertEquals(85, transformer.getX(), 0);
        assertEquals(250, transformer.getY(), 0);
        assertEquals(490, sprite("M1").getY(), 0);
        // The line belongs to U1 and runs from U1's bottom centre to T1's top. Its start is x 85 +
        // 150 / 2 = 160 and y 10 + 170 = 180, and its end is at T1's y of 250.
        Line line = DiagramActivity.diagram.getElementById(0).lines.get(0);
        assertEquals(160, line.getX(), 0);
        assertEquals(180, line.getY(), 0);
        assertEquals(160, line.getX2(), 0);
        assertEquals(250, line.getY2(), 0);
        assertEquals(1, DiagramActivity.diagram.getElementById(1).lines.size());

        // A tap 10 right of and 20 below T1's corner at (85, 250) opens its edit form. The new
        // label then appears both in the sprite's text and in the model.
        tap(95, 270);
        fillForm(R.id.e_label, "Feeder");
        assertEquals("Feeder", children(transformer, Text.class).get(0).getText().toString());
        assertEquals("Feeder", DiagramActivity.diagram.getElementById(1).label);

        tap(160, 270); // its minus
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(editor.getString(R.string.delete_this_item_and_all_sub_items_), shadowOf(confirm).getTitle().toString());
        // Item 0 confirms the delete. Removing T1 also removes M1 beneath it, leaving one element,
        // and U1's line to T1 is dropped.
        shadowOf(confirm).clickOnItem(0);
        idle();
        assertEquals(1, DiagramActivity.diagram.elements.size());
        assertNull(transformer.getParent());
        // U1 keeps the same sprite object; only the deleted branch is detached from the scene.
        assertEquals(utility, sprite("U1"));
        assertTrue(DiagramActivity.diagram.getElementById(0).lines.isEmpty());
    }

    @Test
    public void scrollsZoomsCentresAndDragsSideways() {
        openSaved(saveTree());
        View surface = surface();
        float right = surface.getWidth() - 5;
        float centerX = editor.mCamera.getCenterX();
        float centerY = editor.mCamera.getCenterY();

        // A one-finger drag moves the camera centre the opposite way. The expected shift is 40,
        // the distance covered after the first 10-pixel move event, not the full 50.
        fingers(MotionEvent.ACTION_DOWN, right, 100);
        fingers(MotionEvent.ACTION_MOVE, right - 10, 90);
        fingers(MotionEvent.ACTION_MOVE, right - 50, 50);
        fingers(MotionEvent.ACTION_UP, right - 50, 50);
        assertEquals(centerX + 40, editor.mCamera.getCenterX(), 0.01);
        assertEquals(centerY + 40, editor.mCamera.getCenterY(), 0.01);

        // Two fingers 100 pixels apart spread to 120, giving a zoom of 120 / 100 = 1.2, which is
        // kept on the diagram as well as on the camera.
        fingers(MotionEvent.ACTION_DOWN, right, 100);
        fingers(MotionEvent.ACTION_POINTER_DOWN, right, 100, right, 200);
        fingers(MotionEvent.ACTION_MOVE, right, 100, right, 220);
        fingers(MotionEvent.ACTION_POINTER_UP, right, 100, right, 220);
        fingers(MotionEvent.ACTION_UP, right, 100);
        assertEquals(1.2f, editor.mCamera.getZoomFactor(), 0.001);
        assertEquals(1.2f, DiagramActivity.diagram.zoomFactor, 0.001);

        // Centring resets the zoom to 1 and restores the camera centre the diagram opened with.
        shadowOf(editor).clickMenuItem(R.id.action_center_diagram);
        assertEquals(1, editor.mCamera.getZoomFactor(), 0);
        assertEquals(centerX, editor.mCamera.getCenterX(), 0.01);
        assertEquals(centerY, editor.mCamera.getCenterY(), 0.01);

        // Dragging M1 by 60 right and 20 down moves it only sideways, so x goes from 85 to 145 and
        // y stays 490. T1's line end follows to 145 + 75 = 220, and since this is a drag, not a
        // tap, no form opens.
        touch(MotionEvent.ACTION_DOWN, 95, 510);
        touch(MotionEvent.ACTION_MOVE, 155, 530);
        touch(MotionEvent.ACTION_UP, 155, 530);
        Element motor = DiagramActivity.diagram.getElementById(2);
        assertEquals(145, motor.x, 0.01);
        assertEquals(490, motor.y, 0);
        assertEquals(145, motor.sprite.getX(), 0.01);
        assertEquals(220, DiagramActivity.diagram.getElementById(1).lines.get(0).getX2(), 0.01);
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
    }

    @Test
    public void savesUnderATypedNameAndAsksBeforeClosingWithChanges() {
        open(new Intent(RuntimeEnvironment.getApplication(), DiagramActivity.class));
        // Item 1 of the starting list again, filled with the same values as in the first test.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        fillForm(R.id.e_label, "U1", R.id.e_voltage, 480, R.id.e_xr_ratio, 10, R.id.e_scmva, 100);
        DiagramDataSource dataSource = new DiagramDataSource(editor);

        shadowOf(editor).clickMenuItem(R.id.action_save_diagram);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(prompt).getView()).setText(" ");
        // A name of a single space counts as empty, so a toast appears and nothing is stored.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(editor.getString(R.string.diagram_name_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(dataSource.getDiagrams().isEmpty());

        shadowOf(editor).clickMenuItem(R.id.action_save_diagram);
        prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(prompt).getView()).setText("Plant");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(editor.getString(R.string.diagram_saved), ShadowToast.getTextOfLatestToast());
        // A successful save titles the editor with the name and leaves it open.
        assertEquals("Plant", editor.getTitle().toString());
        assertEquals("U1", dataSource.getDiagrams().get(0).elements.get(0).label);
        assertFalse(editor.isFinishing());

        ElementSprite root = sprite("U1");
        tap(root.getX() + 10, root.getY() + 20);
        fillForm(R.id.e_label, "Grid");
        // After an edit made since the save, back asks first. Item 0 saves and closes, and the
        // stored diagram is updated in place, so there is still only one.
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog unsaved = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(editor.getString(R.string.you_have_unsaved_changes), shadowOf(unsaved).getTitle().toString());
        assertFalse(editor.isFinishing());
        shadowOf(unsaved).clickOnItem(0);
        assertTrue(editor.isFinishing());
        assertEquals("Grid", dataSource.getDiagrams().get(0).elements.get(0).label);
        assertEquals(1, dataSource.getDiagrams().size());
    }
}
