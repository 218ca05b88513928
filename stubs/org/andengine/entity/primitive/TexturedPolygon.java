/* Stand-in for AndEngine's TexturedPolygon (a textured shape from vertex lists), written for this project: its size is the extent of its vertices. */
package org.andengine.entity.primitive;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TexturedPolygon extends Shape {
	protected final float[] mVertexX, mVertexY;
	protected final ITextureRegion mTextureRegion;

	public TexturedPolygon(final float pX, final float pY, final float[] pVertexX, final float[] pVertexY,
			final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, max(pVertexX), max(pVertexY), pVertexBufferObjectManager);
		mVertexX = pVertexX;
		mVertexY = pVertexY;
		mTextureRegion = pTextureRegion;
	}

	public float[] getVertexX() { return mVertexX; }
	public float[] getVertexY() { return mVertexY; }
	public ITextureRegion getTextureRegion() { return mTextureRegion; }

	private static float max(final float[] pValues) {
		float max = 0;
		for (final float v : pValues) {
			max = Math.max(max, v);
		}
		return max;
	}
}
