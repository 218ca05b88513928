/*
 * Holds one strip of ground heights spaced stepSize pixels apart, placed in the world by
 * startPosition (a vertex index) and yBalancer (a vertical offset). It turns those heights into a
 * static Box2D chain body, builds wall boxes for the start or end of the ground, and compares edge
 * slopes to decide which template may follow another.
 */
package com.Mitalio.Terrain;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.primitive.TexturedPolygon;
import org.andengine.extension.physics.box2d.PhysicsFactory;

public class TerrainPiece {

	public float[] terrainVertices;
	public int size = 0;
	public int startPosition = 0;
	Body chainBody;// or can be used for deleting single body.
	public Terrain terrain;
	/**
	 * Added to every raw height by getVertex to join this piece to the one before it.
	 */
	public float yBalancer;
	public int ID;
	/**
	 * Slopes over the last and first ten steps; the constructors read indices size-11 and 10, so a
	 * piece needs at least 11 vertices.
	 */
	float lastShib;
	float firstShib;
	boolean haveTexture;
	TexturedPolygon texturePol ;
	/**
	 * Pixel-to-meter ratio for Box2D, also used to scale the chain vertices.
	 */
	static final float rat = 32.0f;
	
	public TerrainPiece(Terrain terrain,float[] vertices,int size,int ID){
		this.terrain = terrain;
		terrainVertices = vertices;
		this.size = size;
		this.ID = ID;
		lastShib = (vertices[size-1] - vertices[size-1-10])/(terrain.stepSize*10);
		firstShib = (vertices[10] - vertices[0])/(terrain.stepSize*10);
	}
	
	/**
	 * Vertices are copied and texturePol is shared, while startPosition, yBalancer and chainBody
	 * start at their defaults.
	 */
	public TerrainPiece(TerrainPiece toCopy){
		
		terrain = toCopy.terrain;
		size = toCopy.size;
		haveTexture = toCopy.haveTexture;
		texturePol = toCopy.texturePol;
		ID = toCopy.ID;
		
		terrainVertices = new float[toCopy.size];
		for(int i = 0;i < size;i++){
			terrainVertices[i] = toCopy.terrainVertices[i];
		}
		
		lastShib = (terrainVertices[size-1] - terrainVertices[size-1-10])/(terrain.stepSize*10);
		firstShib = (terrainVertices[10] - terrainVertices[0])/(terrain.stepSize*10);
	}
	
	//create Physics Body of terrain
	Body createTerrainPieceBody(int startX,int endX){
		chainBody = PhysicsFactory.createChainBody(terrain.mPhysicsWorld,createVector2(startX,endX),BodyDef.BodyType.StaticBody,terrain.mFixtureDef,rat);
		chainBody.setActive(true);
		chainBody.setUserData("ground");
		return chainBody;
	}
	
	//the Chain comes in Vertexs (an array of Vector2)...
	public Vector2[] createVector2(int startX,int endX){
		// endX is clamped to this piece's end; with world indices, x = i*stepSize/rat, e.g. i 100,
		// stepSize 20 and rat 32 give 62.5.
		int min = Math.min(endX, startPosition+size);
		Vector2[] chainVertices = new Vector2[min-startX];
		for(int i = startX,ii = 0;i < min;i++,ii++){
			chainVertices[ii] = new Vector2(i*terrain.stepSize/rat,getVertex(i)/rat);
		}
		return chainVertices;
	}
	
	/**
	 * A static box 10 wide and 1100 tall at the piece's right end, spanning y from the last height
	 * minus 1000 to plus 100, tagged "divar".
	 */
	public Body createEndBody(){
		float x = (startPosition+size)*terrain.stepSize;
		float y = yBalancer + terrainVertices[size-1] - 1000;
		Rectangle rect = new Rectangle(x,y,10, 1100, terrain.activity.getVertexBufferObjectManager());
		Body ret = PhysicsFactory.createBoxBody(terrain.mPhysicsWorld, rect, BodyDef.BodyType.StaticBody,PhysicsFactory.createFixtureDef(0, 0.2f, 0f));
		ret.setUserData("divar");
		return ret;
	}
	
	/**
	 * The same kind of box at x 0, spanning y -1000 to 1000.
	 */
	public Body createFirstBody(){
		float x = 0;
		float y = -1000;
		Rectangle rect = new Rectangle(x,y,10,2000, terrain.activity.getVertexBufferObjectManager());
		Body ret = PhysicsFactory.createBoxBody(terrain.mPhysicsWorld, rect, BodyDef.BodyType.StaticBody,PhysicsFactory.createFixtureDef(0, 0.2f, 0f));
		ret.setUserData("divar");
		return ret;
	}
	public void dispose(){
		if(chainBody != null){
			terrain.mPhysicsWorld.destroyBody(chainBody);
		}
	}
	
	/**
	 * Accepts the next piece unless the slopes at the joint have opposite signs; e.g. 0.5 and -0.2
	 * multiply to -0.1 and are rejected, while a slope of 0 matches anything.
	 */
	boolean canGoAfter(TerrainPiece next){
		if(lastShib*next.firstShib >= 0.0f){
			return true;
		}else return false;
	}
	
	boolean isEndedOnScreen(int endX){
		return (startPosition + size - 1) < endX;
	}
	
	public int getLastPos(){
		return startPosition + size;
	}
	
	/**
	 * Converts a world index to a local one; outside the piece it returns 0, so callers check the
	 * range first.
	 */
	float getVertex(int r){
		r -= startPosition;
		if(r >= 0 && r < size){
			return terrainVertices[r] + yBalancer;
		}
		return 0;
	}
}
