/* Stand-in for AndEngine's IEntity, written for this project: a node of the scene graph. */
package org.andengine.entity;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.opengl.util.GLState;

public interface IEntity extends IUpdateHandler {
	void setPosition(float pX, float pY);
	void setRotation(float pRotation);
	void setScale(float pScale);
	float getAlpha();
	int getZIndex();

	boolean hasParent();
	IEntity getParent();
	void setParent(IEntity pEntity);
	boolean detachChild(IEntity pEntity);
	void onAttached();
	void onDetached();

	/** Runs one frame of logic: modifiers, update handlers, then the children. */
	void onUpdate(float pSecondsElapsed);
	/** The draw pass: calls onManagedDraw. */
	void onDraw(GLState pGLState, Camera pCamera);

	/** The entity's centre (a shape's middle, otherwise its origin) in scene coordinates. */
	float[] getSceneCenterCoordinates();
}
