/* Stand-in for AndEngine's TextureManager, written for this project: keeps the set of loaded textures. */
package org.andengine.opengl.texture;

import java.util.LinkedHashSet;
import java.util.Set;

public class TextureManager {
	private final Set<ITexture> mLoadedTextures = new LinkedHashSet<ITexture>();

	public boolean loadTexture(final ITexture pTexture) {
		return mLoadedTextures.add(pTexture);
	}

	public boolean unloadTexture(final ITexture pTexture) {
		return mLoadedTextures.remove(pTexture);
	}

	public int getLoadedTextureCount() {
		return mLoadedTextures.size();
	}
}
