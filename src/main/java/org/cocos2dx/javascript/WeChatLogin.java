/*
 * Registers the app with WeChat in init and then sends auth and pay requests through the shared
 * api. WeChat answers later through WXEntryActivity, which calls AuthCallBack. CallType, set by
 * Bind or login, then decides whether JS gets BindCallBack or LoginCallBack. init must run first,
 * since every other method uses api, which is null until then.
 */
package org.cocos2dx.javascript;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.javascript.new2019.JsHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat login, binding and pay through the WeChat SDK. WeChat's replies arrive at
 * wxapi.WXEntryActivity and wxapi.WXPayEntryActivity.
 */
public class WeChatLogin {

	private static final String APP_ID = "YOUR_WX_APP_ID";

	//微信的登录类型, QQ为3
	private static final int LOGIN_TYPE = 2;

	/**
	 * Static so that the wxapi entry activities, which WeChat starts on their own, hand their
	 * intents to the same registered instance.
	 */
	public static IWXAPI api;

	private static WeChatLogin mInstance = null;

	/**
	 * 0 means bind and 1 means login, as in QQLogin. The latest request's value is the one used.
	 */
	private int CallType = 0;

	public static WeChatLogin getInstance() {
		if (mInstance == null) {
			mInstance = new WeChatLogin();
		}
		return mInstance;
	}

	public void init(Activity context) {
		api = WXAPIFactory.createWXAPI(context, APP_ID);
		api.registerApp(APP_ID);
	}

	public int bSupport() {
		return api.isWXAppInstalled() ? 1 : 0;
	}

	public void Bind() {
		CallType = 0;
		sendAuth();
	}

	public void login() {
		CallType = 1;
		sendAuth();
	}

	private void sendAuth() {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		api.sendReq(req);
	}

	//微信授权返回, result 0成功 1取消 2失败
	public void AuthCallBack(int result, String code) {
		if (CallType == 0) {
			// The auth code goes in the uid slot with an empty nickname. Token and msg go as null,
			// which JsHelper turns into the text 'null', e.g.
			// BindCallBack('0','code0','','2','null','null').
			JsHelper.getInstance().BindCallBack(result, code, "", LOGIN_TYPE, null, null);
		} else {
			JsHelper.getInstance().LoginCallBack(result, code, LOGIN_TYPE, null, null);
		}
	}

	public void Pay(String orderStr) throws JSONException {
		// All seven keys must be present. getString throws JSONException on a missing one before
		// any request is sent, so a reply with only appid hands nothing to WeChat.
		JSONObject json = new JSONObject(orderStr);
		PayReq req = new PayReq();
		req.appId = json.getString("appid");
		req.partnerId = json.getString("partnerid");
		req.prepayId = json.getString("prepayid");
		req.packageValue = json.getString("package");
		req.nonceStr = json.getString("noncestr");
		req.timeStamp = json.getString("timestamp");
		req.sign = json.getString("sign");
		api.sendReq(req);
	}
}
