/* Stand-in for AndEngine's IAccelerationListener, written for this project: told of acceleration changes (no sensor is read). */
package org.andengine.input.sensor.acceleration;

public interface IAccelerationListener {
	void onAccelerationAccuracyChanged(AccelerationData pAccelerationData);

	void onAccelerationChanged(AccelerationData pAccelerationData);
}
