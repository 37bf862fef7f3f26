package com.zentero.framework.location;

import com.zentero.framework.FrameworkLog;
import com.zentero.framework.http.async.AsyncResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the caller's handler: the body is decoded with key and only the "record" object is passed
 * to delegate.onSuccess. Failures go to delegate.onFailed.
 */
class LocationInfo$1 extends AsyncResponseHandler
{
    private final String key;

    private final AsyncResponseHandler delegate;

    LocationInfo$1(String key, AsyncResponseHandler delegate)
    {
        super();
        this.key = key;
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(Header[] headers, String content)
    {
        // A null body, a decode or JSON error, and a missing record all report error code 8.
        if (content == null)
        {
            onFailed(8);
            return;
        }

        JSONObject jsonObject = null;
        try
        {
            String decryptedContent = LocationDecoder.decode(content, key);
            jsonObject = new JSONObject(decryptedContent);
            FrameworkLog.log("LocationRequest onSuccess", jsonObject.toString());
        }
        catch (Exception ex)
        {
            onFailed(8);
            return;
        }
        String resultCode = jsonObject.optString("result_code");
        // Any result_code other than "0000" is treated as failure and forwarded as an integer
        // code; a missing or non-numeric one reports 8.
        if (!"0000".equals(resultCode))
        {
            try
            {
                onFailed(Integer.valueOf(resultCode));
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                onFailed(8);
            }
            return;
        }

        JSONObject recordJsonObj;
        try
        {
            recordJsonObj = jsonObject.getJSONObject("record");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            onFailed(8);
            return;
        }
        if (recordJsonObj != null)
        {
            delegate.onSuccess(headers, recordJsonObj.toString());
        }
        else
        {
            onFailed(8);
        }
    }

    @Override
    public void onFailed(int errorCode)
    {
        delegate.onFailed(errorCode);
    }
}
