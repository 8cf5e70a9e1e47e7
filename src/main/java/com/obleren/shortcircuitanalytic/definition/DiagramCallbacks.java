/*
 * Declares what a diagram host provides to each ElementSprite: element lookup, display names and
 * textures, reporting clicks on an element or on its plus and minus controls, redrawing connection
 * lines, and access to the engine's scene, managers and activity. The first and final queries
 * decide which controls and bar lines a sprite draws and whether a button press is forwarded.
 * isCanvasTouched lets a sprite ignore its own touches while the canvas is being touched.
 */
package com.obleren.shortcircuitanalytic.definition;

import com.obleren.shortcircuitanalytic.model.Element;
import com.obleren.shortcircuitanalytic.model.ElementType;

import java.util.List;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * Interface used to provide access to some data and callback functions to the
 * ElementSprite object.
 */
public interface DiagramCallbacks {
    Element getElement(long elementId);
    String getElementName(ElementType elementType);
    void updateConnectionLines(long elementId);
    void onElementClick(long elementId);
    void onElementPlusClick(long elementId);
    void onElementMinusClick(long elementId);
    ITextureRegion getTexture(ElementType elementType);
    ITextureRegion getPlusTexture();
    ITextureRegion getMinusTexture();
    FontManager getFontManager();
    TextureManager getTextureManager();
    boolean isCanvasTouched();
    SimpleBaseGameActivity getSimpleBaseGameActivity();
    VertexBufferObjectManager getVertexBufferObjectManager();
    Scene getScene();
    List<Element> getElementDirectChildren(long elementId);
    boolean isElementFirst(long elementId);
    boolean isElementFinal(long elementId);
}
