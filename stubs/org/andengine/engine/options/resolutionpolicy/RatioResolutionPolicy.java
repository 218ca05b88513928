/* Stand-in for AndEngine's RatioResolutionPolicy, written for this project: takes the wanted width/height ratio and keeps nothing (the view fills the window). */
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
	}
}
