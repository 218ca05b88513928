/*
 * Stand-in for AndEngine's BaseGameActivity, written for this project. onCreate makes the engine from
 * onCreateEngine(onCreateEngineOptions()), shows a full-screen view whose touches go to the engine, and
 * creates the game: onCreateResources -> onCreateScene -> engine.setScene -> onPopulateScene, each step
 * started by the callback of the one before. onResume/onPause call onResumeGame/onPauseGame, which start
 * and stop the engine. Keys and activity results are left to android.app.Activity.
 */
package org.andengine.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

public abstract class BaseGameActivity extends Activity implements IGameInterface {
	protected Engine mEngine;
	private boolean mGameRunning;

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		final EngineOptions engineOptions = onCreateEngineOptions();
		mEngine = onCreateEngine(engineOptions);
		if (engineOptions.isFullscreen()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(new RenderView(this), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		onCreateGame();
	}

	public Engine onCreateEngine(final EngineOptions pEngineOptions) {
		return new Engine(pEngineOptions);
	}

	/** Runs the creation chain; an exception from a step is rethrown (unchecked). */
	private void onCreateGame() {
		final OnPopulateSceneCallback onPopulateSceneCallback = () -> { };
		final OnCreateSceneCallback onCreateSceneCallback = pScene -> {
			mEngine.setScene(pScene);
			try {
				onPopulateScene(pScene, onPopulateSceneCallback);
			} catch (final RuntimeException e) {
				throw e;
			} catch (final Exception e) {
				throw new RuntimeException("onPopulateScene failed", e);
			}
		};
		final OnCreateResourcesCallback onCreateResourcesCallback = () -> {
			try {
				onCreateScene(onCreateSceneCallback);
			} catch (final RuntimeException e) {
				throw e;
			} catch (final Exception e) {
				throw new RuntimeException("onCreateScene failed", e);
			}
		};
		try {
			onCreateResources(onCreateResourcesCallback);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final Exception e) {
			throw new RuntimeException("onCreateResources failed", e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!mGameRunning) {
			mGameRunning = true;
			onResumeGame();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mGameRunning) {
			mGameRunning = false;
			onPauseGame();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mEngine != null) {
			mEngine.stop();
		}
	}

	/** Starts the engine's frames. */
	public void onResumeGame() {
		mEngine.start();
	}

	/** Stops the engine's frames. */
	public void onPauseGame() {
		mEngine.stop();
	}

	public Engine getEngine() { return mEngine; }
	public TextureManager getTextureManager() { return mEngine.getTextureManager(); }
	public FontManager getFontManager() { return mEngine.getFontManager(); }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return mEngine.getVertexBufferObjectManager(); }

	/** The game's surface: draws nothing and hands its touches to the engine. */
	private class RenderView extends View {
		RenderView(final Context pContext) {
			super(pContext);
		}

		@Override
		public boolean onTouchEvent(final MotionEvent pEvent) {
			float width = getWidth(), height = getHeight();
			if (width <= 0 || height <= 0) {
				final DisplayMetrics metrics = getResources().getDisplayMetrics();
				width = metrics.widthPixels;
				height = metrics.heightPixels;
			}
			mEngine.onTouch(pEvent, width, height);
			return true;
		}
	}
}
