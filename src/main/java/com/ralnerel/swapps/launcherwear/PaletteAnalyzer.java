package com.ralnerel.swapps.launcherwear;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;

/**
 * Small colour extractor for a notification icon. It finds the bitmap's dominant hue (the 12 hue
 * buckets of 30 degrees, weighted by opaque, coloured pixels) and gives muted variants of it: low
 * saturation at a middle, a dark and a light lightness. A bitmap without coloured pixels (or null)
 * gives greys.
 */
public class PaletteAnalyzer {

	static final float MUTED_SATURATION = 0.3F;
	static final float MUTED_LIGHTNESS = 0.5F;
	static final float DARK_LIGHTNESS = 0.26F;
	static final float LIGHT_LIGHTNESS = 0.74F;
	/** Pixels sampled along each side, at most. */
	static final int SAMPLES = 48;

	float hue = 0F;
	float saturation = 0F;

	public PaletteAnalyzer(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int stepX = Math.max(1, width / SAMPLES);
		int stepY = Math.max(1, height / SAMPLES);
		float[] weights = new float[12];
		float[] hueSums = new float[12];
		float[] hsl = new float[3];
		for (int y = 0; y < height; y += stepY) {
			for (int x = 0; x < width; x += stepX) {
				int pixel = bitmap.getPixel(x, y);
				// Mostly transparent pixels are the icon's background.
				if (Color.alpha(pixel) < 128) {
					continue;
				}
				ColorUtils.colorToHSL(pixel, hsl);
				// Near-grey, near-black and near-white pixels carry no hue.
				if (hsl[1] < 0.1F || hsl[2] < 0.08F || hsl[2] > 0.92F) {
					continue;
				}
				int bucket = ((int) (hsl[0] / 30F)) % 12;
				weights[bucket] += hsl[1];
				hueSums[bucket] += hsl[0] * hsl[1];
			}
		}
		int best = -1;
		for (int i = 0; i < 12; i++) {
			if (weights[i] > 0F && (best < 0 || weights[i] > weights[best])) {
				best = i;
			}
		}
		if (best >= 0) {
			hue = hueSums[best] / weights[best];
			saturation = MUTED_SATURATION;
		}
	}

	private int colorAt(float lightness) {
		return ColorUtils.HSLToColor(new float[] { hue, saturation, lightness });
	}

	public int getMutedColor() {
		return colorAt(MUTED_LIGHTNESS);
	}

	public int getDarkMutedColor() {
		return colorAt(DARK_LIGHTNESS);
	}

	public int getLightMutedColor() {
		return colorAt(LIGHT_LIGHTNESS);
	}
}
