/*
 * Told the outcome of one purchase: success, or an error with a code.
 */
package com.EvmeNex.Pay;

public interface IPayListener {
	void paySuccess(PayBean pl);

	void payError(PayBean pl, String paycode);
}
