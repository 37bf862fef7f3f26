// Stand-in for the MT carrier pay SDK's result callback.
package com.mt.pay;

public interface PayCallBack {
    void onSuccess(String orderId);

    void onFail(String paycode);

    void onCancel(String paycode);
}
