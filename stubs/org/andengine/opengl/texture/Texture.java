/* Stand-in for AndEngine's Texture base class, written for this project: size, options and a loaded flag kept by the texture manager. */
package org.andengine.opengl.texture;

public abstract class Texture implements ITexture {
	protected final TextureManager mTextureManager;
	protected final TextureOptions mTextureOptions;
	protected boolean mLoadedToHardware;

	protected Texture(final TextureManager pTextureManager, final TextureOptions pTextureOptions) {
		mTextureManager = pTextureManager;
		mTextureOptions = pTextureOptions == null ? TextureOptions.DEFAULT : pTextureOptions;
	}

	@Override public TextureOptions getTextureOptions() { return mTextureOptions; }
	@Override public boolean isLoadedToHardware() { return mLoadedToHardware; }

	@Override
	public void load() {
		mLoadedToHardware = true;
		if (mTextureManager != null) {
			mTextureManager.loadTexture(this);
		}
	}

	@Override
	public void unload() {
		mLoadedToHardware = false;
		if (mTextureManager != null) {
			mTextureManager.unloadTexture(this);
		}
	}
}
