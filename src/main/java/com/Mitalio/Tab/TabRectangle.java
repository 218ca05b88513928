/*
 * A rectangle that is visible only while its tab is the selected one, because its alpha is reset
 * on every draw. isHide keeps it transparent even on its own tab.
 */
package com.Mitalio.Tab;

import com.Mitalio.salar.MainActivity;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.util.GLState;

public class TabRectangle extends Rectangle{
	MainActivity act;
	Tab tabClass;
	int tab;
	public TabRectangle(MainActivity activity, float pX, float pY, float pWidth,
                             float pHeight, int tab, Tab tabClass) {
			super(pX, pY, pWidth, pHeight, activity.getVertexBufferObjectManager());
			this.act = activity;
			this.tab = tab;
			this.tabClass = tabClass;
			}
	public boolean isHide = false;
	@Override
	protected void onManagedDraw(GLState pGLState, Camera pCamera) {
			// The alpha is forced every frame, so any setAlpha call made elsewhere is overwritten
			// at the next draw.
			if(tabClass.getCurrentTab() == tab){
				if(isHide) setAlpha(0);
				else setAlpha(1);
			}
			else{
				setAlpha(0);
			}
			
			   super.onManagedDraw(pGLState, pCamera);
			  }

}
