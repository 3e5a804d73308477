/*
 * Calls PlatformHelper's static entry points as JS would and checks the exact JS strings they
 * produce, in order, once the main looper has run. UC SDK events are raised by hand through the
 * stub's dispatch. WeChat replies are fed straight to the entry activities' onResp, and WeChat
 * requests are counted from the WeChat SDK's log. AppTestBase's fresh PlatformHelper and UC
 * singletons keep one test's init and receivers out of the next.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.uc.gamesdk.UCGameSdk;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.wxapi.WXEntryActivity;
import org.cocos2dx.javascript.wxapi.WXPayEntryActivity;
import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** PlatformHelper's jobs, called as the game's JS calls them, with the UC, WeChat and Alipay SDKs. */
public class PlatformHelperTest extends AppTestBase {

	/**
	 * The stub's initSdk raises event 1, which gives this call.
	 */
	private static final String INIT = "PlatformInitSdkCallBack('1','')";
	/**
	 * Holds exactly the five keys the UC stub's pay requires; org.json accepts the single quotes.
	 */
	private static final String ORDER = "{'amount':'6.00','cpOrderId':'c1','accountId':'a1','signType':'MD5','sign':'s'}";

	/** Inits the UC SDK and lets its callback, posted to the main looper, reach JS first. */
	private void initSdk() {
		PlatformHelper.PlatformInitSdk();
		// Idling here makes INIT calls.get(0) in the later assertions.
		js();
	}

	@Test
	public void initSdkCallsBackAndRetriesWhenInitFails() {
		PlatformHelper.PlatformInitSdk();
		// The init-failed event 2 must lead to a second, identical INIT rather than a failure
		// callback.
		UCGameSdk.defaultSdk().dispatch(2, "init failed");
		assertEquals(List.of(INIT, INIT), js());
	}

	@Test
	public void loginSendsTheSessionIdOrTheEscapedFailureAndNothingBeforeInit() {
		PlatformHelper.PlatformLogin();
		// Before init, login sends nothing at all to JS.
		assertEquals(List.of(), js());
		initSdk();
		PlatformHelper.PlatformLogin();
		// The failure message holds a quote and a newline, so the expected text shows them escaped
		// as \' and \n.
		UCGameSdk.defaultSdk().dispatch(5, "it's\nover");
		List<String> calls = js();
		// calls.get(1) comes from the stub's login, whose event 4 carries a random UUID (36 hex
		// digits and dashes) as the session id.
		assertTrue(calls.get(1), calls.get(1).matches("PlatformLoginCallBack\\('1','[-0-9a-f]{36}','','',''\\)"));
		assertEquals("PlatformLoginCallBack('0','','','','it\\'s\\nover')", calls.get(2));
	}

	@Test
	public void logoutAndAccountSwitchLogOutOfTheSdkThenTellJs() {
		final List<Integer> logouts = new ArrayList<>();
		UCGameSdk.defaultSdk().registerSDKEventReceiver(new SDKEventReceiver() {
			// Registered before init, so it counts every logout event 13. The method is private,
			// which dispatch reaches through setAccessible.
			@Subscribe(event = 13)
			private void onLogoutSucc() {
				logouts.add(13);
			}
		});
		initSdk();
		PlatformHelper.PlatformLoginOut();
		assertEquals(1, logouts.size());
		// The account-switch event 23 must log out once more and tell JS SwitchPlatformAccount();
		// logout itself sends nothing to JS.
		UCGameSdk.defaultSdk().dispatch(23, "sid");
		assertEquals(2, logouts.size());
		assertEquals(List.of(INIT, "SwitchPlatformAccount()"), js());
	}

	@Test
	public void payIsUnpaidUnlessTheSdkPaidAndAMissingKeyStartsNoPay() {
		initSdk();
		// With paid false, the stub raises only event 8, which reaches JS as -2 with status 0 and
		// '{}'.
		PlatformHelper.PlatformPay(0, "o1", "p1", 6, ORDER, "gem");
		UCGameSdk.defaultSdk().setPaid(true);
		// Without sign, the stub throws IllegalArgumentException before any event. The call must
		// return without a callback or an exception.
		PlatformHelper.PlatformPay(0, "o1", "p1", 6, ORDER.replace("'sign':'s'", "'x':'s'"), "gem");
		// With paid set, the stub raises event 7 and then 8, and between them exactly one
		// callback, '1', reaches JS.
		PlatformHelper.PlatformPay(0, "o1", "p1", 6, ORDER, "gem");
		assertEquals(List.of(INIT, "PlatformPayCallBack('-2','0','{}')", "PlatformPayCallBack('1','0','{}')"), js());
	}

	@Test
	public void roleReportHandsTheSdkTheRoleAndZone() {
		initSdk();
		PlatformHelper.PlatformReportUserGameInfo("{'role_id':'12345','nickname':'n1','level':'7','server_id':'12'}");
		// The stub logs the SDKParams it receives, so each expected field is looked for in that
		// text.
		String received = ShadowLog.getLogsForTag("UCGameSdk").get(0).msg;
		// From role_id 12345 the test expects roleCTime 1234500; zoneName is 服务器 plus server_id.
		for (String field : new String[] {"roleId=12345", "roleName=n1", "roleLevel=7", "roleCTime=1234500", "zoneId=12", "zoneName=服务器12"}) {
			assertTrue(received, received.contains(field));
		}
		// A non-numeric level throws out of the call.
		assertThrows(NumberFormatException.class, () -> PlatformHelper.PlatformReportUserGameInfo("{'role_id':'1','nickname':'n','level':'x','server_id':'1'}"));
	}

