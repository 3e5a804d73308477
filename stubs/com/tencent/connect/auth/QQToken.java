// Stand-in for the QQ SDK: the session that a QQ login gives.
package com.tencent.connect.auth;

public class QQToken {

	private String accessToken;
	private String openId;
	private long expiresAt;

	public void setAccessToken(String accessToken, String expiresInSeconds) {
		this.accessToken = accessToken;
		expiresAt = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getOpenId() {
		return openId;
	}

	public boolean isSessionValid() {
		return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
	}
}
