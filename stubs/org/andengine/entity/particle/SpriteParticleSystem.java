/*
 * Stand-in for AndEngine's SpriteParticleSystem: a plain entity that keeps its emitter, rates,
 * initializers and modifiers; no particle is made or drawn.
 */
package org.andengine.entity.particle;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.emitter.IParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpriteParticleSystem extends Entity {
	private final IParticleEmitter mParticleEmitter;
	private final float mRateMinimum, mRateMaximum;
	private final int mParticlesMaximum;
	private final ITextureRegion mTextureRegion;
	private final List<IParticleInitializer<Sprite>> mParticleInitializers = new ArrayList<IParticleInitializer<Sprite>>();
	private final List<IParticleModifier<Sprite>> mParticleModifiers = new ArrayList<IParticleModifier<Sprite>>();

	public SpriteParticleSystem(final IParticleEmitter pParticleEmitter, final float pRateMinimum,
			final float pRateMaximum, final int pParticlesMaximum, final ITextureRegion pTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		mParticleEmitter = pParticleEmitter;
		mRateMinimum = pRateMinimum;
		mRateMaximum = pRateMaximum;
		mParticlesMaximum = pParticlesMaximum;
		mTextureRegion = pTextureRegion;
	}

	public void addParticleInitializer(final IParticleInitializer<Sprite> pParticleInitializer) {
		mParticleInitializers.add(pParticleInitializer);
	}

	public void addParticleModifier(final IParticleModifier<Sprite> pParticleModifier) {
		mParticleModifiers.add(pParticleModifier);
	}

	public IParticleEmitter getParticleEmitter() {
		return mParticleEmitter;
	}

	public float getRateMinimum() {
		return mRateMinimum;
	}

	public float getRateMaximum() {
		return mRateMaximum;
	}

	public int getParticlesMaximum() {
		return mParticlesMaximum;
	}

	public ITextureRegion getTextureRegion() {
		return mTextureRegion;
	}

	public List<IParticleInitializer<Sprite>> getParticleInitializers() {
		return mParticleInitializers;
	}

	public List<IParticleModifier<Sprite>> getParticleModifiers() {
		return mParticleModifiers;
	}
}
