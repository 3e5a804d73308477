// Stand-in for the QQ SDK's user-info request. QQ's user-info server can't be had: this answers as
// it would, with the profile kept for the token's openid (only a test's own call keeps one), else
// an error reply without figureurl.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

	private static final Map<String, JSONObject> PROFILES = new HashMap<>();

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public static void putProfile(String openId, String nickname, String figureUrl) throws JSONException {
		PROFILES.put(openId, new JSONObject().put("ret", 0).put("nickname", nickname).put("figureurl", figureUrl));
	}

	public void getUserInfo(IUiListener listener) {
		JSONObject profile = PROFILES.get(token.getOpenId());
		try {
			listener.onComplete(profile != null ? profile : new JSONObject().put("ret", 100030).put("msg", "no profile"));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
