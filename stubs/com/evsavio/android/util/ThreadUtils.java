// Stand-in for EvsaVio's thread helper (no registry serves it). It is not EvsaVio.
package com.evsavio.android.util;

import android.os.Looper;

public class ThreadUtils {
	public static boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}
}
