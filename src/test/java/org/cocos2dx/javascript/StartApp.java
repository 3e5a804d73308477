package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric and makes the game's start-up calls as its JS does; the log,
 * with every call that reaches the game's JS, goes to standard output.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(AppActivity.class).setup();
		PlatformHelper.PlatformInitSdk();
		shadowOf(Looper.getMainLooper()).idle();
		PlatformHelper.PlatformLogin();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
