/*
 * A Volley request for any method that takes a JSON body, with the same headers, timeout and
 * gzip-aware JSON parsing as GetJsonRequest.
 */
package com.altevia.miceking.utils.net.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequest extends JsonObjectRequest {

    public JsonRequest(int method, String url, JSONObject jsonRequest,
                       Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // method is a Volley Request.Method code chosen by the caller, unlike GetJsonRequest.
        super(method, url, jsonRequest, listener, errorListener);
        // 50000 ms per attempt from getTimeoutMillis, with no retries.
        setRetryPolicy(new DefaultRetryPolicy(RequestManager.getTimeoutMillis(url), 0, 1.0f));
    }

    @Override
    protected String getParamsEncoding() {
        return "UTF-8";
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // Works on a copy, so Volley's base header map is never written to.
        Map<String, String> extraHeaders = new HashMap<>(headers);

        extraHeaders.put("charset", getParamsEncoding());
        extraHeaders.put("Content-Type", "application/json;charset=utf-8");
        extraHeaders.put("Accept-Encoding", "gzip,deflate");
        extraHeaders.put("Accept-Language", "zh-CN,zh;q=0.8,en-US;q=0.5,en;q=0.3");
        // Applied after the fixed entries, so global values win on a shared name.
        extraHeaders.putAll(RequestManager.getGlobalHeaders());
        return extraHeaders;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> result;
        try {
            // Charset and gzip handling sit in decodeBody; anything that is not valid JSON ends as
            // a ParseError.
            String jsonString = decodeBody(response);
            JSONObject jsonObject = new JSONObject(jsonString);
            // parseCacheHeaders turns the response's cache headers into Volley cache metadata.
            result = Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }

    private int readShort(byte[] data) {
        // Combines two bytes big-endian; & 0xff stops a negative second byte from setting the high
        // bits.
        return (data[0] << 8) | (data[1] & 0xff);
    }

    private String decodeBody(NetworkResponse response) throws UnsupportedEncodingException {
        final byte[] data = response.data;
        // response.data must hold two bytes or more, or this line throws before any decoding.
        byte[] header = new byte[] {data[0], data[1]};
        // 0x1f8b: gzip header bytes in read order
        boolean isGzip = (readShort(header) == 8075);
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            inputStream = new ByteArrayInputStream(data);
            if (isGzip) {
                inputStream = new GZIPInputStream(inputStream);
            }
            // Uses UTF-8, JSON's own encoding, when the response does not name a charset.
            inputStreamReader = new InputStreamReader(inputStream, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            char[] buffer = new char[100];
            int n = 0;
            // Appends only the n characters read on each pass, since the last pass may not fill
            // the buffer.
            while ((n = inputStreamReader.read(buffer)) > 0) {
                stringBuilder.append(buffer, 0, n);
            }
            inputStream.close();
            inputStreamReader.close();
        } catch (IOException e) {
            // The exception is swallowed, and the partial text built so far still goes to the JSON
            // parser.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

}
