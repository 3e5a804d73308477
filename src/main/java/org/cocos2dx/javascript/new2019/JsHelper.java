package org.cocos2dx.javascript.new2019;

import org.cocos2dx.javascript.PlatformHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Calls the game's global JS functions of the same names, on the GL thread, with every value sent
 * as an escaped quoted string, as PlatformHelper's callbacks do.
 */
public class JsHelper {

	private static JsHelper mInstance = null;

	public static JsHelper getInstance() {
		if (mInstance == null) {
			mInstance = new JsHelper();
		}
		return mInstance;
	}

	public void SwitchPlatformAccount() {
		callJs("SwitchPlatformAccount");
	}

	//result 0成功 1取消 2失败, loginType 3为QQ
	public void BindCallBack(int result, String uid, String nickname, int loginType, String token, String msg) {
		callJs("BindCallBack", result, uid, nickname, loginType, token, msg);
	}

	public void LoginCallBack(int result, String uid, int loginType, String token, String msg) {
		callJs("LoginCallBack", result, uid, loginType, token, msg);
	}

	private void callJs(String function, Object... values) {
		StringBuilder args = new StringBuilder();
		for (Object value : values) {
			args.append(args.length() == 0 ? "" : ",").append(String.format("'%s'", PlatformHelper.escapeJs(String.valueOf(value))));
		}
		final String str = function + "(" + args + ")";
		PlatformHelper.GetMainActive().runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString(str);
			}
		});
	}
}
