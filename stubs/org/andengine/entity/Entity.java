/*
 * Stand-in for AndEngine's Entity, written for this project: position (top-left, y down), rotation and
 * scale about their centres, colour and alpha, z-index, parent and children, update handlers and entity
 * modifiers. Nothing is drawn; the draw pass only calls onManagedDraw down the tree.
 */
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.util.GLState;
import org.andengine.util.color.Color;

/**
 * Keeps position, rotation, scale, colour, the child tree and the per-frame hooks as plain fields,
 * and an update runs the modifiers, then the handlers, then the children. Unlike AndEngine's
 * Entity, it has no visible or ignore-update flag and no skew.
 */
public class Entity implements IEntity {
	protected float mX, mY;
	protected float mRotation;
	protected float mRotationCenterX, mRotationCenterY;
	protected float mScaleX = 1, mScaleY = 1;
	protected final Color mColor = new Color(1, 1, 1, 1);
	protected int mZIndex;
	protected IEntity mParent;
	protected ArrayList<IEntity> mChildren;
	protected final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	protected final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();
	protected boolean mDisposed;

	public Entity() {
		this(0, 0);
	}

	public Entity(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	// ---- position, rotation, scale ----

	public float getX() { return mX; }
	public float getY() { return mY; }

	@Override
	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public float getRotation() { return mRotation; }
	@Override public void setRotation(final float pRotation) { mRotation = pRotation; }
	public float getRotationCenterX() { return mRotationCenterX; }
	public float getRotationCenterY() { return mRotationCenterY; }

	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
		mRotationCenterX = pRotationCenterX;
		mRotationCenterY = pRotationCenterY;
	}

	@Override public void setScale(final float pScale) { setScale(pScale, pScale); }

	public void setScale(final float pScaleX, final float pScaleY) {
		mScaleX = pScaleX;
		mScaleY = pScaleY;
	}

	/**
	 * Fixed at 0 in this stub, and there is no setter, whereas AndEngine's Entity returns a scale
	 * centre set through setScaleCenter; Shape overrides both getters with its middle.
	 */
	public float getScaleCenterX() { return 0; }
	public float getScaleCenterY() { return 0; }

	// ---- colour ----

	public Color getColor() { return mColor; }
	public void setColor(final Color pColor) { mColor.set(pColor); }
	public void setColor(final float pRed, final float pGreen, final float pBlue) { mColor.set(pRed, pGreen, pBlue); }
	@Override public float getAlpha() { return mColor.getAlpha(); }
	public void setAlpha(final float pAlpha) { mColor.setAlpha(pAlpha); }

	// ---- z-index ----

	@Override public int getZIndex() { return mZIndex; }
	public void setZIndex(final int pZIndex) { mZIndex = pZIndex; }

	// ---- parent and children ----

	@Override public boolean hasParent() { return mParent != null; }
	@Override public IEntity getParent() { return mParent; }
	@Override public void setParent(final IEntity pEntity) { mParent = pEntity; }
	public int getChildCount() { return mChildren == null ? 0 : mChildren.size(); }
	public IEntity getChildByIndex(final int pIndex) { return mChildren.get(pIndex); }

	public void attachChild(final IEntity pEntity) throws IllegalStateException {
		if (pEntity == null) {
			throw new IllegalArgumentException("pEntity must not be null");
		}
		if (pEntity.hasParent()) {
			throw new IllegalStateException("pEntity already has a parent: '" + pEntity.getParent().getClass().getSimpleName()
					+ "'. New parent: '" + getClass().getSimpleName() + "'!");
		}
		if (mChildren == null) {
			mChildren = new ArrayList<IEntity>(4);
		}
		mChildren.add(pEntity);
		pEntity.setParent(this);
		pEntity.onAttached();
	}

	@Override
	public boolean detachChild(final IEntity pEntity) {
		if (mChildren == null || !mChildren.remove(pEntity)) {
			return false;
		}
		pEntity.setParent(null);
		pEntity.onDetached();
		return true;
	}

	public void detachChildren() {
		if (mChildren == null) {
			return;
		}
		final ArrayList<IEntity> children = new ArrayList<IEntity>(mChildren);
		mChildren.clear();
		for (final IEntity child : children) {
			child.setParent(null);
			child.onDetached();
		}
	}

	public boolean detachSelf() {
		final IEntity parent = mParent;
		return parent != null && parent.detachChild(this);
	}

	/** Orders the children by z-index; equal indices keep their order. */
	public void sortChildren() {
		if (mChildren != null) {
			Collections.sort(mChildren, (a, b) -> Integer.compare(a.getZIndex(), b.getZIndex()));
		}
	}

	@Override public void onAttached() { }
	@Override public void onDetached() { }

