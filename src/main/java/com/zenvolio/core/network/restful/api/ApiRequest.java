/*
 * Adapts an ApiParam to a Volley POST request. The constructor resolves the full URL through
 * Url.getApiUrl, and getParams hands the param's map to Volley, which form-encodes it as the body.
 * parseNetworkResponse runs on a Volley worker thread and turns the UTF-8 body into an instance of
 * the param's response class with Gson. deliverResponse then passes that object to the listener on
 * the main thread.
 */
package com.zenvolio.core.network.restful.api;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zenvolio.app.config.Url;
import com.zenvolio.core.util.MyGsonUtils;

import java.nio.charset.Charset;
import java.util.Map;

/** POSTs the params form-encoded and reads the JSON reply into the param's response class. */
public class ApiRequest extends Request<Object> {

    private final ApiParam param;
    /**
     * Raw type, so deliverResponse can pass an Object through. The listener's type argument has to
     * match responseClazz, or the cast fails at delivery.
     */
    private final MyResponseListener listener;

    public ApiRequest(ApiParam param, MyResponseListener<?> listener, MyResponseErrorListener errorListener) {
        super(Method.POST, Url.getApiUrl(param.getUrl()), errorListener);
        this.param = param;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        return param.getParams();
    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is always read as UTF-8, whatever charset the headers state.
            String json = new String(response.data, Charset.forName("UTF-8"));
            Object result = MyGsonUtils.gson.fromJson(json, param.getResponseClazz());
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (RuntimeException e) {
            // Malformed JSON throws a RuntimeException from Gson, which becomes a ParseError and
            // goes to the error listener.
            return Response.error(new ParseError(e));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void deliverResponse(Object response) {
        listener.onResponse(response);
    }
}
