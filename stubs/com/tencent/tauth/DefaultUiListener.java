// Stand-in for the QQ SDK: a listener that ignores every outcome it does not override.
package com.tencent.tauth;

public class DefaultUiListener implements IUiListener {

	@Override
	public void onComplete(Object response) {
	}

	@Override
	public void onError(UiError error) {
	}

	@Override
	public void onCancel() {
	}
}