	// ---- update handlers and modifiers ----

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return mUpdateHandlers.remove(pUpdateHandler);
	}

	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		mEntityModifiers.add(pEntityModifier);
	}

	// ---- the frame ----

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		onManagedUpdate(pSecondsElapsed);
	}

	/** Runs the entity modifiers, the update handlers and the children; each over a copy, so they may change meanwhile. */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if (!mEntityModifiers.isEmpty()) {
			for (final IEntityModifier modifier : new ArrayList<IEntityModifier>(mEntityModifiers)) {
				if (!mEntityModifiers.contains(modifier)) {
					continue;
				}
				modifier.onUpdate(pSecondsElapsed, this);
				if (modifier.isFinished()) {
					mEntityModifiers.remove(modifier);
				}
			}
		}
		if (!mUpdateHandlers.isEmpty()) {
			for (final IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
				if (mUpdateHandlers.contains(handler)) {
					handler.onUpdate(pSecondsElapsed);
				}
			}
		}
		if (mChildren != null && !mChildren.isEmpty()) {
			for (final IEntity child : new ArrayList<IEntity>(mChildren)) {
				if (child.getParent() == this) {
					child.onUpdate(pSecondsElapsed);
				}
			}
		}
	}

	@Override
	public void onDraw(final GLState pGLState, final Camera pCamera) {
		onManagedDraw(pGLState, pCamera);
	}

	/** Calls draw for the entity itself, then passes the draw on to the children. */
	protected void onManagedDraw(final GLState pGLState, final Camera pCamera) {
		// The entity is always drawn before all of its children, and no transformation is applied.
		// AndEngine instead applies the entity's transformation first and draws children with a
		// negative z-index before the entity itself.
		draw(pGLState, pCamera);
		if (mChildren != null && !mChildren.isEmpty()) {
			for (final IEntity child : new ArrayList<IEntity>(mChildren)) {
				if (child.getParent() == this) {
					child.onDraw(pGLState, pCamera);
				}
			}
		}
	}

	/** Where an entity would render itself; nothing is rendered. */
	protected void draw(final GLState pGLState, final Camera pCamera) {
	}

	@Override
	public void reset() {
		// Children are left untouched here, whereas AndEngine's reset also resets each child.
		mRotation = 0;
		mScaleX = mScaleY = 1;
		mColor.set(1, 1, 1, 1);
		for (final IEntityModifier modifier : mEntityModifiers) {
			modifier.reset();
		}
	}

	// ---- coordinates ----

	/** {a, b, c, d, tx, ty}: position, then rotation about its centre, then scale about its centre. */
	public float[] getLocalToParentTransformation() {
		// scale about (scx, scy)
		final float scx = getScaleCenterX(), scy = getScaleCenterY();
		float a = mScaleX, b = 0, c = 0, d = mScaleY;
		float tx = scx - mScaleX * scx, ty = scy - mScaleY * scy;
		// rotate about (rcx, rcy), degrees, clockwise on screen (y down)
		if (mRotation != 0) {
			final float rcx = getRotationCenterX(), rcy = getRotationCenterY();
			final double rad = Math.toRadians(mRotation);
			final float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
			final float na = cos * a - sin * b, nb = sin * a + cos * b;
			final float nc = cos * c - sin * d, nd = sin * c + cos * d;
			final float ntx = cos * (tx - rcx) - sin * (ty - rcy) + rcx;
			final float nty = sin * (tx - rcx) + cos * (ty - rcy) + rcy;
			a = na; b = nb; c = nc; d = nd; tx = ntx; ty = nty;
		}
		return new float[] { a, b, c, d, tx + mX, ty + mY };
	}

	public float[] getLocalToSceneTransformation() {
		float[] m = getLocalToParentTransformation();
		if (this instanceof org.andengine.entity.scene.Scene) {
			return m;
		}
		// Up to and including the scene (the root of scene coordinates).
		for (IEntity p = mParent; p != null; p = p instanceof org.andengine.entity.scene.Scene ? null : p.getParent()) {
			if (!(p instanceof Entity)) {
				break;
			}
			final float[] q = ((Entity) p).getLocalToParentTransformation();
			m = new float[] { q[0] * m[0] + q[2] * m[1], q[1] * m[0] + q[3] * m[1],
					q[0] * m[2] + q[2] * m[3], q[1] * m[2] + q[3] * m[3],
					q[0] * m[4] + q[2] * m[5] + q[4], q[1] * m[4] + q[3] * m[5] + q[5] };
		}
		return m;
	}

	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		final float[] m = getLocalToSceneTransformation();
		return new float[] { m[0] * pX + m[2] * pY + m[4], m[1] * pX + m[3] * pY + m[5] };
	}

	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final float[] m = getLocalToSceneTransformation();
		final float det = m[0] * m[3] - m[2] * m[1];
		if (det == 0) {
			return new float[] { Float.NaN, Float.NaN };
		}
		final float x = pX - m[4], y = pY - m[5];
		return new float[] { (m[3] * x - m[2] * y) / det, (-m[1] * x + m[0] * y) / det };
	}

	@Override
	public float[] getSceneCenterCoordinates() {
		return convertLocalToSceneCoordinates(0, 0);
	}

	// ---- disposal ----

	public boolean isDisposed() { return mDisposed; }

	public void dispose() {
		mDisposed = true;
	}
}
