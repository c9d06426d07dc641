package alleria.flurry.android;

import android.util.Base64;

/**
 * Standard Base64 with no line breaks, for the offer images that GetAllOffers sends to Unity.
 */
public class Base64Coder {

	public static char[] encode(byte[] in) {
		return Base64.encodeToString(in, Base64.NO_WRAP).toCharArray();
	}
}
