/*
 * Stand-in for AndEngine's Entity and Shape: position, size, colour and children of a scene node.
 * Nothing is drawn.
 */
package org.andengine.entity;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

import java.util.ArrayList;
import java.util.List;

public class Entity {
	private final VertexBufferObjectManager mVertexBufferObjectManager;
	private final List<Entity> mChildren = new ArrayList<>();
	private Entity mParent;
	private float mX;
	private float mY;
	private float mWidth;
	private float mHeight;
	private Color mColor = Color.WHITE;
	private boolean mDisposed;

	public Entity() {
		this(0, 0, 0, 0, null);
	}

	protected Entity(final float pX, final float pY, final float pWidth, final float pHeight, final VertexBufferObjectManager pVertexBufferObjectManager) {
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
		mVertexBufferObjectManager = pVertexBufferObjectManager;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	/**
	 * Gives the unscaled size, as there is no scale here; AndEngine's shapes multiply by their
	 * scale.
	 */
	public float getWidthScaled() {
		return mWidth;
	}

	public float getHeightScaled() {
		return mHeight;
	}

	protected void setSize(final float pWidth, final float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public void setColor(final Color pColor) {
		mColor = pColor;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mVertexBufferObjectManager;
	}

	public Entity getParent() {
		return mParent;
	}

	public int getChildCount() {
		return mChildren.size();
	}

	public Entity getChildByIndex(final int pIndex) {
		return mChildren.get(pIndex);
	}

	/**
	 * No check that the entity has no parent yet, unlike AndEngine, which throws.
	 */
	public void attachChild(final Entity pEntity) {
		pEntity.mParent = this;
		mChildren.add(pEntity);
	}

	public boolean detachChild(final Entity pEntity) {
		if (!mChildren.remove(pEntity)) {
			return false;
		}
		pEntity.mParent = null;
		return true;
	}

	public void detachChildren() {
		for (final Entity child : mChildren) {
			child.mParent = null;
		}
		mChildren.clear();
	}

	/**
	 * Only sets a flag; disposing twice does not throw, unlike AndEngine.
	 */
	public void dispose() {
		mDisposed = true;
	}

	/** The position in scene coordinates: a child's position is relative to its parent's. */
	public float getSceneX() {
		return (mParent == null) ? mX : mParent.getSceneX() + mX;
	}

	public float getSceneY() {
		return (mParent == null) ? mY : mParent.getSceneY() + mY;
	}

	public boolean contains(final float pSceneX, final float pSceneY) {
		final float x = getSceneX();
		final float y = getSceneY();
		return pSceneX >= x && pSceneX < x + mWidth && pSceneY >= y && pSceneY < y + mHeight;
	}

	/** Called for a registered touch area; true when the touch was handled. */
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
