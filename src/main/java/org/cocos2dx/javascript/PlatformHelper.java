/*
 * Bridges the JavaScript game layer and the Android platform SDKs through static methods. The game
 * calls init once to store the activity, create a main-thread handler and register the event
 * receiver with UCGameSdk. The SDK and bridge methods read that stored activity, so init must run
 * first. Requests such as SDK init, login, pay and role reporting go to UCGameSdk, and its events
 * come back to the receiver, which forwards results to the matching callback method. Each callback
 * schedules a JavaScript call on the GL thread through evalString, with the arguments in single
 * quotes, while other methods hand work to AlipayPay and WeChatLogin or answer fixed capability
 * queries.
 */
package org.cocos2dx.javascript;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.new2019.JsHelper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformHelper {

	/**
	 * Result codes sent as the first argument of PlatformPayCallBack; the receiver below sends
	 * only SDK_PAY_SUCCESS and SDK_PAY_CHECKFAIL.
	 */
	public static final int SDK_PAY_SUCCESS			=1;
	public static final int SDK_PAY_CHECKFAIL			=-2;
	public static final int SDK_PAY_CONNECTFAIL		=-1;
	public static final int SDK_PAY_CANCEL			=-3;
	public static final int SDK_PAY_NOPAY				=-4;
	public static final int SDK_PAY_PENDING			=-5;
	public static final int SDK_PAY_UNSUPPORTSUBS		=-6;

	private static final int SDK_PAY_FLAG				=1;

	/**
	 * Set by init and read by the SDK and bridge methods; it stays null until init runs.
	 */
	private static Cocos2dxActivity mainActive;
	private static PlatformHelper mInstance = null;
	/**
	 * Created on the main looper in init, so the init success handler can repost its work to the
	 * UI thread before it moves on to the GL thread.
	 */
	private Handler handler;

	/**
	 * Set when an order is created and consumed when the payment page closes, so each created
	 * order reports success at most once.
	 */
	private boolean m_bPaySuccess = false;

	//九游SDK事件回调
	SDKEventReceiver receiver = new SDKEventReceiver() {
		// Needs handler, so init must have run; the result goes to the main thread first, then
		// PlatformInitSdkCallBack moves it to the GL thread.
		@Subscribe(event = 1)
		private void onInitSucc() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					PlatformInitSdkCallBack();
				}
			});
		}

		//初始化失败时重新初始化
		@Subscribe(event = 2)
		private void onInitFailed(String data) {
			// Each failure event starts a new init attempt with the same parameters.
			PlatformInitSdk();
		}

		@Subscribe(event = 4)
		private void onLoginSucc(String sid) {
			// The SDK sid reaches JavaScript as the uid argument with status "1"; token and
			// nickname stay empty.
			PlatformLoginCallBack("1", sid, "", "", "");
		}

		@Subscribe(event = 5)
		private void onLoginFailed(String desc) {
			// Status "0" marks failure, and the SDK description becomes the message argument.
			PlatformLoginCallBack("0", "", "", "", desc);
		}

		@Subscribe(event = 15)
		private void onExit(String desc) {
			PlatformCloseCallBack();
		}

		@Subscribe(event = 23)
		private void onAccountSwitchRequest(final String sid) {
			Log.i("九游切换账号成功:", "Suess");
			// Logs out of the SDK first, then asks JsHelper to switch the in-game account; the new
			// sid is not passed along.
			PlatformLoginOut();
			JsHelper.getInstance().SwitchPlatformAccount();
		}

		@Subscribe(event = 7)
		private void onCreateOrderSucc(OrderInfo orderInfo) {
			if (orderInfo != null) {
				Log.i("下单成功:", orderInfo.getOrderAmount() + "," + orderInfo.getOrderId() + "," + orderInfo.getPayWay());
				m_bPaySuccess = true;
			}
		}

		//支付页面关闭时，根据是否下单成功回调支付结果
		@Subscribe(event = 8)
		private void onPayUserExit(OrderInfo orderInfo) {
			// Example: a create-order event sets m_bPaySuccess, and the close event then sends
			// SDK_PAY_SUCCESS. A close with no order created before it, or with a null order,
			// sends SDK_PAY_CHECKFAIL.
			if (orderInfo != null) {
				Log.i("页面关闭,订单信息: ", orderInfo.getOrderAmount() + "," + orderInfo.getOrderId() + "," + orderInfo.getPayWay());
				if (m_bPaySuccess) {
					// Cleared before the callback, so a second close event for the same order
					// reports SDK_PAY_CHECKFAIL.
					m_bPaySuccess = false;
					// The code is always 0 and the message is always an empty JSON object.
					PlatformPayCallBack(SDK_PAY_SUCCESS, 0, "{}");
				} else {
					PlatformPayCallBack(SDK_PAY_CHECKFAIL, 0, "{}");
				}
			} else {
				PlatformPayCallBack(SDK_PAY_CHECKFAIL, 0, "{}");
			}
		}

		@Subscribe(event = 16)
		private void onExitCanceled(String desc) {
		}

		@Subscribe(event = 14)
		private void onLogoutFailed() {
		}

		@Subscribe(event = 13)
		private void onLogoutSucc() {
		}
	};

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static PlatformHelper getInstance() {
		if (mInstance == null) {
			mInstance = new PlatformHelper();
		}
		return mInstance;
	}

	public static Cocos2dxActivity GetMainActive(){
		return mainActive;
	}

	public void init(Cocos2dxActivity context) {
		mainActive = context;
		handler = new Handler(Looper.getMainLooper());
		// Registering here, before PlatformInitSdk or PlatformLogin are called, lets their result
		// events reach receiver.
		UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
	}

	public void UnregisterUCGame(){
		UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
		receiver = null;
	}

	/**
	 * Puts the game parameters under the gameParams key, with portrait orientation and a flag
	 * saying permissions were already requested, then starts SDK init; the result arrives later as
	 * an event.
	 */
	public static void PlatformInitSdk() {
		ParamInfo gameParamInfo = new ParamInfo(); //创建GameParamInfo对象
		gameParamInfo.setGameId(3040465); //游戏id
		gameParamInfo.setOrientation(UCOrientation.PORTRAIT); //设置横竖屏
		SDKParams sdkParams = new SDKParams(); //创建SDKParams对象
		sdkParams.put("gameParams", gameParamInfo); //将GameParamInfo对象设置给SDKParams对象
		sdkParams.put("game_had_request_permission", true);
		try {
			//初始化SDK
			UCGameSdk.defaultSdk().initSdk(mainActive, sdkParams);

		} catch (AliLackActivityException e) {
			// When init throws, no event follows, so JavaScript gets no init callback.
			e.printStackTrace();
		}
	}

	public static void PlatformLogin() {
		try {
			// The outcome arrives later through the receiver's login handlers; when login throws,
			// it is only logged and no callback is sent.
			UCGameSdk.defaultSdk().login(mainActive, null);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		} catch (AliNotInitException e) {
			e.printStackTrace();
		}
	}

	public static void PlatformLoginOut() {
		try {
			// Also called by the receiver's account-switch handler before JsHelper switches
			// accounts.
			UCGameSdk.defaultSdk().logout(mainActive, null);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		} catch (AliNotInitException e) {
			e.printStackTrace();
		}
	}

	//OrderId 订单ID ProductId 产品ID Prize 价格 ShowName 产品名称 platformData 支付参数JSON
	public static void PlatformPay(int bSubScribe,String OrderId, String ProductId, int Prize,String platformData ,String ShowName) {
		try
		{
			// platformData must be a JSON object with string fields amount, cpOrderId, accountId,
			// signType and sign. If any field is missing, getString throws and the pay request is
			// never made.
			JSONObject jObj = new JSONObject(platformData);
			String amount = jObj.getString("amount");
			String cpOrderId = jObj.getString("cpOrderId");
			String accountId = jObj.getString("accountId");
			String signType = jObj.getString("signType");
			String sign = jObj.getString("sign");

			Map map = new HashMap();
			map.put("amount",amount);
			map.put("cpOrderId",cpOrderId);
			map.put("accountId",accountId);
			map.put("signType",signType);

			SDKParams sdkParams = new SDKParams();

			Map<String,Object> callbackInfo = new HashMap();    //创建map对象
			callbackInfo.putAll(map);                           //将map对象的数据存储到CallbackInfo中
			// The four copied fields and sign all end up as top-level keys of SDKParams.
			sdkParams.putAll(callbackInfo);                     //将CallbackInfo对象的数据转存到SDKParams中
			sdkParams.put("sign", sign);                        //通过SDKParams的put方法存储sign字段
			// When pay throws, no SDK event follows, so no pay callback reaches JavaScript.
			try {
				//调用UCGameSdk的pay方法
				UCGameSdk.defaultSdk().pay(mainActive, sdkParams);
			} catch (IllegalArgumentException e) { //参数异常时，会抛出IllegalArgumentException异常
			} catch (AliNotInitException e) { //调用init接口，没有初始完成，抛出AliNotInitException异常
			} catch (AliLackActivityException e) {
			}
		}
		catch (JSONException jsonerr)
		{
			jsonerr.printStackTrace();
		}
	}

	public static void PlatformCompleteOrder(String OrderIdList) {
	}

	public static void PlatformReportUserGameInfo(String roleInfoStr) {
        try{
            // roleInfoStr must hold role_id, nickname, level and server_id. level and role_id must
            // also be digit strings, or Long.valueOf throws NumberFormatException, which the
            // JSONException catch does not cover.
            JSONObject json = new JSONObject(roleInfoStr);
            String roleId=json.getString("role_id");
            String roleName=json.getString("nickname");
            String roleLevel=json.getString("level");
            String zoneId=json.getString("server_id");
            // Example: server_id "12" gives the zone name "服务器12".
            String zoneName="服务器"+json.getString("server_id");

			SDKParams sdkParams = new SDKParams();
			sdkParams.put("roleId", roleId);//角色ID
			sdkParams.put("roleName", roleName);//角色名字
			sdkParams.put("roleLevel", Long.valueOf(roleLevel));//角色等级
			// The creation time is derived as role_id times 100; for example, role_id "5" gives
			// 500.
			sdkParams.put("roleCTime", Long.valueOf(roleId)*100);//角色的创建时间
			sdkParams.put("zoneId", zoneId);//游戏区ID
			sdkParams.put("zoneName",zoneName);//游戏区名
			try {
				//调用UCGameSdk的submitRoleData方法
				UCGameSdk.defaultSdk().submitRoleData(mainActive, sdkParams);
			} catch (AliNotInitException e) { //调用init接口，没有初始完成，抛出AliNotInitException异常
				e.printStackTrace();
			} catch (AliLackActivityException e) {
				e.printStackTrace();

			}
		}catch(JSONException e){
		    e.printStackTrace();
        }
	}

	public static void PlatformCloseGame() {
		try {
			// The SDK's exit event reaches the receiver's onExit handler, which calls
			// PlatformCloseCallBack.
			UCGameSdk.defaultSdk().exit(mainActive, null);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	public static void PlatformInitSdkCallBack() {
		// If mainActive is null or scheduling fails, the exception is dropped and no JavaScript
		// call is made.
		try {
			//这里操作回到Cocos2dGLSurfaceView 所在的线程
            mainActive.runOnGLThread(new Runnable() {
                @Override
                public void run() {
	                // Always sends "1" with an empty message, producing
	                // PlatformInitSdkCallBack('1','').
	                final String str = String.format("PlatformInitSdkCallBack('%s','%s')", "1", "");
					Cocos2dxJavascriptJavaBridge.evalString(str);
                }
            });
		} catch (Exception e) {

		}
	}
	

	public static void PlatformLoginCallBack(String isFail, String uid, String token, String nickname,String MsgStr) {
		try {
			//这里操作回到Cocos2dGLSurfaceView 所在的线程
            mainActive.runOnGLThread(new Runnable() {
                @Override
                public void run() {
	                // Each argument is escaped so that quotes or line breaks in the SDK sid or
	                // description cannot end the JS string early. A null argument stays null in
	                // escapeJs and is formatted as the text null.
	                String str = String.format("PlatformLoginCallBack('%s','%s','%s','%s','%s')", escapeJs(isFail), escapeJs(uid), escapeJs(token), escapeJs(nickname), escapeJs(MsgStr));
                    Log.i("登录回调返回", str);
	                Cocos2dxJavascriptJavaBridge.evalString(str);
                }
            });
		} catch (Exception e) {

		}
	}

	public static void PlatformPayCallBack(final int iResult,final int iCode,final String msgStr) {
		try{

			//这里操作回到Cocos2dGLSurfaceView 所在的线程
            mainActive.runOnGLThread(new Runnable() {
                @Override
                public void run() {
	                // The numbers need no escaping because %d yields only digits and a minus sign;
	                // for example, SDK_PAY_CHECKFAIL gives PlatformPayCallBack('-2','0','{}').
	                String result = String.format("%d", iResult);
					String code =  String.format("%d", iCode);
					 Log.i("支付回调result返回", result);
					Log.i("支付回调code返回", code);

					String str = String.format("PlatformPayCallBack('%s','%s','%s')", result,code,escapeJs(msgStr));
					Cocos2dxJavascriptJavaBridge.evalString(str);
                }
            });
		}catch(Exception e){

		}
	}
	
	/**
	 * Always sends "1" with an empty message when the SDK reports exit.
	 */
	public static void PlatformCloseCallBack() {
		try {
			//这里操作回到Cocos2dGLSurfaceView 所在的线程
            mainActive.runOnGLThread(new Runnable() {
                @Override
                public void run() {
	                String str = String.format("PlatformCloseCallBack('%s','%s')", "1", "");
	                Cocos2dxJavascriptJavaBridge.evalString(str);
                }
            });
		} catch (Exception e) {

		}
	}

	//转义放入JS单引号字符串中的特殊字符
	public static String escapeJs(String value) {
		// Null passes through unchanged, so callers format it as the text null.
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first, because doubling them later would also double the
		// backslashes just added before quotes. Example: it's becomes it\'s.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	//支付宝支付
	public static void APay(final String orderStr){
		AlipayPay.getInstance().Pay(orderStr);
	}

	//微信支付
	public static void WPay(final String orderStr) throws JSONException{
		WeChatLogin.getInstance().Pay(orderStr);
	}

	//调用微信SDK 判断是否支持客服功能
	public static int bSupportWXServiceChat()
	{
		// Returns 1 only when WeChat is installed and its supported API level reaches the
		// customer-service chat level; otherwise it returns 0.
		IWXAPI wxapi = WXAPIFactory.createWXAPI(mainActive, "YOUR_WX_APP_ID");
		// 是否安装了微信
		boolean isWXAppInstalled = wxapi.isWXAppInstalled();
		// 返回微信客户端支持的接口版本
		int wxSdkVersion = wxapi.getWXAppSupportAPI();
		if(isWXAppInstalled && wxSdkVersion >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
			return 1;
		}else {
			return 0;
		}
	}

	//微信客服功能
	public static void OpenWXServiceChat(String corpId,String corpUrl)
	{
		// corpId and corpUrl go into the request unchanged, and the outcome of sendReq is not
		// returned to the caller.
		IWXAPI wxapi = WXAPIFactory.createWXAPI(mainActive, "YOUR_WX_APP_ID");
		// 构造OpenCustomerServiceChat请求体
		WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
		// 企业ID
		req.corpId = corpId;
		// 客服URL
		req.url = corpUrl;
		// 发送请求，拉起微信客服界面
		wxapi.sendReq(req);
	}

	//是否支持登录
	public static int PlatformHaveLogin(){
		return 1;
	}

	/**
	 * A fixed answer; like the other PlatformHave methods here, 1 means supported.
	 */
	public static int PlatformHaveCardId(){
		return 1;
	}

	//是否支持充值
	public static int PlatformHavePay(){
		return 1;
	}

	//是否支持微信登录
	public static int bSupportWeChatLogin(){
		return WeChatLogin.getInstance().bSupport();
	}

	public static void WeChatBind(){
		WeChatLogin.getInstance().Bind();
	}

	public static void WeChatLogin(){
		WeChatLogin.getInstance().login();
	}

	//跳转到九游应用商店，找不到时打开网页
	public static void ChangeToStore(){
		try {
			// Builds a market details link for this app's package, then searches the activities
			// that can open it for one in a specific store package.
			Uri uri = Uri.parse("market://details?id=" + mainActive.getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PackageManager packageManager = mainActive.getPackageManager();
			List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
			if (list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					ResolveInfo info = list.get(i);
					String packageName = info.activityInfo.packageName;
					// The package comparison ignores case, and the first matching activity is
					// launched explicitly.
					if (packageName.toLowerCase().equals("cn.ninegame.gamemanager")) {
						Intent storeIntent = new Intent(Intent.ACTION_VIEW, uri);
						storeIntent.setComponent(new ComponentName(packageName, info.activityInfo.name));
						mainActive.startActivity(storeIntent);
						return;
					}
				}
			}
			// Reached when no handler belongs to that package, including when no activity can open
			// the link at all.
			GoToWebStore();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as startActivity throwing, also falls back to the web page.
			GoToWebStore();
		}
	}

	public static void GoToWebStore(){
		try {
			// Opens a fixed web page; a failure here is only logged.
			Uri uri = Uri.parse("https://a.9game.cn/bawangtianxia/");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mainActive.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//当前是否为订单付费模式
	public static int PlatformPayModelIsOrder(){
		return 0;
	}

	public static void ReplacementOrder(){
	}

	public static String PlatformGetPolicySuffix()
	{
		return "";
	}
	//返回渠道名
	public static String GetChannelName()
	{
		return "9GAME";
	}

	//是否支持关闭游戏
	public static int PlatformHaveCloseGame(){
		return 1;
	}
	
	//是否支持实名认证
	public static int PlatformHaveUnderAge(){
		return 1;
	}
	
	//是否支持订阅
	public static int PlatformHaveSubscribe(){
		return 0;
	}
}
