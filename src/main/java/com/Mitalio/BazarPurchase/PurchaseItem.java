/*
 * Builds one shop entry in a purchase scene: a touchable sprite and, for coin packs, three labels
 * for the coin amount, the price and the bonus percentage. Each element compares
 * act.purchaseScene.currentTab with tabNum on every draw, so an item is visible and touchable only
 * while its tab is current. Releasing a touch passes purchaseID to the purchase helper's
 * makePurchase. Every created shape is added to the scene's dShape list.
 */
package com.Mitalio.BazarPurchase;

import com.Mitalio.salar.MainActivity;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;

public class PurchaseItem {
	Sprite sprite;
	Scene mScene;
	MainActivity act;
	ITextureRegion texture;

	int coin;
	int toman;
	int hedye;

	boolean isCoin;

	float x, y;
	/**
	 * The constructor does not set this, so it starts at 0 and the item shows on tab 0 until it is
	 * changed.
	 */
	int tabNum;

	/**
	 * Index passed to makePurchase, where it selects both the SKU and the reward.
	 */
	int purchaseID;

	public PurchaseItem(final MainActivity pAct, final Scene pScene,
			final float pX, final float pY,
			final ITextureRegion pTextureRegion, final int pPurchaseNum,
			boolean isCoin, int coin, int toman, int hedye) {

		this.isCoin = isCoin;
		this.coin = coin;
		this.toman = toman;
		this.hedye = hedye;

		act = pAct;
		x = pX;
		y = pY;
		texture = pTextureRegion;
		purchaseID = pPurchaseNum;
		mScene = pScene;
		sprite = new Sprite(pX, pY, texture, act.getVertexBufferObjectManager()) {

			@Override
			protected void onManagedDraw(GLState pGLState, Camera pCamera) {
				// Alpha is set on every frame instead of detaching the sprite, so switching tabs
				// needs no other call.
				if (act.purchaseScene.currentTab != tabNum)
					setAlpha(0);
				else
					setAlpha(1);
				super.onManagedDraw(pGLState, pCamera);
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// A touch on a hidden item returns false and buys nothing.
				if (act.purchaseScene.currentTab != tabNum)
					return false;

				if (pSceneTouchEvent.isActionUp()) {
					// A failure inside makePurchase is printed and swallowed, so the touch is
					// still handled and the click sound still plays.
					try {
						act.purchaseScene.purchaseHelper
								.makePurchase(purchaseID);
					} catch (Exception e) {
						e.printStackTrace();
					}
					act.musicPlayer.makeClickSound();
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		mScene.attachChild(sprite);
		mScene.registerTouchArea(sprite);

		if (isCoin) {
			Text coinTxt = new Text(pX + 85, pY + 24, act.priceFont, coin + "",
					act.getVertexBufferObjectManager()) {

				@Override
				protected void onManagedDraw(GLState pGLState, Camera pCamera) {
					// The text is emptied while the tab is hidden and rebuilt from the field on
					// each visible frame.
					if (act.purchaseScene.currentTab != tabNum)
						setText("");
					else
						setText(PurchaseItem.this.coin + "");
					super.onManagedDraw(pGLState, pCamera);
				}
			};
			mScene.attachChild(coinTxt);

			Text tomanTxt = new Text(pX + 85, pY + 70, act.priceFont, toman
					+ "", act.getVertexBufferObjectManager()) {

				@Override
				protected void onManagedDraw(GLState pGLState, Camera pCamera) {
					if (act.purchaseScene.currentTab != tabNum)
						setText("");
					else
						setText(PurchaseItem.this.toman + "");
					super.onManagedDraw(pGLState, pCamera);
				}
			};
			mScene.attachChild(tomanTxt);

			// Initial text reserves room for the longest label
			Text hedyeTxt = new Text(pX + 85, pY + 114, act.priceFont, 123456789
					+ "", act.getVertexBufferObjectManager()) {

				@Override
				protected void onManagedDraw(GLState pGLState, Camera pCamera) {
					if (act.purchaseScene.currentTab != tabNum)
						setText("");
					else
						setText(PurchaseItem.this.hedye + "%");
					super.onManagedDraw(pGLState, pCamera);
				}
			};
			mScene.attachChild(hedyeTxt);

			// Labels are created and tracked only for coin items, while the sprite below is
			// tracked for every item.
			act.purchaseScene.dShape.add(coinTxt);
			act.purchaseScene.dShape.add(tomanTxt);
			act.purchaseScene.dShape.add(hedyeTxt);
		}

		act.purchaseScene.dShape.add(sprite);

	}
}
