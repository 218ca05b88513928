/*
 * Text that shows its content only on its own tab. Each draw restores the saved bufferText on the
 * active tab and clears the text on any other tab. setText saves every non-empty string, so
 * clearing the text does not lose it.
 */
package com.Mitalio.Tab;

import com.Mitalio.salar.MainActivity;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.exception.OutOfCharactersException;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TabText extends Text{
	
	String bufferText;
	MainActivity act;
	Tab tabClass;
	int tab;
	public TabText(MainActivity act, float pX, float pY, Font pFont, String pText,
			int pTab, Tab pTabClass,
			VertexBufferObjectManager pTextVertexBufferObject) {
		super(pX, pY, pFont, pText, pTextVertexBufferObject);
		this.bufferText = pText;
		this.act = act;
		this.tab = pTab;
		this.tabClass = pTabClass;
	}
	@Override
	protected void onManagedDraw(GLState pGLState, Camera pCamera) {
		if(tabClass.getCurrentTab() == tab){
			// On the active tab the text cannot be cleared from outside. An empty setText is not
			// saved, so the next frame restores the last non-empty value.
			setText(bufferText);
		}
		else{
			setText("");
		}
		super.onManagedDraw(pGLState, pCamera);
		  }
	// remembers the last non-empty text so it can be restored when the tab is shown again
	@Override
	public void setText(CharSequence pText) throws OutOfCharactersException {
		if(pText.toString().length() > 0){
			bufferText = pText.toString();
		}
		super.setText(pText);
	}

}
