/*
 * Maps the numeric billing code held in PayType to a short text tag; getChargeType returns "" for
 * any value outside 0–4.
 */
package com.EvmeNex.Pay;

public class PayConfig {
	//0:移动计费 1：联通 2：电信计费 3:游信 4：360
	public final static int YD =0;
	public final static int LT =1;
	public final static int DX =2;
	public final static int YX =3;
	public final static int qh360 =4;
	/**
	 * Set to 4 by default, so getChargeType yields "qh360".
	 */
	public static int PayType = qh360;
	
	/**
	 * 获取计费类型
	 */
	public static String getChargeType(){
		String typeString = "";
		switch (PayType) {
		case 0:
			typeString = "YD";
			break;
		case 1:
			typeString = "LT";
			break;
		case 2:
			typeString = "DX";
			break;
		case 3:
			typeString = "YX";
			break;
		case 4:
			typeString = "qh360";
			break;
		default:
			break;
		}
		return typeString;
	}
	
	
}
