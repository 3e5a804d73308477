// Stand-in for the QQ SDK (a sign-in service, not rebuilt here): receives the outcome of a QQ
// request.
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
