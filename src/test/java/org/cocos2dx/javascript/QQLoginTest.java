/*
 * Exercises QQLogin's bind, login, support check and image share against the QQ SDK stubs. The
 * test answers QQ's login screen as an activity result to AppActivity, which passes it on to
 * QQLogin. Bind tests read JS through awaitJs, which also waits for calls made from other threads.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.tencent.connect.UserInfo;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** QQLogin's jobs, with QQ's replies coming back as AppActivity's results. */
public class QQLoginTest extends AppTestBase {

	/**
	 * expires_in 7776000 seconds is 90 days, so the stub's session is still valid during the test.
	 */
	private static final String REPLY = "{'openid':'o1','access_token':'t1','expires_in':'7776000'}";

	/** QQ's login screen was opened for a result, and answers it. */
	private void qqReplies(int resultCode, String response) {
		// Fails unless the last activity was started for a result with request code 11101 and QQ's
		// package, as the Tencent stub's login starts it.
		ShadowActivity.IntentForResult login = shadowOf(app.get()).getNextStartedActivityForResult();
		assertEquals(11101, login.requestCode);
		assertEquals("com.tencent.mobileqq", login.intent.getPackage());
		// The reply goes in the extra named response, which the Tencent stub parses as JSON.
		shadowOf(app.get()).receiveResult(login.intent, resultCode, new Intent().putExtra("response", response));
	}

	private void installQQ() {
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		shadowOf(app.get().getPackageManager()).installPackage(qq);
	}

	@Test
	public void bindGivesTheOpenidAndNickname() throws Exception {
		// A profile kept for openid o1 makes the stub's getUserInfo answer with this nickname.
		UserInfo.putProfile("o1", "小明", "https://q.qlogo.cn/o1");
		QQLogin.getInstance().Bind();
		qqReplies(Activity.RESULT_OK, REPLY);
		assertEquals(List.of("BindCallBack('0','o1','小明','3','null','null')"), awaitJs());
	}

	@Test
	public void bindWithoutAFullProfileFails() throws Exception {
		QQLogin.getInstance().Bind();
		qqReplies(Activity.RESULT_OK, REPLY.replace("o1", "o2"));
		// o2 has no profile, so the stub's error reply lacks figureurl, and bind fails with 2 and
		// null uid and nickname.
		assertEquals(List.of("BindCallBack('2','null','null','3','null','null')"), awaitJs());
		// Clearing the log makes awaitJs wait for the second bind instead of returning the first
		// call at once.
		ShadowLog.clear();
		// JSONObject.put with a null nickname leaves that key out, and this also fails with 2.
		UserInfo.putProfile("o3", null, "https://q.qlogo.cn/o3");
		QQLogin.getInstance().Bind();
		qqReplies(Activity.RESULT_OK, REPLY.replace("o1", "o3"));
		assertEquals(List.of("BindCallBack('2','null','null','3','null','null')"), awaitJs());
	}

	@Test
	public void loginGivesTheOpenid() {
		QQLogin.getInstance().login();
		qqReplies(Activity.RESULT_OK, REPLY);
		// Login does no profile lookup; the openid goes straight into uid.
		assertEquals(List.of("LoginCallBack('0','o1','3','null','null')"), js());
	}

	@Test
	public void cancelledEmptyUnreadableAndOtherRepliesAnswerAsTheyShould() {
		QQLogin.getInstance().Bind();
		// A cancel gives 1 with empty strings, '{}' gives 2 with nulls, and 'not json' reaches the
		// stub's onError and also gives 2.
		qqReplies(Activity.RESULT_CANCELED, null);
		QQLogin.getInstance().Bind();
		qqReplies(Activity.RESULT_OK, "{}");
		QQLogin.getInstance().login();
		qqReplies(Activity.RESULT_CANCELED, null);
		QQLogin.getInstance().login();
		qqReplies(Activity.RESULT_OK, "{}");
		QQLogin.getInstance().login();
		qqReplies(Activity.RESULT_OK, "not json");
		QQLogin.getInstance().Bind();
		qqReplies(Activity.RESULT_OK, "not json");
		Intent other = new Intent("other");
		app.get().startActivityForResult(other, 7);
		// A result for request 7 rather than 11101 must give no callback, which leaves six
		// expected calls.
		shadowOf(app.get()).receiveResult(other, Activity.RESULT_CANCELED, null);
		assertEquals(List.of("BindCallBack('1','','','3','null','null')", "BindCallBack('2','null','null','3','null','null')",
				"LoginCallBack('1','','3','null','null')", "LoginCallBack('2','null','3','null','null')",
				"LoginCallBack('2','null','3','null','null')", "BindCallBack('2','null','null','3','null','null')"), js());
	}

	@Test
	public void supportNeedsQQInstalled() {
		assertEquals(0, QQLogin.getInstance().bSupport());
		// The stub's isQQInstalled looks up the com.tencent.mobileqq package.
		installQQ();
		assertEquals(1, QQLogin.getInstance().bSupport());
	}

	@Test
	public void shareImgOpensQQsShareScreenWithTheImage() {
		// The stub's share only starts QQ's screen when QQ's package exists.
		installQQ();
		QQLogin.getInstance().ShareImg("/sdcard/shot.png");
		Bundle shared = shadowOf(app.get()).getNextStartedActivity().getExtras();
		assertEquals("/sdcard/shot.png", shared.getString("imageLocalUrl"));
		assertEquals("霸王天下", shared.getString("appName"));
		// 5 is the QQ SDK's image-share type.
		assertEquals(5, shared.getInt("req_type"));
	}
}
