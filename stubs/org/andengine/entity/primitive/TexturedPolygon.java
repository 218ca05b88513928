/* Stand-in for AndEngine's TexturedPolygon (a textured shape from vertex lists), written for this project: its size is the extent of its vertices. */
package org.andengine.entity.primitive;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TexturedPolygon extends Shape {
	public TexturedPolygon(final float pX, final float pY, final float[] pVertexX, final float[] pVertexY,
			final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, max(pVertexX), max(pVertexY), pVertexBufferObjectManager);
	}

	private static float max(final float[] pValues) {
		float max = 0;
		for (final float v : pValues) {
			max = Math.max(max, v);
		}
		return max;
	}
}
