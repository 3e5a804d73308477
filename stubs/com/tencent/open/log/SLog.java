// Stand-in for the QQ SDK's log.
package com.tencent.open.log;

import android.util.Log;

public class SLog {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
