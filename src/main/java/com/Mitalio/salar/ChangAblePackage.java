/*
 * Builds a row of selectable items (cars, maps or wheels, chosen by the isMap and isWheel flags),
 * where the current item is the one whose slot holds the camera's center. The constructor copies
 * lock states and prices. loadResources must run next, then create lays the items out with lock,
 * price, purchase and record overlays, and run starts a per-frame handler. Overlay draw overrides
 * read the shared isLocked, prices and distanceRecord arrays on every frame and work out the
 * current item from the camera, so a change to isLocked shows on the next draw. Every texture and
 * shape is also added to the scene manager's dTexture and dShape lists.
 */
package com.Mitalio.salar;

import com.Mitalio.Sorter.Sorter;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.io.in.IInputStreamOpener;
import org.andengine.util.debug.Debug;

public class ChangAblePackage {

	MainActivity activity;
	Scene mScene;
	SmoothCamera mCamera;
	int numberOfSprites;
	public Sprite[] mSprite;
	ITextureRegion[] textureRegion;
	/**
	 * Holds one of UNLOCK, LOCK or PURCHASE per item, and is read by overlays on every frame.
	 */
	public int[] isLocked;
	public Rectangle[] lockRectangle;
	public int[] prices;
	int[] distanceRecord;
	/**
	 * Per item, the shapes that sit in its slot: the item sprite plus any lock, overlay or bazaar
	 * sprites added in create.
	 */
	public MoveList[] moveShapes;
	ITextureRegion lockedTextureRegion;
	ITextureRegion bazaarLockTextureRegion;
	ITextureRegion priceTextureRegion;
	ITextureRegion distanceRecordTextureRegion;
	public Sprite priceSprite;
	public Text priceText;
	public static int UNLOCK = 0;
	public static int LOCK = 1;
	public static int PURCHASE = 2;
	float firstX;
	float firstY;
	int current = 0;
	/**
	 * Gap in pixels between slots, so item i starts at x = i * (padding + width).
	 */
	float padding = 30;

	boolean isChasing = false;

	public boolean isDone = false;
	/**
	 * Set at the end of create; until then getCurrent divides by padding alone.
	 */
	float widthSize;
	float touchX=0, touchY=0;

	boolean touchInNextArea=false;
	boolean isFirstTouch = false;

	boolean isCameraMoving = false;

