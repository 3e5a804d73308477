package org.cocos2dx.javascript.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.cocos2dx.javascript.PlatformHelper;

/**
 * WeChat starts this with its reply to a pay request; it is handed to WeChat's SDK as in
 * WXEntryActivity.
 */
public class WXPayEntryActivity extends WXEntryActivity {

	@Override
	public void onResp(BaseResp resp) {
		// 1 paid, -3 cancelled, -2 failed, as PlatformHelper's SDK_PAY_* results
		int result = resp.errCode == BaseResp.ErrCode.ERR_OK ? 1 : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? -3 : -2;
		PlatformHelper.PlatformPayCallBack(result, resp.errCode, "{}");
	}
}
