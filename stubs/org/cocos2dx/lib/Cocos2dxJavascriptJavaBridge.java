// Stand-in for the Cocos2d-x engine's JS bridge: there is no JS engine here, so every script that
// would reach the game's JS is logged under one tag.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

	public static final String TAG = "Cocos2dxJS";

	public static void evalString(String script) {
		Log.i(TAG, script);
	}
}
