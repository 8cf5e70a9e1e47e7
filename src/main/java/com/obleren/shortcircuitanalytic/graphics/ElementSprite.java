/*
 * Draws one diagram element as a touchable sprite that attaches itself to the scene, with plus and
 * minus buttons, short black bar lines and a centred label, depending on whether the host reports
 * the element as first or final. onAreaTouched handles the sprite's touches. A press records where
 * the finger grabbed it. A move slides it horizontally, copies the position into the Element model
 * and redraws connection lines. A release counts as a click only if the finger never strayed more
 * than 10 pixels. The anonymous plus and minus sprites forward their releases to the host through
 * currentContext.
 */
package com.obleren.shortcircuitanalytic.graphics;

import android.graphics.Typeface;
import android.view.MotionEvent;

import com.obleren.shortcircuitanalytic.definition.DiagramCallbacks;
import com.obleren.shortcircuitanalytic.model.Element;

import org.andengine.entity.primitive.Line;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

/**
 * Class to represent an element in the diagram.
 */
public class ElementSprite extends Sprite {
    /**
     * Model backing this sprite: drags write its x and y, and its id is the key passed to every
     * callback.
     */
    private Element element;
    private DiagramCallbacks diagramCallbacks;
    private Scene mScene;
    /**
     * Sprite-local X of the press, subtracted from the scene X on each move so the sprite keeps
     * the same grab point under the finger.
     */
    private float mTouchOffsetX = 0;
    /**
     * Sprite X at the moment of the press, the reference for the 10-pixel click threshold.
     */
    private float mOriginalX = 0;
    private Text labelView;
    private boolean isElementBeingMoved = false;
    /**
     * Lets the anonymous plus and minus sprites reach this outer sprite's element and callbacks,
     * since inside them 'this' is the inner sprite.
     */
    private final ElementSprite currentContext = this;

    public ElementSprite(
            float pX,
            float pY,
            Scene mainScene,
            ITextureRegion pTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager,
            DiagramCallbacks diagramCallbacks,
            Element element
    ) {
        // Width and height come from the texture region, so the offsets used by addPlus, addMinus,
        // addBarLines and updateLabel are relative to the texture size.
        super(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion, pVertexBufferObjectManager, DrawType.STATIC);

        this.diagramCallbacks = diagramCallbacks;
        this.element = element;
        mScene = mainScene;

        mainScene.attachChild(this);

        // A final element gets no plus button and a first element gets no minus button.
        // addBarLines applies the same two queries to its lines.
        if (!diagramCallbacks.isElementFinal(element.id))
            addPlus();

        if (!diagramCallbacks.isElementFirst(element.id))
            addMinus();

        // Registering here means callers need not register the sprite themselves; addPlus and
        // addMinus register their own buttons.
        mScene.registerTouchArea(this);

        addBarLines();
        updateLabel();
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
                                 final float pTouchAreaLocalY) {
        // Returning false leaves the event unhandled by this sprite.
        if (diagramCallbacks.isCanvasTouched()) {
            return false; // Ignore the event while the canvas is being touched
        }

        if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
            mTouchOffsetX = pTouchAreaLocalX;

            mOriginalX = getX();
            isElementBeingMoved = false;
        } else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
            // Example: a press at local X 40 on a sprite at X 250, then a move to scene X 300,
            // gives newX 260. The flag stays false because 260 - 10 = 250 is not greater than 250
            // and 270 is not less than 250.
            float newX = pSceneTouchEvent.getX() - mTouchOffsetX;
            // Y is kept as it is, so drags are horizontal only.
            float cY = getY();
            if (newX - 10 > mOriginalX || newX + 10 < mOriginalX) {
                // Element is being moved more than 10 pixels from original position.
                isElementBeingMoved = true;
            }
            // The flag above is set regardless of parent, so a root element that does not move can
            // still lose its click when the finger drifts.
            if (element.parentId != -1L) {
                // Only update position if this element has a parent.
                setPosition(newX, cY);
                element.x = newX;
                element.y = cY;
            }

