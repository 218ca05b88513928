/*
 * Builds and streams an endless ground from a map asset. createTerrain reads the seed, physics
 * values, coin and fuel settings and a set of vertex-height templates, then places the first
 * piece. Each later extendChain call keeps two pieces alive, the current one and the one behind
 * it. Once the current piece's end enters the camera, the older piece loses its body and polygon,
 * and a seeded random compatible template is copied in after the current one with its own chain
 * body and a shared textured polygon. Coins and gas cans are created for visible vertex positions,
 * with heights read through getVertex from whichever of the two pieces covers a position.
 */
package com.Mitalio.Terrain;

import android.content.res.AssetManager;

import com.Mitalio.salar.Coin;
import com.Mitalio.salar.MainActivity;
import com.Mitalio.salar.Selector;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.entity.primitive.TexturedPolygon;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.debugdraw.DebugRenderer;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.util.adt.io.in.IInputStreamOpener;
import org.andengine.util.debug.Debug;

public class Terrain {

	public float startX,startY;//Used for starting the car
	public MainActivity activity;
	PhysicsWorld mPhysicsWorld;
	private SmoothCamera camera;	
	/**
	 * Horizontal distance in pixels between neighbouring vertices; values named pos, startX or
	 * endX elsewhere are vertex indices, so pixel x = index * stepSize.
	 */
	public float stepSize = 20f;
	public Scene scene;
	/**
	 * Highest vertex index that has received a coin or gas can; generateCoin skips anything at or
	 * below it, so rescanning the visible positions on every call never adds the same item twice.
	 */
	public int terrainMaxCoinSeen = 0;
	/**
	 * Stored score for this map, read from activity.db in createTerrain.
	 */
	public int distanceRecord;

	//Used For loading and making coin/gasoline
	ArrayList<Coin> terrainCoin = new ArrayList<Coin>();
	int terrainPieceCount;			//No. of Terrain Pieces loaded
	FixtureDef mFixtureDef;			//Physics properties of terrain...

	//Variables used for placing/removing Terrain Pieces
	Body wallBody;
	/**
	 * Piece whose end is checked against the camera; placed in world indices by startPosition and
	 * lifted by yBalancer.
	 */
	public TerrainPiece onScreenTerrainPiece;
	/**
	 * Piece just behind the current one, kept so ground stays under the area being left; disposed
	 * when the next piece is added.
	 */
	public TerrainPiece onScreenTerrainPieceBackup;
	/**
	 * Templates read from the map; later pieces are copies, but terrainPiece[0] itself serves as
	 * the first on-screen piece.
	 */
	TerrainPiece[] terrainPiece;
	/**
	 * Seeded from the map, so a given map always yields the same piece sequence.
	 */
	Random rand;
	int deleteEndX;

	//Stuff for adding coin
	private int terrainCoinStep;	//This are the default coin values...
	// the lower terrainCoinAdderStep, the bigger its impact on coin value
	private int terrainCoinAdderStep;
	private int terrainCoinAdderValue;
	private int terrainCoinValue;
	private int terrainCoinNum;
	/**
	 * Gas cans appear every terrainFuelStep*terrainCoinStep indices; terrainFuelStep grows by one
	 * every terrainFuelExtender cans, counted by terrainFuelCounter.
	 */
	int terrainFuelStep;
	int terrainFuelExtender;
	int terrainFuelCounter;

	//variable for controlling textures
	int maxTexture = 0;
	int backupMaxTexture = 0;
	/**
	 * Polygon of the backup piece, detached when that piece is discarded.
	 */
	TexturedPolygon texturePolBackUp;
	TexturedPolygon texturePolFirst;
	private ITextureRegion repeatingTextureRegion;

	//Now all the textures Needed
	ITextureRegion coinTextureRegion1;
	ITextureRegion coinTextureRegion2;
	ITextureRegion coinTextureRegion3;
	ITextureRegion gasTextureRegion;
	/**
	 * Vertical offset of the first piece, used as its yBalancer and its polygon y.
	 */
	float firstVertexY;

