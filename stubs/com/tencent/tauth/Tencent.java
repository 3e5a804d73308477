// Stand-in for the QQ SDK's entry point (a sign-in service, not rebuilt here). Login opens QQ's
// login screen for a result; QQ's reply comes back as the app's activity result, with the reply's
// JSON in the extra RESPONSE.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

public class Tencent {

	public static final String QQ_PACKAGE = "com.tencent.mobileqq";
	public static final String RESPONSE = "response";
	public static final int REQUEST_LOGIN = 11101;

	private final String appId;
	private QQToken token = new QQToken();

	private Tencent(String appId) {
		this.appId = appId;
	}

	/**
	 * This stub ignores context and authorities and makes a new instance on each call. The QQ SDK
	 * uses the context, and the authorities for its file provider.
	 */
	public static Tencent createInstance(String appId, Context context, String authorities) {
		return new Tencent(appId);
	}

	public boolean isQQInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public boolean isSupportSSOLogin(Activity activity) {
		return isQQInstalled(activity);
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		Intent intent = new Intent().setPackage(QQ_PACKAGE).putExtra("appid", appId).putExtra("scope", scope);
		activity.startActivityForResult(intent, REQUEST_LOGIN);
	}

	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		if (resultCode == Activity.RESULT_CANCELED) {
			listener.onCancel();
			return true;
		}
		try {
			listener.onComplete(new JSONObject(data.getStringExtra(RESPONSE)));
		} catch (Exception e) {
			listener.onError(new UiError(-4, String.valueOf(e.getMessage())));
		}
		return true;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.setAccessToken(accessToken, expiresIn);
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}

	public String getOpenId() {
		return token.getOpenId();
	}

	public QQToken getQQToken() {
		return token;
	}

	public boolean isSessionValid() {
		return token.isSessionValid();
	}

	public void logout(Context context) {
		token = new QQToken();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		if (isQQInstalled(activity)) {
			activity.startActivity(new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE).putExtras(params));
		} else {
			listener.onError(new UiError(-6, "QQ is not installed"));
		}
	}
}
