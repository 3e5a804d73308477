// Stand-in for the UC/九游 game SDK: the game's own parameters for initSdk.
package cn.gundam.sdk.shell.open;

public class ParamInfo {

	private int gameId;
	private UCOrientation orientation;

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}
}
