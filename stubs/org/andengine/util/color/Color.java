/* Stand-in for AndEngine's Color, written for this project: red, green, blue and alpha from 0 to 1. */
package org.andengine.util.color;

/**
 * Holds a colour as four floats; equals compares the floats exactly, while hashCode packs each
 * channel rounded to 8 bits, so equal colours share a hash.
 */
public class Color {
	public static final Color WHITE = new Color(1, 1, 1, 1);

	private float mRed, mGreen, mBlue, mAlpha;

	public Color(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		set(pRed, pGreen, pBlue, pAlpha);
	}

	public float getAlpha() { return mAlpha; }

	public void setAlpha(final float pAlpha) { mAlpha = pAlpha; }

	public void set(final float pRed, final float pGreen, final float pBlue) {
		mRed = pRed; mGreen = pGreen; mBlue = pBlue;
	}

	public void set(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		set(pRed, pGreen, pBlue);
		mAlpha = pAlpha;
	}

	public void set(final Color pColor) {
		set(pColor.mRed, pColor.mGreen, pColor.mBlue, pColor.mAlpha);
	}

	/** The colour packed as ARGB, 8 bits each. */
	public int getARGBPackedInt() {
		return (Math.round(mAlpha * 255) << 24) | (Math.round(mRed * 255) << 16)
				| (Math.round(mGreen * 255) << 8) | Math.round(mBlue * 255);
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (!(o instanceof Color)) return false;
		final Color c = (Color) o;
		return c.mRed == mRed && c.mGreen == mGreen && c.mBlue == mBlue && c.mAlpha == mAlpha;
	}

	@Override
	public int hashCode() {
		return getARGBPackedInt();
	}

	@Override
	public String toString() {
		return "[Red: " + mRed + ", Green: " + mGreen + ", Blue: " + mBlue + ", Alpha: " + mAlpha + "]";
	}
}
