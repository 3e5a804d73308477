package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.uc.gamesdk.UCGameSdk;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts AppActivity as Android does, with a new PlatformHelper and UC SDK each test (their
 * singletons outlive a test), and reads the calls that reached the game's JS.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected ActivityController<AppActivity> app;

	@Before
	public void startApp() throws Exception {
		for (Class<?> singleton : new Class<?>[] {PlatformHelper.class, UCGameSdk.class}) {
			Field instance = singleton.getDeclaredField("mInstance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		app = Robolectric.buildActivity(AppActivity.class).setup();
	}

	/** The JS calls so far, once the main looper has run what was posted to it. */
	protected List<String> js() {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
			calls.add(item.msg);
		}
		return calls;
	}

	/** The JS calls, once one has come from another thread. */
	protected List<String> awaitJs() throws InterruptedException {
		for (int i = 0; i < 1000 && js().isEmpty(); i++) {
			Thread.sleep(10);
		}
		return js();
	}
}
