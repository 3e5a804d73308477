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
		int result = resp.errCode == BaseResp.ErrCode.ERR_OK ? PlatformHelper.SDK_PAY_SUCCESS
				: resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? PlatformHelper.SDK_PAY_CANCEL : PlatformHelper.SDK_PAY_CHECKFAIL;
		PlatformHelper.PlatformPayCallBack(result, resp.errCode, "{}");
	}
}
