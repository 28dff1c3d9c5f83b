/*
 * A Volley GET that sends a JSON body and adds fixed and global headers. It parses the reply into
 * a JSONObject, gunzipping it first when its first two bytes are the gzip header.
 */
package com.altevia.miceking.utils.net.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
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

public class GetJsonRequest extends JsonObjectRequest {

    public GetJsonRequest(String url, JSONObject json,
                          Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, json, listener, errorListener);
        // The timeout comes from RequestManager.getTimeoutMillis, 50000 ms, with zero retries, so
        // the backoff multiplier 1.0 never applies.
        setRetryPolicy(new DefaultRetryPolicy(RequestManager.getTimeoutMillis(url), 0, 1.0f));
    }

    @Override
    protected String getParamsEncoding() {
        return "UTF-8";
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // The base headers are copied, so the additions never write into the map Volley returned.
        Map<String, String> extraHeaders = new HashMap<>(headers);
        extraHeaders.put("charset", getParamsEncoding());
        extraHeaders.put("Content-Type", "application/json;charset=utf-8");
        extraHeaders.put("Accept-Encoding", "gzip,deflate");
        extraHeaders.put("Accept-Language", "zh-CN,zh;q=0.8,en-US;q=0.5,en;q=0.3");
        // Global headers go in last, so one with the same name as a fixed header above replaces
        // it.
        extraHeaders.putAll(RequestManager.getGlobalHeaders());
        return extraHeaders;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> result;
        try {
            // A body that decodes to empty or broken text fails in the JSONObject constructor and
            // becomes a ParseError.
            String jsonString = decodeBody(response);
            JSONObject jsonObject = new JSONObject(jsonString);
            result = Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }

    private int readShort(byte[] data) {
        // Trace for gzip: bytes 0x1f and 0x8b give (31 << 8) | 139 = 8075. The mask keeps the
        // second byte from sign-extending.
        return (data[0] << 8) | (data[1] & 0xff);
    }

    private String decodeBody(NetworkResponse response) throws UnsupportedEncodingException {
        final byte[] data = response.data;
        // Needs at least two bytes. A shorter body throws ArrayIndexOutOfBoundsException, which
        // parseNetworkResponse does not catch.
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
            // UTF-8, JSON's own encoding, when Content-Type names no charset.
            inputStreamReader = new InputStreamReader(inputStream, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            char[] buffer = new char[100];
            int n = 0;
            // read returns -1 at end of stream, which ends the loop; each pass copies at most 100
            // characters.
            while ((n = inputStreamReader.read(buffer)) > 0) {
                stringBuilder.append(buffer, 0, n);
            }
            inputStream.close();
            inputStreamReader.close();
        } catch (IOException e) {
            // A read failure is only printed. The text gathered so far is still returned and
            // usually fails JSON parsing.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

}