	public Terrain(MainActivity act,Engine eng,PhysicsWorld pPhysicsWorld,SmoothCamera cam,Scene s) {
		this.activity = act;
		this.mPhysicsWorld = pPhysicsWorld;
		this.camera = cam;
		this.scene = s;
	}

	/**
	 * Must run before createTexture and generateCoin, which use the regions set here.
	 */
	private void loadResources(Selector select){
				
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/terrain/"+select.terrainNum+"/");

		// Repeating wrap mode lets the polygon tile rep.jpg across the whole ground shape.
		BitmapTextureAtlas mGrassRepeatingAtlas1 = new BitmapTextureAtlas(activity.getTextureManager(),256,256,TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		repeatingTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mGrassRepeatingAtlas1, activity, "rep.jpg", 0, 0);
		mGrassRepeatingAtlas1.load();

		// Gasoline
		//3 Coin Texture
		ITexture coinTexture1;
		ITexture coinTexture2;
		ITexture coinTexture3;
		ITexture gasTexture;
		ITexture BGMovingTexture;

		try {
			coinTexture1 = new BitmapTexture(activity.getTextureManager(),new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return activity.getAssets().open( "gfx/coin/1.png" );
				}
			});
			coinTexture2 = new BitmapTexture(activity.getTextureManager(),new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return activity.getAssets().open( "gfx/coin/2.png" );
				}
			});
			coinTexture3 = new BitmapTexture(activity.getTextureManager(),new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return activity.getAssets().open( "gfx/coin/3.png" );
				}
			});
			gasTexture = new BitmapTexture(activity.getTextureManager(),new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return activity.getAssets().open( "gfx/coin/gas.png" );
				}
			});
			BGMovingTexture = new BitmapTexture(activity.getTextureManager(),new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return activity.getAssets().open("gfx/terrain/"+select.terrainNum+"/back.jpg");
				}
			});
			// Each texture is loaded before its region is extracted, and all five are collected in
			// the scene manager's dTexture list; on IOException the error is only logged and the
			// regions stay unset.
			coinTexture1.load();coinTexture2.load();coinTexture3.load();
			gasTexture.load();
			BGMovingTexture.load();
			coinTextureRegion1 = TextureRegionFactory.extractFromTexture(coinTexture1);
			coinTextureRegion2 = TextureRegionFactory.extractFromTexture(coinTexture2);
			coinTextureRegion3 = TextureRegionFactory.extractFromTexture(coinTexture3);
			gasTextureRegion = TextureRegionFactory.extractFromTexture(gasTexture);
			activity.sceneManager.gameSceneBGTextureRegion =  TextureRegionFactory.extractFromTexture(BGMovingTexture);
			activity.sceneManager.dTexture.add(gasTexture);
			activity.sceneManager.dTexture.add(coinTexture1);
			activity.sceneManager.dTexture.add(coinTexture2);
			activity.sceneManager.dTexture.add(coinTexture3);
			activity.sceneManager.dTexture.add(BGMovingTexture);
		} catch (IOException e) {
			Debug.e(e);
		}
	}

	public void extendChain(){			//Main Engine of Terrain

		// Camera bounds in vertex indices, e.g. xMin -40 and xMax 760 with stepSize 20 give startX
		// 0 (clamped) and endX 38.
		int startX = (int) Math.max(0, camera.getXMin()/stepSize);
		int endX = (int)(camera.getXMax()/stepSize);

		// True once the current piece's last vertex index is below endX, so its right end is
		// already visible.
		if(onScreenTerrainPiece.isEndedOnScreen(endX)){

			if(onScreenTerrainPieceBackup != null){

				// The previous wall is replaced by one at the right end of the piece being
				// discarded, whose chain body dispose then destroys.
				if(wallBody != null){
					mPhysicsWorld.destroyBody(wallBody);
				}
				wallBody = onScreenTerrainPieceBackup.createEndBody();

				texturePolBackUp.detachSelf();
				onScreenTerrainPieceBackup.dispose();
				onScreenTerrainPieceBackup = null;

				// Template polygons are shared by all copies of a template, so the current piece's
				// polygon is reattached if detaching the backup's polygon removed it from the
				// scene.
				if(texturePolFirst.getParent() == null){
					scene.attachChild(texturePolFirst);
				}
			}

			// The new piece starts on the current piece's last vertex, so both share one index and
			// the chain has no gap; e.g. startPosition 100 and size 50 give last 149.
			int last = onScreenTerrainPiece.getLastPos() - 1;	//last real position
			onScreenTerrainPieceBackup = onScreenTerrainPiece;

			int nextPiece = findNextPiece();
			onScreenTerrainPiece = new TerrainPiece(terrainPiece[nextPiece]);
			onScreenTerrainPiece.startPosition = last;		//Set the position of the terrain piece
			// Makes the new first vertex plus yBalancer equal the old last vertex plus its
			// yBalancer; e.g. old last 300 with balancer 20 and new first 250 give 70, so both
			// meet at 320.
			onScreenTerrainPiece.yBalancer = onScreenTerrainPieceBackup.terrainVertices[onScreenTerrainPieceBackup.size - 1] - onScreenTerrainPiece.terrainVertices[0] + onScreenTerrainPieceBackup.yBalancer;

			texturePolBackUp = texturePolFirst;

			// Copies carry the template's haveTexture and texturePol, so a polygon is built only
			// when the template has none; otherwise the template's polygon is moved here.
			if(!onScreenTerrainPiece.haveTexture){
				texturePolFirst = createTexture(onScreenTerrainPiece,nextPiece);
			}else{
				texturePolFirst = onScreenTerrainPiece.texturePol;
			}

			// Equals the yBalancer just set, because the polygon holds the raw template heights.
			float textureY = onScreenTerrainPieceBackup.yBalancer + onScreenTerrainPieceBackup.terrainVertices[onScreenTerrainPieceBackup.size-1] - onScreenTerrainPiece.terrainVertices[0];

			texturePolFirst.setPosition(last * stepSize, textureY);
			if(texturePolFirst.getParent() == null){
				scene.attachChild(texturePolFirst);
			}
			// The end bound is clamped in createVector2, so the chain covers the whole piece from
			// last on.
			onScreenTerrainPiece.createTerrainPieceBody(last, onScreenTerrainPiece.size + last);
		}

		//RUN COIN
		runCoins();

		//GENERATE_COIN
		for(int i = startX;i <= endX;i++){
			generateCoin(i);
		}

		if(MainActivity.DEBUG_DRAW_ENABLE){	
			if(activity.sceneManager.debug != null){
				activity.sceneManager.debug.detachSelf();
				activity.sceneManager.debug.dispose();
			}
			activity.sceneManager.debug  = new DebugRenderer(activity.mPhysicsWorld, activity.getVertexBufferObjectManager());
			scene.attachChild(activity.sceneManager.debug);
		}
	}	

	/**
	 * Reads map.map one value per line: seed, bounce, friction, start x, start y, coin step, coin
	 * count, coin value, coin adder value, coin adder step, fuel step, fuel extender, first vertex
	 * y, piece count, then per piece its vertex count and that many heights. Must run before
	 * extendChain.
	 */
	public void createTerrain(Selector select){
		distanceRecord =  activity.db.getLevelScore(select.terrainNum);
		camera.setCenterDirect(activity.CAMERA_WIDTH/2, activity.CAMERA_HEIGHT/2);
		try {	
			//Read File
			AssetManager assetManager = activity.getAssets();
			String path = "gfx/terrain/"+select.terrainNum+"/map.map";
			InputStream is = assetManager.open(path);
			DataInputStream dis = new DataInputStream( is );
			String line;

			//Read Seed
			line = dis.readLine();
			int seed = Integer.valueOf(line);
			rand = new Random(seed);

			//Read Floats
			float bounce = Float.valueOf(dis.readLine());
			float friction = Float.valueOf(dis.readLine());
			// Density 0 with the map's elasticity and friction; every terrain chain body uses this
			// fixture.
			setmFixtureDef(PhysicsFactory.createFixtureDef(0, bounce,friction));

			//Get Start X,Y
			startX = Float.valueOf(dis.readLine());
			startY = Float.valueOf(dis.readLine());

			//Set Coin, Gas Properties
			terrainCoinStep = Integer.valueOf(dis.readLine());
			terrainCoinNum = Integer.valueOf(dis.readLine());
			terrainCoinValue = Integer.valueOf(dis.readLine());
			terrainCoinAdderValue = Integer.valueOf(dis.readLine());
			terrainCoinAdderStep = Integer.valueOf(dis.readLine());
			terrainFuelStep = Integer.valueOf(dis.readLine());
			terrainFuelExtender = Integer.valueOf(dis.readLine());

			firstVertexY = Float.valueOf(dis.readLine());

			terrainPieceCount = Integer.valueOf(dis.readLine());
			terrainPiece = new TerrainPiece[terrainPieceCount];

			for(int i = 0;i < terrainPieceCount;i++){
				int sz = Integer.valueOf(dis.readLine());
				float [] terrainVertices = new float[sz];

				for(int j = 0;j < sz;j++){
					terrainVertices[j] = Float.valueOf(dis.readLine());
				}
				terrainPiece[i] = new TerrainPiece(this,terrainVertices, sz, i);
			}
			dis.close();
		} catch (IOException e) {
			Debug.e(e);
		}
		loadResources(select);
		terrainMaxCoinSeen = 0;

		// Piece 0 starts at index 0; its chain endX of 1000 is clamped by createVector2 to the
		// piece's size, and a left wall is placed at x 0.
		onScreenTerrainPiece = terrainPiece[0];
		onScreenTerrainPiece.yBalancer = firstVertexY;
		onScreenTerrainPiece.createTerrainPieceBody(0,1000);
		wallBody = onScreenTerrainPiece.createFirstBody();
		texturePolFirst = createTexture(terrainPiece[0],0);

		//Load Texture;
		for(int i = 0;i < terrainPieceCount;i++){
			createTexture(terrainPiece[i],i);
		}
		
		texturePolFirst.setPosition(0, firstVertexY);  
		scene.attachChild(texturePolFirst);

	}

	/**
	 * Builds a closed polygon whose top edge follows the template heights and whose bottom corners
	 * lie 1000 below the largest height; e.g. heights 100, 120, 90 with stepSize 20 give x 0, 20,
	 * 40, 60, 0 and y 100, 120, 90, 1120, 1120. It is stored on terrainPiece[pos], so pos must be
	 * the template index, and is added to the scene manager's dShape list.
	 */
	private TexturedPolygon createTexture(TerrainPiece tPiece,int pos){

		float[] vx = new float[tPiece.size + 2];
		float[] vy = new float[tPiece.size + 2];

		float mx = tPiece.terrainVertices[0];

		for(int j = 0;j < tPiece.size;j++) {
			vx[j] = j*stepSize;
			vy[j] = tPiece.terrainVertices[j];
			mx = Math.max(mx, vy[j]);
		}

		vx[tPiece.size] = tPiece.size*stepSize;
		vy[tPiece.size] = mx + 1000;

		vx[tPiece.size+1] = 0;
		vy[tPiece.size+1] = mx + 1000;

		TexturedPolygon polygon = new TexturedPolygon(0, 0, vx, vy, repeatingTextureRegion, activity.getVertexBufferObjectManager());
		terrainPiece[pos].haveTexture = true;
		terrainPiece[pos].texturePol = polygon;
		activity.sceneManager.dShape.add(polygon);
		return polygon;
	}
	/**
	 * Adds at most one coin and one gas can for index pos, only past index 120, above
	 * terrainMaxCoinSeen and inside the current piece.
	 */
	public void generateCoin(int pos){
		if(pos <= 120)return;
		if(pos <= terrainMaxCoinSeen)return;
		if(pos < 10)return;
		if(pos >= onScreenTerrainPiece.getLastPos())return;

		// Within each block of terrainCoinStep indices, residues 1 to terrainCoinNum get a coin;
		// e.g. step 30 and count 5 put coins at 121 to 125, 151 to 155 and so on, each shifted
		// right by r coin widths.
		if((pos % terrainCoinStep) > 0 && (pos % terrainCoinStep) <= terrainCoinNum){	
			int r = pos % terrainCoinStep;

			// Index under the shifted coin; the coin sits 10 pixels above the smallest y of the
			// three vertices around it, and indices outside both pieces never win the minimum.
			int poset = pos + (int)(r*coinTextureRegion1.getWidth()/stepSize);

			float mx = Math.min(getVertex(poset), getVertex(poset+1));

			if(pos > 0){
				mx = Math.min(mx , getVertex(poset-1));
			}
			float x = stepSize*pos + r*coinTextureRegion1.getWidth();
			if(x >= onScreenTerrainPiece.getLastPos()*stepSize)return;
			
			float y = mx-10-coinTextureRegion1.getHeight();
			// Value grows in steps, terrainCoinValue + (pos / terrainCoinAdderStep) *
			// terrainCoinAdderValue with integer division; e.g. 5 + (250 / 100) * 3 = 11.
			terrainCoin.add(new Coin(x,y ,terrainCoinValue + pos/terrainCoinAdderStep*terrainCoinAdderValue,0f,coinTextureRegion1,activity,mPhysicsWorld,camera,scene,activity.car));
			terrainMaxCoinSeen = pos;
		}

		// Cans fall on residue 0, so they never share an index with a coin; e.g. coin step 30 and
		// fuel step 4 give a can every 120 indices until the fuel step grows.
		if((pos%(terrainFuelStep*terrainCoinStep) == 0)){
			terrainFuelCounter++;
			if(terrainFuelCounter % terrainFuelExtender == 0)
				terrainFuelStep++;
			//add gasoline....
			float mx = Math.min(getVertex(pos), getVertex(pos+1));

			if(pos > 0){
				mx = Math.min(mx , getVertex(pos-1));
			}
			//pos convert to stepSize 
			float x = stepSize*pos;
			if(x >= onScreenTerrainPiece.getLastPos()*stepSize)return;
			float y = mx-10-gasTextureRegion.getHeight();
			terrainCoin.add(new Coin(x,y ,0f,100f,gasTextureRegion,activity,mPhysicsWorld,camera,scene,activity.car));
			terrainMaxCoinSeen = pos;
		}
	}

	private void runCoins() {		
		for(int i = 0;i < terrainCoin.size();i++){
			terrainCoin.get(i).run();
		}
	}	

	public void setmFixtureDef(FixtureDef mFixtureDef) {
		this.mFixtureDef = mFixtureDef;
	}

	//choose a random fitting TerrainPiece To Add
	public int findNextPiece(){
		// Draws from the seeded Random until a template has an ID other than the current piece's
		// and passes canGoAfter; nextInt % count lies between -(count-1) and count-1, so abs gives
		// a valid index. The loop ends only when such a template is drawn.
		int ret;
		do {
			ret = Math.abs(rand.nextInt() % terrainPieceCount);
		}while(ret == onScreenTerrainPiece.ID || !onScreenTerrainPiece.canGoAfter(terrainPiece[ret]));
		return ret;
	}

	/**
	 * Height at a world index with yBalancer applied, taken from the current piece first and then
	 * the backup; an index covered by neither returns 1,000,000,000, so callers taking a minimum
	 * ignore it.
	 */
	public float getVertex(int i){
		if(i >= onScreenTerrainPiece.startPosition && i < onScreenTerrainPiece.getLastPos()){
			return onScreenTerrainPiece.getVertex(i);
		}
		if(onScreenTerrainPieceBackup != null && i >= onScreenTerrainPieceBackup.startPosition && i < onScreenTerrainPieceBackup.getLastPos()){
			return onScreenTerrainPieceBackup.getVertex(i);
		}
		return 1000*1000*1000;
	}
}
