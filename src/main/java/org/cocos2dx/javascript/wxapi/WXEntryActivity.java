/*
 * Passes the intent WeChat starts this activity with to WeChatLogin's registered api, which calls
 * onResp, and then closes at once. Auth replies are reduced to 0, 1 or 2 for
 * WeChatLogin.AuthCallBack.
 */
package org.cocos2dx.javascript.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.javascript.WeChatLogin;

/**
 * WeChat starts this with its reply to a login or bind request.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// WeChatLogin.init must have run in this process, because api is null before it.
		WeChatLogin.api.handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Other reply types are ignored here; WXPayEntryActivity overrides onResp for pay replies.
		if (resp instanceof SendAuth.Resp) {
			// ERR_OK (0) gives 0, ERR_USER_CANCEL (-2) gives 1, and anything else, such as -4,
			// gives 2.
			int result = resp.errCode == BaseResp.ErrCode.ERR_OK ? 0 : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? 1 : 2;
			WeChatLogin.getInstance().AuthCallBack(result, ((SendAuth.Resp) resp).code);
		}
	}
}