            // The parent's connection lines and this element's own are both refreshed. A null
            // lookup, such as for parentId -1, skips the parent.
            Element parentElement = diagramCallbacks.getElement(element.parentId);
            if (parentElement != null) {
                diagramCallbacks.updateConnectionLines(parentElement.id);
            }
            this.element.updateConnectionLines();
        } else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
            // A release after any move beyond the threshold is treated as the end of a drag, not a
            // click.
            if (!isElementBeingMoved) {
                currentContext.diagramCallbacks.onElementClick(element.id);
            }
        }

        // Every event that gets past the canvas check is consumed, including actions other than
        // down, move and up.
        return true;
    }

    /**
     * Takes the element's label, or the type name when the label is null or empty, and shortens
     * it. The Text is built on the first call and only updated on later calls; each call centres
     * it horizontally.
     */
    public void updateLabel() {
        String labelText = this.element.label;
        if (labelText == null || labelText.isEmpty()) {
            labelText = diagramCallbacks.getElementName(this.element.elementType);
        }

        // Example: a 20-character label becomes its first 14 characters plus "...", 17 in all,
        // which stays within the Text's 25-character capacity given below.
        if (labelText.length() > 14) {
            labelText = labelText.substring(0, 14) + "...";
        }

        if (labelView == null) {
            // Each sprite builds and loads its own 256x256 font atlas with a bold 30-pixel blue
            // font, once, on the first label update.
            BitmapTextureAtlas fontTexture = new BitmapTextureAtlas(diagramCallbacks.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
            Font mFont = new Font(diagramCallbacks.getFontManager(), fontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 30, true, Color.BLUE);
            mFont.load();

            labelView = new Text(50, 29, mFont, labelText, 25, diagramCallbacks.getVertexBufferObjectManager());
            this.attachChild(labelView);
        } else {
            labelView.setText(labelText);
        }

        // Centres the label: for a 200-wide sprite and an 80-wide label, X = 100 - 40 = 60.
        labelView.setPosition((getWidthScaled() / 2) - (labelView.getWidthScaled() / 2), 27);
    }

    /**
     * Each bar is a 60-pixel, 3-thick black line centred on the sprite, at the top edge (y 0) or
     * at the bottom edge (y = height).
     */
    private void addBarLines() {
        if (!diagramCallbacks.isElementFirst(element.id)) {
            // Do not add top bar line if element is first!
            Line top = new Line(getWidth() / 2 - 30, 0, getWidth() / 2 + 30, 0, 3, this.getVertexBufferObjectManager());
            top.setColor(Color.BLACK);
            this.attachChild(top);
        }

        if (!diagramCallbacks.isElementFinal(element.id)) {
            // Do not add bottom bar line if element is final!
            Line bottom = new Line(getWidth() / 2 - 30, getHeight(), getWidth() / 2 + 30, getHeight(), 3, this.getVertexBufferObjectManager());
            bottom.setColor(Color.BLACK);
            this.attachChild(bottom);
        }
    }

    /**
     * 80x80 button centred horizontally with its top 85 pixels above the sprite's bottom edge, so
     * it sits just inside the lower edge.
     */
    private void addPlus() {
        Sprite plus = new Sprite(
                (getWidthScaled() / 2) - 40,
                getHeightScaled() - 85,
                80,
                80,
                diagramCallbacks.getPlusTexture(),
                this.getVertexBufferObjectManager()
        ) {
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
                    // First/final status is checked again at release time, so the button does
                    // nothing once the host reports the element as final.
                    if (!diagramCallbacks.isElementFinal(currentContext.element.id)) {
                        currentContext.diagramCallbacks.onElementPlusClick(currentContext.element.id);
                    }
                }

                return true;
            }
        };
        this.attachChild(plus);
        // The button gets its own touch area so the scene delivers touches to it directly.
        this.mScene.registerTouchArea(plus);
    }

    private void addMinus() {
        // 80x60 button centred horizontally and placed 10 pixels above the sprite's top edge.
        Sprite minus = new Sprite(
                (getWidthScaled() / 2) - 40,
                -10,
                80,
                60,
                diagramCallbacks.getMinusTexture(),
                this.getVertexBufferObjectManager()
        ) {
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Mirrors the plus button: the press is dropped if the host now reports the
                    // element as first.
                    if (!diagramCallbacks.isElementFirst(currentContext.element.id)) {
                        currentContext.diagramCallbacks.onElementMinusClick(currentContext.element.id);
                    }
                }

                return true;
            }
        };
        this.attachChild(minus);
        this.mScene.registerTouchArea(minus);
    }
}
