/*
 * Stand-in for AndEngine's Engine, written for this project. While started it runs frames on the main
 * looper (an android.os.Handler, 60 a second), so time passing on the looper plays the game. A frame:
 * the runnables from runOnUpdateThread, the engine's update handlers, the scene's update, the camera's
 * update (chase entity, smooth moves, its HUD), then a draw pass down the scene and the HUD (nothing is
 * rendered). Touches on the activity's view arrive through onTouch and go to the HUD, then the scene.
 */
package org.andengine.engine;

import java.util.ArrayList;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine {
	private static final int FRAMES_PER_SECOND_DEFAULT = 60;

	protected final Camera mCamera;
	protected Scene mScene;

	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();

	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final MusicManager mMusicManager = new MusicManager();
	private final GLState mGLState = new GLState();

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mFrameRunnable = this::onFrame;
	private boolean mRunning;
	private long mLastFrameTime;
	private long mScheduleStartTime;
	private long mScheduledFrames;

	public Engine(final EngineOptions pEngineOptions) {
		mCamera = pEngineOptions.getCamera();
	}

	/** Frames a second the engine runs at. */
	protected int getFramesPerSecond() {
		return FRAMES_PER_SECOND_DEFAULT;
	}

	// ---- running ----

	public synchronized void start() {
		if (!mRunning) {
			mRunning = true;
			mLastFrameTime = SystemClock.uptimeMillis();
			mScheduleStartTime = mLastFrameTime;
			mScheduledFrames = 0;
			scheduleNextFrame();
		}
	}

	public synchronized void stop() {
		if (mRunning) {
			mRunning = false;
			mHandler.removeCallbacks(mFrameRunnable);
		}
	}

	private void scheduleNextFrame() {
		final long now = SystemClock.uptimeMillis();
		mScheduledFrames++;
		long next = mScheduleStartTime + Math.round(mScheduledFrames * 1000.0 / getFramesPerSecond());
		if (next < now) {
			// Fell behind: count the frames again from now.
			mScheduleStartTime = now;
			mScheduledFrames = 1;
			next = now + Math.round(1000.0 / getFramesPerSecond());
		}
		mHandler.postAtTime(mFrameRunnable, next);
	}

	private void onFrame() {
		if (!mRunning) {
			return;
		}
		final long now = SystemClock.uptimeMillis();
		final float secondsElapsed = (now - mLastFrameTime) / 1000f;
		mLastFrameTime = now;
		// The next frame is due whatever this one does.
		scheduleNextFrame();
		onUpdate(secondsElapsed);
		onDrawFrame();
	}

	/** One frame of logic. */
	public void onUpdate(final float pSecondsElapsed) {
		final ArrayList<Runnable> runnables;
		synchronized (mUpdateThreadRunnables) {
			runnables = new ArrayList<Runnable>(mUpdateThreadRunnables);
			mUpdateThreadRunnables.clear();
		}
		for (final Runnable runnable : runnables) {
			runnable.run();
		}

		for (final IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
			if (mUpdateHandlers.contains(handler)) {
				handler.onUpdate(pSecondsElapsed);
			}
		}

		if (mScene != null) {
			mScene.onUpdate(pSecondsElapsed);
		}
		mCamera.onUpdate(pSecondsElapsed);
	}

	/** The draw pass: onManagedDraw down the scene, then the camera's HUD. */
	public void onDrawFrame() {
		if (mScene != null) {
			mScene.onDraw(mGLState, mCamera);
		}
		mCamera.onDrawHUD(mGLState);
	}

	/** Runs the runnable at the start of the next frame. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		synchronized (mUpdateThreadRunnables) {
			mUpdateThreadRunnables.add(pRunnable);
		}
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.remove(pUpdateHandler);
	}

	// ---- touch ----

	/**
	 * A touch on the view: view pixels become camera units by the width and height ratios. Each pointer the
	 * event concerns becomes a TouchEvent. Ignored while the engine is stopped.
	 */
	public boolean onTouch(final MotionEvent pMotionEvent, final float pViewWidth, final float pViewHeight) {
		if (!mRunning || mScene == null) {
			return false;
		}
		final float ratioX = mCamera.getSurfaceWidth() / pViewWidth;
		final float ratioY = mCamera.getSurfaceHeight() / pViewHeight;
		final int actionIndex = pMotionEvent.getActionIndex();
		switch (pMotionEvent.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				return onTouchPointer(pMotionEvent, actionIndex, TouchEvent.ACTION_DOWN, ratioX, ratioY);
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				return onTouchPointer(pMotionEvent, actionIndex, TouchEvent.ACTION_UP, ratioX, ratioY);
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_CANCEL:
				final int action = pMotionEvent.getActionMasked() == MotionEvent.ACTION_MOVE ? TouchEvent.ACTION_MOVE : TouchEvent.ACTION_CANCEL;
				boolean handled = false;
				for (int i = 0; i < pMotionEvent.getPointerCount(); i++) {
					handled |= onTouchPointer(pMotionEvent, i, action, ratioX, ratioY);
				}
				return handled;
			default:
				return false;
		}
	}

	private boolean onTouchPointer(final MotionEvent pMotionEvent, final int pPointerIndex, final int pAction,
			final float pRatioX, final float pRatioY) {
		final float surfaceX = pMotionEvent.getX(pPointerIndex) * pRatioX;
		final float surfaceY = pMotionEvent.getY(pPointerIndex) * pRatioY;
		return onTouchEvent(surfaceX, surfaceY, pAction, pMotionEvent.getPointerId(pPointerIndex), pMotionEvent);
	}

	/** A touch in camera units: the HUD sees it first (camera coordinates), then the scene (scene coordinates). */
	protected boolean onTouchEvent(final float pSurfaceX, final float pSurfaceY, final int pAction, final int pPointerID,
			final MotionEvent pMotionEvent) {
		final HUD hud = mCamera.getHUD();
		if (hud != null && hud.onSceneTouchEvent(new TouchEvent(pSurfaceX, pSurfaceY, pAction, pPointerID, pMotionEvent))) {
			return true;
		}
		final Scene scene = mScene;
		if (scene == null) {
			return false;
		}
		final float[] scenePoint = mCamera.convertSurfaceToSceneCoordinates(pSurfaceX, pSurfaceY);
		return scene.onSceneTouchEvent(new TouchEvent(scenePoint[0], scenePoint[1], pAction, pPointerID, pMotionEvent));
	}

	// ---- parts ----

	public Camera getCamera() { return mCamera; }
	public Scene getScene() { return mScene; }
	public void setScene(final Scene pScene) { mScene = pScene; }
	public TextureManager getTextureManager() { return mTextureManager; }
	public FontManager getFontManager() { return mFontManager; }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return mVertexBufferObjectManager; }
	public SoundManager getSoundManager() { return mSoundManager; }
	public MusicManager getMusicManager() { return mMusicManager; }
}
