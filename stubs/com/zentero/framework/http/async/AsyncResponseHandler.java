// Stand-in for the zentero framework's HTTP answer handler.
package com.zentero.framework.http.async;

import org.apache.http.Header;

public abstract class AsyncResponseHandler {
    public abstract void onSuccess(Header[] headers, String content);

    public abstract void onFailed(int errorCode);
}
