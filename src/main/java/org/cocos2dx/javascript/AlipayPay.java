package org.cocos2dx.javascript;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import org.json.JSONObject;

/**
 * Alipay pay through the Alipay SDK. payV2 blocks, so it runs on its own thread.
 */
public class AlipayPay {

	private static AlipayPay mInstance = null;

	public static AlipayPay getInstance() {
		if (mInstance == null) {
			mInstance = new AlipayPay();
		}
		return mInstance;
	}

	public void Pay(final String orderStr) {
		new Thread() {
			@Override
			public void run() {
				Map<String, String> reply = new PayTask(PlatformHelper.GetMainActive()).payV2(orderStr, true);
				String status = reply.get("resultStatus");
				// 9000 paid, 8000 pending, 6001 cancelled, 6002 connection failed, as
				// PlatformHelper's SDK_PAY_* results
				int result;
				switch (status) {
					case "9000": result = 1; break;
					case "8000": result = -5; break;
					case "6001": result = -3; break;
					case "6002": result = -1; break;
					default: result = -2;
				}
				PlatformHelper.PlatformPayCallBack(result, Integer.parseInt(status), new JSONObject(reply).toString());
			}
		}.start();
	}
}
