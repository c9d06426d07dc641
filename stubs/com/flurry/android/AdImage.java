// Stand-in for the image of a Flurry AppCircle offer: a plain holder. It is not Flurry.
package com.flurry.android;

public class AdImage {
	private final int width;
	private final int height;
	private final String mimeType;
	private final byte[] imageData;

	public AdImage(int width, int height, String mimeType, byte[] imageData) {
		this.width = width;
		this.height = height;
		this.mimeType = mimeType;
		this.imageData = imageData;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public String getMimeType() {
		return mimeType;
	}

	public byte[] getImageData() {
		return imageData;
	}
}
