/*
 * Stand-in for AndEngine's Scene: the root entity, its background, and the dispatch of touch events to
 * the registered touch areas and then to the scene's touch listener.
 */
package org.andengine.entity.scene;

import android.view.MotionEvent;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Scene extends Entity {
	private final List<Entity> mTouchAreas = new ArrayList<>();
	private final Map<Integer, Entity> mTouchAreaBindings = new HashMap<>();
	private boolean mTouchAreaBindingOnActionDownEnabled;
	private IOnSceneTouchListener mOnSceneTouchListener;
	private Background mBackground;

	public void setBackground(final Background pBackground) {
		mBackground = pBackground;
	}

	public void registerTouchArea(final Entity pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public void unregisterTouchArea(final Entity pTouchArea) {
		mTouchAreas.remove(pTouchArea);
	}

	public void setTouchAreaBindingOnActionDownEnabled(final boolean pEnabled) {
		mTouchAreaBindingOnActionDownEnabled = pEnabled;
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		mOnSceneTouchListener = pOnSceneTouchListener;
	}

	/**
	 * A move or up goes first to the area that took the down of the same pointer; otherwise the areas
	 * that contain the point are asked in the order they were registered, and what none takes goes to
	 * the scene's listener.
	 */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final int pointerID = pSceneTouchEvent.getPointerID();
		final Entity boundArea = mTouchAreaBindings.get(pointerID);
		if (boundArea != null && !pSceneTouchEvent.isActionDown()) {
			final int action = pSceneTouchEvent.getAction();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mTouchAreaBindings.remove(pointerID);
			}
			if (onAreaTouchEvent(pSceneTouchEvent, boundArea)) {
				return true;
			}
		}

		for (final Entity touchArea : new ArrayList<>(mTouchAreas)) {
			if (touchArea.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) && onAreaTouchEvent(pSceneTouchEvent, touchArea)) {
				if (mTouchAreaBindingOnActionDownEnabled && pSceneTouchEvent.isActionDown()) {
					mTouchAreaBindings.put(pointerID, touchArea);
				}
				return true;
			}
		}

		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	private static boolean onAreaTouchEvent(final TouchEvent pSceneTouchEvent, final Entity pTouchArea) {
		return pTouchArea.onAreaTouched(pSceneTouchEvent, pSceneTouchEvent.getX() - pTouchArea.getSceneX(), pSceneTouchEvent.getY() - pTouchArea.getSceneY());
	}
}
