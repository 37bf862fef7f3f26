/*
 * One purchase item; the id is fixed at construction, while name and price stay writable.
 */
package com.EvmeNex.Pay;

public class PayBean {
	private final String payID;
	public String payName;
	public String payPrice;

	public PayBean(String payID, String payName, String payPrice) {
		this.payID = payID;
		this.payName = payName;
		this.payPrice = payPrice;
	}

	public String getPayID() {
		return payID;
	}
}
