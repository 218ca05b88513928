/*
 * Pairs an image sprite with a text label and keeps them acting as one unit. The constructor
 * places the two side by side and adds both to the scene manager's dShape list. attachChild and
 * detachSelf add or remove both from a scene together. Each registerEntityModifier overload gives
 * the sprite the modifier and the text a deep copy of it, so both animate alike. With leftToRight
 * the text starts after the image width plus padding; otherwise the text sits at X and the sprite
 * is moved to its right on every draw.
 */
package com.Mitalio.ImageText;

import com.Mitalio.salar.MainActivity;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.EntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;

public class ImageText {

	public Text mText;
	public Sprite mSprite;
	public ITextureRegion texture;
	String text;
	MainActivity act;
	Font font;
	float padding;
	float X, Y;
	public ImageText(MainActivity act, float X, float Y, ITextureRegion texture, Font font, String text, float padding, boolean leftToRight)
	{
		this.act = act;
		this.X = X;
		this.Y = Y;
		this.texture = texture;
		this.font = font;
		this.text = text;
		this.padding = padding;
		
		if(leftToRight)
		{
			this.mSprite = new Sprite(X, Y, this.texture, act.getVertexBufferObjectManager());
			// The text starts after the image plus the gap; for example, X 10, a 32-wide texture
			// and padding 4 put the text at x 46.
			this.mText = new Text(this.texture.getWidth() + X + padding, Y, font, text, act.getVertexBufferObjectManager());
		}
		else
		{
			// image is kept to the right of the text as the text width changes
			this.mSprite = new Sprite(X, Y, this.texture, act.getVertexBufferObjectManager()){
				@Override
				protected void onManagedDraw(GLState pGLState, Camera pCamera) {
					// Runs before every draw, so the sprite follows the text's current width. For
					// example, X 100, padding 5 and a text 60 wide put the sprite at 165. mText is
					// assigned only after this sprite is created, so the sprite must not be drawn
					// before the constructor returns.
					setPosition(padding + ImageText.this.X + mText.getWidth(), getY());
					super.onManagedDraw(pGLState, pCamera);
				}
			};
			this.mText = new Text(X, Y, font, text, act.getVertexBufferObjectManager());
		}
		act.sceneManager.dShape.add(this.mSprite);
		act.sceneManager.dShape.add(this.mText);
	}
	
	public void attachChild(Scene scene)
	{
		scene.attachChild(mSprite);
		scene.attachChild(mText);
	}
	
	public void detachSelf()
	{
		mSprite.detachSelf();
		mText.detachSelf();
	}
	
	/**
	 * The sprite gets the modifier and the text a copy of it, since a modifier keeps its own progress.
	 */
	public void registerEntityModifier(EntityModifier m)
	{
		mSprite.registerEntityModifier(m);
		mText.registerEntityModifier(m.deepCopy());
	}
	
	public void registerEntityModifier(ScaleModifier m)
	{
		mSprite.registerEntityModifier(m);
		mText.registerEntityModifier(m.deepCopy());
	}
	
	public void registerEntityModifier(RotationModifier m)
	{
		mSprite.registerEntityModifier(m);
		mText.registerEntityModifier(m.deepCopy());
	}
	
	public void registerEntityModifier(MoveModifier m)
	{
		mSprite.registerEntityModifier(m);
		mText.registerEntityModifier(m.deepCopy());
	}
	
	/**
	 * Only the label is tinted; the sprite keeps its own color.
	 */
	public void setColor(float r, float g, float b)
	{
		mText.setColor(r, g, b);
	}
	
	public void setText(String s) 
	{
		mText.setText(s);
	}
	
	/**
	 * Reports only the sprite's parent; attachChild puts the sprite and the text on the same
	 * scene.
	 */
	public IEntity getParent()
	{
		return mSprite.getParent();
	}
	
	public void hide()
	{
		// Hides the pair without detaching it, so both stay in their scene. The text comes back
		// through setText, but the sprite's alpha has to be raised again on mSprite directly.
		mSprite.setAlpha(0f);
		mText.setText("");
	}
}
