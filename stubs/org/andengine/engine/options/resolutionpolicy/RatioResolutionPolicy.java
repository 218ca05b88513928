/* Stand-in for AndEngine's RatioResolutionPolicy, written for this project: keeps the wanted width/height ratio (the view still fills the window). */
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
	private final float mRatio;

	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
		mRatio = pWidthRatio / pHeightRatio;
	}

	public float getRatio() {
		return mRatio;
	}
}
