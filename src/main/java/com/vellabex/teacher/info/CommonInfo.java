/*
 * Serializable wrapper for one reply of the orders call: status text, a success flag, a message
 * and the parsed list of orders.
 */
package com.vellabex.teacher.info;

import java.io.Serializable;
import java.util.List;

/**
 * @describe 我的订单接口的返回（由JSONUtil.parserOrderJson填写）
 * 
 */
public class CommonInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String status;
	private boolean success;
	private String msg;
	/**
	 * Stays null until set; check it before iterating.
	 */
	private List<OrderInfo> orderInfos;

	public CommonInfo() {
	}

	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public boolean isSuccess() { return success; }
	public void setSuccess(boolean success) { this.success = success; }
	public String getMsg() { return msg; }
	public void setMsg(String msg) { this.msg = msg; }
	public List<OrderInfo> getOrderInfos() { return orderInfos; }
	public void setOrderInfos(List<OrderInfo> orderInfos) { this.orderInfos = orderInfos; }
}
