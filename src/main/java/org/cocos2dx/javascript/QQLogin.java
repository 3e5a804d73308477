/*
 * Wraps one shared Tencent instance and runs both binding and login through the same listener,
 * with CallType telling it which flow is active. Bind sets CallType 0, and after the QQ login it
 * fetches the user profile for a nickname before reporting. login sets CallType 1 and reports the
 * openid at once. The activity must forward its results to onActivityResult so they reach
 * loginListener, and init must run with a non-null activity before Bind, login or ShareImg.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.connect.UserInfo;
import com.tencent.open.log.SLog;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.cocos2dx.javascript.new2019.JsHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ login and account binding through the Tencent SDK. Outcomes go to JsHelper: 0 for success, 1
 * for cancel, 2 for an empty response or an error.
 */
public class QQLogin {

    private static final String TAG = "霸王天下";


    /**
     * Created in init; initOpenidAndToken later stores the token and openid on it.
     */
    public static Tencent mTencent;
	
	public static String mAppid = "YOUR_QQ_APP_ID";

    private static QQLogin _qlInstance = null;

    private Activity mainActive = null;

    /**
     * 0 selects the binding flow and 1 the login flow; any other value makes the listeners send
     * nothing.
     */
    private int CallType = 0;

    public static QQLogin getInstance(){
        if(_qlInstance == null){
            _qlInstance = new QQLogin();
        }
        return _qlInstance;
    }

	private class BaseUiListener extends DefaultUiListener {

		@Override
		public void onComplete(Object response) {
			// A null response, which onError also produces, sends status 2 to whichever flow is
			// active.
			if (null == response) {
				if(CallType == 0) {
					JsHelper.getInstance().BindCallBack(2, null, null, 3, null, null);
				}
                else if(CallType == 1) {
                    JsHelper.getInstance().LoginCallBack(2, null, 3, null, null);
                }
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			// An empty JSON object fails the same way a null response does.
			if (null != jsonResponse && jsonResponse.length() == 0) {
				if(CallType == 0) {
					JsHelper.getInstance().BindCallBack(2, null, null, 3, null, null);
				}
                else if(CallType == 1) {
                    JsHelper.getInstance().LoginCallBack(2, null, 3, null, null);
                }
				return;
			}
			doComplete(jsonResponse);
		}

		/**
		 * Empty by default; loginListener overrides it to handle a non-empty reply.
		 */
		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			// An error fails as a null response does.
			onComplete(null);
		}

		@Override
		public void onCancel() {
    		Log.i("取消登录","取消了");
			if(CallType == 0) {
				JsHelper.getInstance().BindCallBack(1, "", "", 3, null, null);
			}
            else if(CallType == 1) {
                JsHelper.getInstance().LoginCallBack(1, "", 3, null, null);
            }
		}
	}

	public static void initOpenidAndToken(JSONObject jsonObject) {
		try {
			// All three fields must be present and non-empty; otherwise nothing is stored, and any
			// exception is ignored.
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}
	
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			initOpenidAndToken(values);
			if(CallType == 0) {
				IUiListener listener = new DefaultUiListener() {
					@Override
					public void onComplete(final Object response) {
						// The reply is read on a new thread, so BindCallBack runs on that thread.
						new Thread(){
							@Override
							public void run() {
								JSONObject json = (JSONObject)response;
								// Only a reply containing figureurl and nickname counts as success. Any
								// other reply is logged and JS gets a failure.
								if(json.has("figureurl")){

									try {
                                        Log.i("QQ登录开始",json.toString());

										final String openId = mTencent.getOpenId();
										final String nickname = json.getString("nickname");
											JsHelper.getInstance().BindCallBack(0,openId,nickname,3,null,null);

									} catch (JSONException e) {
										e.printStackTrace();
										JsHelper.getInstance().BindCallBack(2, null, null, 3, null, null);
									}
								}else{
                                    Log.i("获取失败",json.toString());
									JsHelper.getInstance().BindCallBack(2, null, null, 3, null, null);
								}

							}
						}.start();
					}
					@Override
					public void onError(UiError e) {
						JsHelper.getInstance().BindCallBack(2, null, null, 3, null, null);
					}
					@Override
					public void onCancel() {
						JsHelper.getInstance().BindCallBack(1, "", "", 3, null, null);
					}
				};
				// Uses the token just stored by initOpenidAndToken, so that call must come first.
				UserInfo info = new UserInfo(mainActive, mTencent.getQQToken());
				info.getUserInfo(listener);
			}
            else if(CallType == 1) {
                final String openId = mTencent.getOpenId();
                // Login reports only the openid and never fetches the profile.
                JsHelper.getInstance().LoginCallBack(0,openId,3,null,null);
            }
		}
	};

	public void init(Activity context){
        mainActive = context;
		if(context == null){
		    return;
        }
		// The file provider authority is the package name followed by .fileprovider.
		mTencent = Tencent.createInstance(mAppid, context, mainActive.getPackageName()+".fileprovider");
		if (mTencent == null){
		    SLog.e(TAG, "Tencent instance create fail!");
        }

	}

	public void Bind() {
        //(Activity activity, String scope, IUiListener listener，登录回调)
		if (!mTencent.isSessionValid())
		{
			// Bind logs out only when the session is invalid, while login logs out only when it is
			// valid; a full login follows in both cases.
			mTencent.logout(mainActive);
		}
		// Set before login starts so that loginListener reports to the right flow.
		CallType = 0;
		mTencent.login(mainActive,"all", loginListener);
		
	}

	public void login() {
		if (mTencent.isSessionValid())
		{
			mTencent.logout(mainActive);
		}
		CallType = 1;
		mTencent.login(mainActive,"all", loginListener);
	}

	public int bSupport(){
        // Returns 1 only when the instance exists and QQ is installed with SSO login support.
        if (mTencent != null && mTencent.isSupportSSOLogin(mainActive) && mTencent.isQQInstalled(mainActive))
        {
            return 1;
        }
        return 0;
    }

    //分享本地图片到QQ
    public void ShareImg(String imgUrl) {
        Bundle params = new Bundle();
        // imgUrl is passed as a local image path, and the share result goes to a plain
        // DefaultUiListener, so the game gets no callback.
        params.putString("imageLocalUrl", imgUrl);
        params.putString("appName", "霸王天下");
        params.putInt("req_type", 5);
        params.putInt("cflag", 2);
        mTencent.shareToQQ(mainActive, params, new DefaultUiListener());
    }

	//登录请求的结果交给loginListener处理
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		// Only these two request codes reach loginListener; other codes are ignored here.
		if (requestCode == 11101 || requestCode == 10102)
		{
			Tencent.onActivityResultData(requestCode,resultCode,data,loginListener);
		}
	}

}
