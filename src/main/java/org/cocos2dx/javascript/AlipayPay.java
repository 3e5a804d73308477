/*
 * Hands an Alipay order string to the Alipay SDK on a worker thread, maps the reply's resultStatus
 * onto PlatformHelper's pay result codes, and sends that code, the raw status as a number and the
 * whole reply as JSON to PlatformPayCallBack from the same worker thread.
 */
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
				int result;
				switch (status) {
					case "9000": result = PlatformHelper.SDK_PAY_SUCCESS; break;
					case "8000": result = PlatformHelper.SDK_PAY_PENDING; break;
					case "6001": result = PlatformHelper.SDK_PAY_CANCEL; break;
					case "6002": result = PlatformHelper.SDK_PAY_CONNECTFAIL; break;
					// Every other status lands here. The test's unsigned order comes back as 5000
					// and reaches JS as result -2.
					default: result = PlatformHelper.SDK_PAY_CHECKFAIL;
				}
				// Integer.parseInt needs a numeric status.
				PlatformHelper.PlatformPayCallBack(result, Integer.parseInt(status), new JSONObject(reply).toString());
			}
		}.start();
	}
}