	@Test
	public void closeGameCallsBackUntilTheActivityIsDestroyed() {
		PlatformHelper.PlatformCloseGame();
		app.destroy();
		// After destroy, where AppActivity calls UnregisterUCGame, a close gives no callback.
		PlatformHelper.PlatformCloseGame();
		assertEquals(List.of("PlatformCloseCallBack('1','')"), js());
	}

	@Test
	public void channelQueriesAnswerAsWritten() {
		// This channel's fixed answers: only PayModelIsOrder and HaveSubscribe are 0.
		assertEquals(List.of(1, 1, 1, 0, 1, 1, 0), List.of(PlatformHelper.PlatformHaveLogin(), PlatformHelper.PlatformHaveCardId(),
				PlatformHelper.PlatformHavePay(), PlatformHelper.PlatformPayModelIsOrder(), PlatformHelper.PlatformHaveCloseGame(),
				PlatformHelper.PlatformHaveUnderAge(), PlatformHelper.PlatformHaveSubscribe()));
		assertEquals("9GAME", PlatformHelper.GetChannelName());
		assertEquals("", PlatformHelper.PlatformGetPolicySuffix());
		PlatformHelper.PlatformCompleteOrder("o1");
		PlatformHelper.ReplacementOrder();
		// Neither the order completion nor the replacement order may send anything to JS.
		assertEquals(List.of(), js());
	}

	@Test
	public void storeOpensNineGameWhenInstalledElseTheWebPage() {
		PlatformHelper.ChangeToStore();
		// With no app answering the market intent, the 九游 web page opens.
		assertEquals("https://a.9game.cn/bawangtianxia/", shadowOf(app.get()).getNextStartedActivity().getDataString());
		List<ResolveInfo> stores = new ArrayList<>();
		for (String name : new String[] {"com.other.market/.Store", "cn.ninegame.gamemanager/.Store"}) {
			ResolveInfo store = new ResolveInfo();
			store.activityInfo = new ActivityInfo();
			store.activityInfo.packageName = ComponentName.unflattenFromString(name).getPackageName();
			store.activityInfo.name = ComponentName.unflattenFromString(name).getClassName();
			stores.add(store);
		}
		// This must match the intent PlatformHelper builds for the shadow package manager to
		// return these stores.
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.cocos2dx.javascript"));
		shadowOf(app.get().getPackageManager()).addResolveInfoForIntent(market, stores);
		PlatformHelper.ChangeToStore();
		assertEquals("cn.ninegame.gamemanager/.Store", shadowOf(app.get()).getNextStartedActivity().getComponent().flattenToShortString());
	}

	/** How many requests the WeChat SDK was handed; it refuses them, as WeChat is not installed. */
	private int weChatRequests() {
		int requests = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
			// The WeChat SDK logs each request it is handed with a line starting sendReq, refused
			// or not.
			requests += item.msg.startsWith("sendReq") ? 1 : 0;
		}
		return requests;
	}

	@Test
	public void weChatIsNotSupportedWithoutWeChat() {
		assertEquals(0, PlatformHelper.bSupportWXServiceChat());
		assertEquals(0, PlatformHelper.bSupportWeChatLogin());
		PlatformHelper.OpenWXServiceChat("corp1", "https://work.weixin.qq.com/kfid/k1");
		// Even without WeChat, opening the service chat still hands one request to the SDK.
		assertEquals(1, weChatRequests());
	}

	@Test
	public void weChatAuthReplyGivesBindOrLoginCallBack() {
		// Only the first reply answers the bind, because each WeChatLogin() in the loop switches
		// the type to login for the next reply.
		PlatformHelper.WeChatBind();
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		// onCreate always finishes the entry activity.
		assertTrue(entry.isFinishing());
		// 0, -2 and -4 map to 0, 1 and 2. The bind plus three logins make the four requests
		// counted below.
		for (int errCode : new int[] {0, -2, -4}) {
			SendAuth.Resp resp = new SendAuth.Resp();
			resp.errCode = errCode;
			resp.code = "code" + errCode;
			entry.onResp(resp);
			PlatformHelper.WeChatLogin();
		}
		assertEquals(4, weChatRequests());
		assertEquals(List.of("BindCallBack('0','code0','','2','null','null')", "LoginCallBack('1','code-2','2','null','null')",
				"LoginCallBack('2','code-4','2','null','null')"), js());
	}

	@Test
	public void weChatPayReplyGivesPayCallBackAndAMissingKeyThrows() throws JSONException {
		PlatformHelper.WPay("{'appid':'w','partnerid':'p','prepayid':'pp','package':'Sign=WXPay','noncestr':'n','timestamp':'1','sign':'s'}");
		// With only appid, JSONException comes before sendReq, so the request count stays 1.
		assertThrows(JSONException.class, () -> PlatformHelper.WPay("{'appid':'w'}"));
		assertEquals(1, weChatRequests());
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
		// 0, -2 and -1 map to 1, -3 and -2, with the raw errCode passed second.
		for (int errCode : new int[] {0, -2, -1}) {
			PayResp resp = new PayResp();
			resp.errCode = errCode;
			entry.onResp(resp);
		}
		assertEquals(List.of("PlatformPayCallBack('1','0','{}')", "PlatformPayCallBack('-3','-2','{}')", "PlatformPayCallBack('-2','-1','{}')"), js());
	}

	@Test
	public void alipayRunsOffTheMainThreadAndCallsBackItsResult() throws InterruptedException {
		PlatformHelper.APay("app_id=1&biz_content={}&sign=s");
		// awaitJs polls because the callback comes from AlipayPay's worker thread. The status 5000
		// is not one AlipayPay lists, so it maps to -2.
		List<String> calls = awaitJs();
		assertTrue(calls.toString(), calls.get(0).startsWith("PlatformPayCallBack('-2','5000','{"));
	}
}
