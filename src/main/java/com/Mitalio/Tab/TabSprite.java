/*
 * A sprite shown only while its tab number matches the shared Tab's current tab, by setting its
 * alpha to 1 or 0 before each draw.
 */
package com.Mitalio.Tab;

import com.Mitalio.salar.MainActivity;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TabSprite extends Sprite{
	MainActivity act;
	Tab tabClass;
	int tab;
	public TabSprite(MainActivity acti, float pX, float pY,
			ITextureRegion pTextureRegion, int tab, Tab tabClass,
			VertexBufferObjectManager pSpriteVertexBufferObject) {
		super(pX, pY, pTextureRegion, pSpriteVertexBufferObject);
		act = acti;
		this.tab = tab;
		this.tabClass = tabClass;
	}
	@Override
	protected void onManagedDraw(GLState pGLState, Camera pCamera) {
		// Because this runs every frame, any alpha set elsewhere, such as by a fade modifier, is
		// replaced before the sprite is drawn.
		if(tabClass.getCurrentTab() == tab){
			setAlpha(1);
		}
		else{
			setAlpha(0);
		}
		   super.onManagedDraw(pGLState, pCamera);
		  }

}