	/**
	 * we need to give them scene object and the object list size
	 * 
	 * @param pScene
	 * @param size
	 */
	public ChangAblePackage(MainActivity act, Scene pScene,
			SmoothCamera pCamera, int size, int[] pIsLocked, int[] pPrices) {
		activity = act;
		mScene = pScene;
		mCamera = pCamera;
		numberOfSprites = size;
		mSprite = new Sprite[size];
		textureRegion = new ITextureRegion[size];
		isLocked = new int[size];
		lockRectangle = new Rectangle[size];
		prices = new int[size];
		distanceRecord = new int[size];
		moveShapes = new MoveList[size];
		for (int i = 0; i < size; i++)
			moveShapes[i] = new MoveList();
		// pIsLocked and pPrices must have at least size entries, or the copy throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < size; i++) {
			isLocked[i] = pIsLocked[i];
			prices[i] = pPrices[i];
		}

	}

	/**
	 * we need to load resources before create()
	 */
	public void loadResources(final String add, boolean isMap, boolean isWheel) {
		try {
			// Car mode is taken when neither flag is set.
			boolean isCar = !isMap && !isWheel;
			for (int i = 0; i < numberOfSprites; i++) {

				String name = String.valueOf(i + 1);
				// Car images are named by the number in Sorter.carPos[i + 1], while maps and
				// wheels use i + 1, so with add "x/" item 0 opens "x/1.png".
				if (isCar)
					name = String.valueOf(Sorter.carPos[i + 1]);
				final String assetName = name;

				ITexture texture = new BitmapTexture(
						activity.getTextureManager(),
						new IInputStreamOpener() {

							@Override
							public InputStream open() throws IOException {

								return activity.getAssets().open(add + assetName + ".png");
							}
						});

				texture.load();
				textureRegion[i] = TextureRegionFactory
						.extractFromTexture(texture);
				activity.sceneManager.dTexture.add(texture);

				// Cars and maps also get a name image from add + "n" + name + ".png", shown only
				// while its item is current.
				if (isCar || isMap) {
					ITexture texture1 = new BitmapTexture(
							activity.getTextureManager(),
							new IInputStreamOpener() {

								@Override
								public InputStream open() throws IOException {

									return activity.getAssets().open(
											add + "n" + assetName + ".png");
								}
							});

					texture1.load();

					ITextureRegion tmp = TextureRegionFactory
							.extractFromTexture(texture1);
					final int index = i;
					Sprite nameSprite = new Sprite(300, 315, tmp,
							activity.getVertexBufferObjectManager()) {

						@Override
						protected void onManagedDraw(GLState pGLState,
								Camera pCamera) {

							// The position is reset relative to the camera on every frame, so the
							// name stays at a fixed screen spot while the row scrolls.
							this.setPosition(
									activity.cam.getXMin() + 290,
									activity.cam.getYMin() + 315);

							int cur = getCurrent();
							if (cur == index) {
								this.setAlpha(1);
							} else {
								this.setAlpha(0);
							}
							super.onManagedDraw(pGLState, pCamera);
						}
					};
					mScene.attachChild(nameSprite);

					activity.sceneManager.dTexture.add(texture1);
					activity.sceneManager.dShape.add(nameSprite);

				}
				if (isCar) {
					ITexture texture1 = new BitmapTexture(
							activity.getTextureManager(),
							new IInputStreamOpener() {

								@Override
								public InputStream open() throws IOException {

									return activity.getAssets().open(
											add + "bazaar.png");
								}
							});

					texture1.load();
					activity.sceneManager.dTexture.add(texture1);
					bazaarLockTextureRegion = TextureRegionFactory
							.extractFromTexture(texture1);
				}
			}

			ITexture lockTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {

						@Override
						public InputStream open() throws IOException {

							return activity.getAssets()
									.open("gfx/lock.png");
						}
					});

			ITexture priceTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {

						@Override
						public InputStream open() throws IOException {

							return activity.getAssets().open(
									"gfx/price.png");
						}
					});

			priceTexture.load();
			lockTexture.load();
			lockedTextureRegion = TextureRegionFactory
					.extractFromTexture(lockTexture);
			priceTextureRegion = TextureRegionFactory
					.extractFromTexture(priceTexture);
			activity.sceneManager.dTexture.add(lockTexture);

			activity.sceneManager.dTexture.add(priceTexture);
			// Only maps need the distance image that create uses for the record overlay.
			if (isMap) {
				ITexture distTexture = new BitmapTexture(
						activity.getTextureManager(),
						new IInputStreamOpener() {

							@Override
							public InputStream open() throws IOException {

								return activity.getAssets().open(
										"mapselect/distance.png");
							}
						});

				distTexture.load();
				activity.sceneManager.dTexture.add(distTexture);
				distanceRecordTextureRegion = TextureRegionFactory
						.extractFromTexture(distTexture);
			}
		} catch (final IOException e) {
			// Loading stops at the first asset that fails, and regions not yet assigned stay null.
			Debug.e(e);
		}
	}

	public void loadNames() {

	}

	/**
	 * create the necessaries list of object Note: we need current! number of
	 * element unlocked! Y position
	 * 
	 * @param curr
	 */
	public void create(int curr, boolean isMap, boolean isWheel) {
		touchInNextArea = false;
		// Slot spacing uses the first item's width for all items.
		final float width = textureRegion[0].getWidth();

		// price part
		priceText = new Text(330, 360, activity.priceFont, "100000",
				activity.getVertexBufferObjectManager()) {

			@Override
			protected void onManagedDraw(GLState pGLState, Camera pCamera) {
				this.setPosition(activity.cam.getXMin() + 330,
						activity.cam.getYMin() + 360);
				int cur = getCurrent();
				// The price is shown only for LOCK; PURCHASE and UNLOCK items show an empty
				// string.
				if (isLocked[cur] == LOCK) {
					this.setText(String.valueOf(prices[cur]));
				} else {
					this.setText("");
				}
				super.onManagedDraw(pGLState, pCamera);
			}
		};
		priceText.setZIndex(100);
		mScene.attachChild(priceText);
		activity.sceneManager.dShape.add(priceText);
		priceSprite = new Sprite(310, 360, priceTextureRegion,
				activity.getVertexBufferObjectManager()) {

			@Override
			protected void onManagedDraw(GLState pGLState, Camera pCamera) {
				this.setPosition(activity.cam.getXMin() + 310,
						activity.cam.getYMin() + 360);
				int cur = getCurrent();
				if (isLocked[cur] == LOCK) {
					this.setAlpha(1);
				} else {
					this.setAlpha(0);
				}
				super.onManagedDraw(pGLState, pCamera);
			}
		};
		priceSprite.setZIndex(100);
		mScene.attachChild(priceSprite);
		activity.sceneManager.dShape.add(priceSprite);

		if (isMap) {
			for (int i = 0; i < numberOfSprites; i++) {
				// Records come from the database by 1-based level number, so item i reads level i
				// + 1.
				distanceRecord[i] = activity.db.getLevelScore(i + 1);

			}
			// distance record part
			Text recordText = new Text(415, 360, activity.priceFont, "100000",
					activity.getVertexBufferObjectManager()) {

				@Override
				protected void onManagedDraw(GLState pGLState, Camera pCamera) {
					this.setPosition(activity.cam.getXMin() + 415,
							activity.cam.getYMin() + 360);
					int cur = getCurrent();
					// The record text is the inverse of the price text: it is blank while locked
					// and shows the stored score otherwise.
					if (isLocked[cur] == LOCK) {
						this.setText("");
					} else {
						this.setText("" + distanceRecord[cur]);
					}
					super.onManagedDraw(pGLState, pCamera);
				}
			};
			recordText.setZIndex(100);
			mScene.attachChild(recordText);
			activity.sceneManager.dShape.add(recordText);
			Sprite recordSprite = new Sprite(310, 360, distanceRecordTextureRegion,
					activity.getVertexBufferObjectManager()) {

				@Override
				protected void onManagedDraw(GLState pGLState, Camera pCamera) {
					this.setPosition(activity.cam.getXMin() + 310,
							activity.cam.getYMin() + 360);
					int cur = getCurrent();
					if (isLocked[cur] == LOCK) {
						this.setAlpha(0);
					} else {
						this.setAlpha(1);
					}
					super.onManagedDraw(pGLState, pCamera);
				}
			};
			recordSprite.setZIndex(100);
			mScene.attachChild(recordSprite);
			activity.sceneManager.dShape.add(recordSprite);
		}
		// Row height depends on mode: 80 for wheels, 142 for maps and 135 for cars.
		float y;
		if (isWheel)
			y = 80;
		else if (isMap)
			y = 142;
		else
			y = 135;
		for (int i = 0; i < numberOfSprites; i++) {
			// With width 200 and padding 30, item 2 starts at x = 460; the item sprites sit at z
			// 500, below the overlays at 1000.
			mSprite[i] = new Sprite(i * (padding + width), y, textureRegion[i],
					activity.getVertexBufferObjectManager());
			mSprite[i].setZIndex(500);
			moveShapes[i].add(mSprite[i]);
			mScene.attachChild(mSprite[i]);
			activity.sceneManager.dShape.add(mSprite[i]);

			float w = textureRegion[i].getWidth();
			float h = textureRegion[i].getHeight();
			final int rectIndex = i;
			// The dark overlay covers the same bounds as the item image.
			lockRectangle[i] = new Rectangle((padding + width) * i, y, w, h,
					activity.getVertexBufferObjectManager()) {

				@Override
				protected void onManagedDraw(GLState pGLState, Camera pCamera) {
					// Once the item is unlocked the overlay is drawn fully transparent but stays
					// attached.
					if (isLocked[rectIndex] == UNLOCK) {
						this.setAlpha(0);
					}
					super.onManagedDraw(pGLState, pCamera);
				}
			};
			lockRectangle[i].setColor(0.1f, 0.1f, 0.1f);
			lockRectangle[i].setAlpha(0.7f);
			lockRectangle[i].setZIndex(1000);

			float textWidth = String.valueOf(prices[i])
					.length() * 20;
			float f = (260 - textWidth) / 2f;

			if (isLocked[i] == UNLOCK && isMap) {
				textWidth = ("("+activity.db.getLevelScore(i + 1)+")")
						.length() * 20;
				f = (260 - textWidth) / 2f;
			}
				
			Sprite lockSprite = new Sprite(i * (padding + width) + 10, y + 10,
					lockedTextureRegion, activity.getVertexBufferObjectManager()) {

				@Override
				protected void onManagedDraw(GLState pGLState, Camera pCamera) {
					if (isLocked[rectIndex] == UNLOCK) {
						this.setAlpha(0);
					}
					super.onManagedDraw(pGLState, pCamera);
				}
			};

			lockSprite.setZIndex(1000);

			// A LOCK item gets both the lock icon and the dark overlay, and both move with the
			// item.
			if (isLocked[i] == LOCK) {
				mScene.attachChild(lockSprite);
				mScene.attachChild(lockRectangle[i]);
				moveShapes[i].add(lockSprite);
				moveShapes[i].add(lockRectangle[i]);
				activity.sceneManager.dShape.add(lockSprite);
				activity.sceneManager.dShape.add(lockRectangle[i]);
			}

			// if list is locked but need purchase
			if (isLocked[i] == PURCHASE) {
				moveShapes[i].add(lockSprite);
				activity.sceneManager.dShape.add(lockSprite);
				final int bazaarIndex = i;
				Sprite bazaarSprite = new Sprite(i * (padding + width), y,
						bazaarLockTextureRegion,
						activity.getVertexBufferObjectManager()) {

					@Override
					protected void onManagedDraw(GLState pGLState, Camera pCamera) {
						if (isLocked[bazaarIndex] == UNLOCK) {
							this.setAlpha(0);
						}
						super.onManagedDraw(pGLState, pCamera);
					}
				};
				bazaarSprite.setZIndex(1000);
				mScene.sortChildren();
				moveShapes[i].add(bazaarSprite);
				activity.sceneManager.dShape.add(bazaarSprite);
				mScene.attachChild(bazaarSprite);

			}
		}

		isChasing = false;
		// curr is 1-based. With curr 3, width 200 and padding 30, current is 2 and the camera
		// center x becomes 2 * 230 + 100 = 560.
		current = curr - 1;
		mCamera.setCenterDirect(current
				* (mSprite[0].getWidth() + padding)
				+ mSprite[0].getWidth() / 2, mCamera.getHeight() / 2);

		// Only the starting item is enlarged here; the handler in run only shrinks items back to
		// 1.
		mSprite[current].setScale(1.2f);
		lockRectangle[current].setScale(1.2f);
		widthSize = textureRegion[0].getWidth();
	}

	public int getCurrent() {

		float x = mCamera.getCenterX();
		float size = widthSize;
		// Truncating division maps the camera center to a slot: 560 / 230 = 2.43 gives 2. A center
		// in the gap after an item still counts as that item. The result also overwrites current.
		current = (int) (x / (padding + size));
		return current;
	}

	public float getCenterCurrentX() {
		float size = widthSize;
		// Gives the center x of the current slot, using the same formula create uses to center the
		// camera.
		return (getCurrent()) * (padding + size) + size / 2;
	}

	public void run() {
		isFirstTouch = false;

		mScene.registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {

			}

			@Override
			public void onUpdate(float pSecondsElapsed) {

				// Runs on every frame, resetting every item except the current one to scale 1, so
				// a previously enlarged item shrinks once the camera leaves its slot.
				for (int i = 0; i < numberOfSprites; i++) {
					if (i != getCurrent()) {
						mSprite[i].setScale(1f);
						lockRectangle[i].setScale(1f);
					}
				}
			}
		});

	}

	public void unlockItem(int id) {
		// Overlays check isLocked on each draw, so after this call the lock, overlay, bazaar and
		// price visuals hide on the next frame.
		if (isLocked[id] != UNLOCK)
			isLocked[id] = UNLOCK;
	}
}
