/* Stand-in for AndEngine's AccelerationData, written for this project: the device's acceleration; no sensor is read, so it holds nothing. */
package org.andengine.input.sensor.acceleration;

public class AccelerationData {
}
