/*
 * A purchasable color choice on a tabbed screen. The rectangle itself is drawn fully transparent.
 * setTextures builds a swatch sprite, a price badge and a price text on the upgrade scene.
 * Touching the swatch on the active tab buys the color if it is locked and affordable, saves the
 * unlock and the chosen color in the database, and applies both colors to the selector and the two
 * preview sprites. setTextures must run before the first draw, because onManagedDraw uses
 * colorSprite and priceSprite.
 */
package com.Mitalio.Tab;

import android.util.Log;

import com.Mitalio.salar.MainActivity;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.util.color.Color;

public class TabColorRectangle extends TabRectangle{
	public TabColorRectangle(MainActivity activity, Scene mScene, float pX,
			float pY, float pWidth, float pHeight, int tab, Tab tabClass, Sprite change1, Sprite change2, Color color1, Color color2, int ID) {
		super(activity, pX, pY, pWidth, pHeight, tab, tabClass);
		id = ID;
		changableSprite1 = change1;
		changableSprite2 = change2;
		c1 = color1;
		act.sceneManager.dShape.add(this);
		mScene.attachChild(this);
		mScene.registerTouchArea(this);
		c2 = color2;
		// The unlock state is stored per car and color id, and the price is looked up by color id.
		this.isUnlocked = this.act.db.getColorUnlock(act.selector.carNum, id);
		Log.e("Tag", "ColorID : " + id + " unlock = " + this.isUnlocked);
		price = act.prices.colorPrices[id];
		// isHide must stay true: TabRectangle's draw would otherwise set the alpha back to 1 on
		// the active tab.
		isHide = true;
	}
	public void setChangeableSprite(Sprite change1, Sprite change2){
		changableSprite1 = change1;
		changableSprite2 = change2;
	}
	public void setTextures(ITextureRegion pSprite, ITextureRegion pSprite2) {
		colorSpriteTexture = pSprite2;
		priceSpriteTexture = pSprite;
		colorSprite = new Sprite(getX(), getY(), colorSpriteTexture, act.getVertexBufferObjectManager()){
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// buy the color if still locked, then apply it to the car
				if(pSceneTouchEvent.isActionUp() && tabClass.getCurrentTab() == tab){
					// Touches are ignored while upgradeSceneBuyer1 is active.
					if(act.sceneManager.upgradeSceneBuyer1.isActive) return false;
					if(!isUnlocked){
						// A locked color costs money only when the player can afford it. For
						// example, price 500 with money 300 does nothing, while money 500 buys it
						// and leaves 0.
						if(price > act.money) return false;
						act.setMoney(act.money - price, true);
						isUnlocked = true;
						// The unlock is stored as the string "true".
						act.db.setColorUnlock(act.selector.carNum, id, "true");
					}
					// This runs for owned colors too, so touching an already unlocked color just
					// selects it.
					act.db.setColorFromCar(act.selector.carNum, id);
					act.selector.setBodyColor(c1);
					act.selector.carBodyShadeColor = c2;
					changableSprite1.setColor(c1);
					changableSprite2.setColor(c2);
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
			
		};
		this.act.sceneManager.upgradeScene1.registerTouchArea(colorSprite);
		// The badge sits 6 px right of the swatch and 10 px lower; the price text goes another 10
		// px right and 2 px down from the badge.
		priceSprite = new Sprite(getX() + colorSpriteTexture.getWidth() + 6.0f, getY() + 10.0f, priceSpriteTexture,
				act.getVertexBufferObjectManager());
		act.sceneManager.upgradeScene1.attachChild(colorSprite);
		act.sceneManager.upgradeScene1.attachChild(priceSprite);
		colorSprite.setColor(c1);
		priceText = new TabText(act, priceSprite.getX() + 10, priceSprite.getY() + 2f, act.levelFont, price+"",
				this.tab, tabClass, this.getVertexBufferObjectManager()){
			@Override
			protected void onManagedDraw(GLState pGLState, Camera pCamera) {
				// Set every frame, so the label switches to "-" right after a purchase.
				if(TabColorRectangle.this.isUnlocked)
					setText("-");
				else
					setText(price+"");
				super.onManagedDraw(pGLState, pCamera);
			}
		};
		act.sceneManager.upgradeScene1.attachChild(priceText);
	}
	int price;
	Sprite colorSprite;
	Sprite priceSprite;
	TabText priceText;
	Sprite changableSprite1;
	Sprite changableSprite2;
	Color c1, c2;
	ITextureRegion colorSpriteTexture, priceSpriteTexture;
	int id;
	boolean isUnlocked;
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	@Override
	protected void onManagedDraw(GLState pGLState, Camera pCamera) {
		if(tabClass.getCurrentTab() != tab){
			colorSprite.setAlpha(0);
			priceSprite.setAlpha(0);
		}
		else{
			// The swatch and badge opacity follows the alpha of c1.
			colorSprite.setAlpha(c1.getAlpha());
			priceSprite.setAlpha(c1.getAlpha());
		}
		if(isUnlocked) setRotation(0);
		else setRotation(45);
		// The super call then runs TabRectangle's visibility pass, which leaves the alpha at 0
		// only because isHide is true.
		setAlpha(0);
		super.onManagedDraw(pGLState, pCamera);
	}
}
