// Stand-in for the UC/九游 game SDK, a sign-in and billing service that is not rebuilt here. It
// keeps the SDK's rules for its callers and raises its events; as a billing stand-in it answers
// unpaid unless a test's own call to setPaid says otherwise.
package cn.uc.gamesdk;

import android.app.Activity;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

public class UCGameSdk {

	private static final String TAG = "UCGameSdk";
	private static final String[] PAY_KEYS = {"amount", "cpOrderId", "accountId", "signType", "sign"};
	private static UCGameSdk mInstance = null;

	private final Set<SDKEventReceiver> receivers = new CopyOnWriteArraySet<>();
	private boolean inited = false;
	private boolean paid = false;

	public static UCGameSdk defaultSdk() {
		if (mInstance == null) {
			mInstance = new UCGameSdk();
		}
		return mInstance;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		if (receiver != null) {
			receivers.add(receiver);
		}
	}

	public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.remove(receiver);
	}

	/**
	 * Calls every registered receiver's methods marked @Subscribe for this event, with data when
	 * the method takes an argument.
	 */
	public void dispatch(int event, Object data) {
		for (SDKEventReceiver receiver : receivers) {
			for (Method method : receiver.getClass().getDeclaredMethods()) {
				Subscribe subscribe = method.getAnnotation(Subscribe.class);
				if (subscribe == null || subscribe.event() != event) {
					continue;
				}
				try {
					method.setAccessible(true);
					if (method.getParameterCount() == 0) {
						method.invoke(receiver);
					} else {
						method.invoke(receiver, data);
					}
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	/** Only a test's own call sets this: whether the next pay ends with an order. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		inited = true;
		dispatch(1, null);
	}

	private void check(Activity activity) throws AliNotInitException, AliLackActivityException {
		if (!inited) {
			throw new AliNotInitException();
		}
		if (activity == null) {
			throw new AliLackActivityException();
		}
	}

	public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		dispatch(4, UUID.randomUUID().toString());
	}

	public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		dispatch(13, null);
	}

	public void pay(Activity activity, SDKParams params) throws IllegalArgumentException, AliNotInitException, AliLackActivityException {
		check(activity);
		for (String key : PAY_KEYS) {
			if (params.get(key) == null) {
				throw new IllegalArgumentException("missing " + key);
			}
		}
		OrderInfo order = new OrderInfo((String) params.get("cpOrderId"), Float.parseFloat((String) params.get("amount")), 0);
		if (paid) {
			dispatch(7, order);
		}
		dispatch(8, order);
	}

	public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
		check(activity);
		Log.i(TAG, "submitRoleData " + params);
	}

	public void exit(Activity activity, SDKParams params) {
		dispatch(15, "exit");
	}
}
