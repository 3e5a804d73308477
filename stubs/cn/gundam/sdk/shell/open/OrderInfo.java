// Stand-in for the UC/九游 game SDK: the order that its pay events carry.
package cn.gundam.sdk.shell.open;

public class OrderInfo {

	private final String orderId;
	private final float orderAmount;
	private final int payWay;

	public OrderInfo(String orderId, float orderAmount, int payWay) {
		this.orderId = orderId;
		this.orderAmount = orderAmount;
		this.payWay = payWay;
	}

	public String getOrderId() {
		return orderId;
	}

	public float getOrderAmount() {
		return orderAmount;
	}

	public int getPayWay() {
		return payWay;
	}
}
