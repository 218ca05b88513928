/* Stand-in for AndEngine's AccelerationData, written for this project: the device's acceleration on three axes (no sensor is read). */
package org.andengine.input.sensor.acceleration;

public class AccelerationData {
	private final float[] mValues = new float[3];

	public float getX() { return mValues[0]; }
	public float getY() { return mValues[1]; }
	public float getZ() { return mValues[2]; }

	public void setValues(final float pX, final float pY, final float pZ) {
		mValues[0] = pX;
		mValues[1] = pY;
		mValues[2] = pZ;
	}
}
