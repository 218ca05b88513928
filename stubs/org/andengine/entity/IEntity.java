/* Stand-in for AndEngine's IEntity, written for this project: a node of the scene graph. */
package org.andengine.entity;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.util.GLState;
import org.andengine.util.color.Color;

public interface IEntity extends IUpdateHandler {
	float getX();
	float getY();
	void setX(float pX);
	void setY(float pY);
	void setPosition(float pX, float pY);

	float getRotation();
	void setRotation(float pRotation);
	float getRotationCenterX();
	float getRotationCenterY();
	void setRotationCenter(float pRotationCenterX, float pRotationCenterY);

	float getScaleX();
	float getScaleY();
	void setScale(float pScale);
	void setScale(float pScaleX, float pScaleY);
	float getScaleCenterX();
	float getScaleCenterY();
	void setScaleCenter(float pScaleCenterX, float pScaleCenterY);

	Color getColor();
	void setColor(Color pColor);
	void setColor(float pRed, float pGreen, float pBlue);
	void setColor(float pRed, float pGreen, float pBlue, float pAlpha);
	float getAlpha();
	void setAlpha(float pAlpha);

	boolean isVisible();
	void setVisible(boolean pVisible);
	boolean isIgnoreUpdate();
	void setIgnoreUpdate(boolean pIgnoreUpdate);

	int getZIndex();
	void setZIndex(int pZIndex);
	int getTag();
	void setTag(int pTag);
	Object getUserData();
	void setUserData(Object pUserData);

	boolean hasParent();
	IEntity getParent();
	void setParent(IEntity pEntity);
	int getChildCount();
	IEntity getChildByIndex(int pIndex);
	void attachChild(IEntity pEntity) throws IllegalStateException;
	boolean detachChild(IEntity pEntity);
	void detachChildren();
	boolean detachSelf();
	void sortChildren();
	void onAttached();
	void onDetached();

	void registerUpdateHandler(IUpdateHandler pUpdateHandler);
	boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler);
	void clearUpdateHandlers();
	void registerEntityModifier(IEntityModifier pEntityModifier);
	boolean unregisterEntityModifier(IEntityModifier pEntityModifier);
	void clearEntityModifiers();

	/** Runs one frame of logic: modifiers, update handlers, then the children. */
	void onUpdate(float pSecondsElapsed);
	/** The draw pass: calls onManagedDraw when visible. */
	void onDraw(GLState pGLState, Camera pCamera);

	float[] convertLocalToSceneCoordinates(float pX, float pY);
	float[] convertSceneToLocalCoordinates(float pX, float pY);
	/** The 6 values {a, b, c, d, tx, ty} of x' = a x + c y + tx, y' = b x + d y + ty from local to scene. */
	float[] getLocalToSceneTransformation();
	/** The entity's centre (a shape's middle, otherwise its origin) in scene coordinates. */
	float[] getSceneCenterCoordinates();

	boolean isDisposed();
	void dispose();
}
