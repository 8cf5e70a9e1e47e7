/*
 * Stand-in for AndEngine's SimpleBaseGameActivity, in the maker's fork that extends AppCompatActivity.
 * No OpenGL: the surface view only turns touches into scene touch events through the camera; the scene is
 * kept, not drawn.
 */
package org.andengine.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceView;

import androidx.appcompat.app.AppCompatActivity;

import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class SimpleBaseGameActivity extends AppCompatActivity {
	protected SurfaceView mRenderSurfaceView;

	private EngineOptions mEngineOptions;
	private Scene mEngineScene;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();

	public abstract EngineOptions onCreateEngineOptions();

	protected abstract void onCreateResources();

	protected abstract Scene onCreateScene();

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		mEngineOptions = onCreateEngineOptions();
		mRenderSurfaceView = new SurfaceView(this);
		mRenderSurfaceView.setOnTouchListener((pView, pMotionEvent) -> onSurfaceTouch(pMotionEvent));
		setContentView(mRenderSurfaceView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The engine builds the game once its surface exists, after onCreate has returned.
		if (mEngineScene == null && !isFinishing()) {
			// Runs on the main thread, where AndEngine calls these on its GL thread.
			onCreateResources();
			mEngineScene = onCreateScene();
		}
	}

	private boolean onSurfaceTouch(final MotionEvent pMotionEvent) {
		if (mEngineScene == null) {
			return false;
		}
		final ZoomCamera camera = mEngineOptions.getCamera();
		final int index = pMotionEvent.getActionIndex();
		// Only the action index's pointer is sent; AndEngine sends a touch event for each pointer
		// of a move.
		final float sceneX = camera.getXMin() + pMotionEvent.getX(index) / mRenderSurfaceView.getWidth() * camera.getWidth();
		final float sceneY = camera.getYMin() + pMotionEvent.getY(index) / mRenderSurfaceView.getHeight() * camera.getHeight();
		mEngineScene.onSceneTouchEvent(new TouchEvent(sceneX, sceneY, pMotionEvent.getPointerId(index), pMotionEvent));
		return true;
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		// Posts to the main thread, not AndEngine's update thread.
		new Handler(Looper.getMainLooper()).post(pRunnable);
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public FontManager getFontManager() {
		return mFontManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mVertexBufferObjectManager;
	}
}
