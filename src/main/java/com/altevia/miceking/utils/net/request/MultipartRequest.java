/*
 * Sends a Volley request whose body is one multipart part named file, holding the file value from
 * params under the filename android_crash, and parses the reply as a JSONObject. Volley builds the
 * request from getHeaders, getBodyContentType and getBody, then calls parseNetworkResponse, which
 * runs decodeResponseBody for gzip detection and charset decoding before JSON parsing. Successes
 * reach the listener through deliverResponse and notifyResponse, and parse failures reach the
 * error listener as a ParseError.
 */
package com.altevia.miceking.utils.net.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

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

/**
 * multipart 请求
 *
 */
public class MultipartRequest extends Request<JSONObject> {
    private final String twoHyphens = "--";
    private final String crlf = "\r\n";
    /**
     * Built once per instance from the current time and read by both the constructor and getBody,
     * so the Content-Type header and the body carry the same boundary.
     */
    private final String boundary = "apiclient-" + System.currentTimeMillis();
    private final String contentType;

    private Response.Listener<JSONObject> listener;

    private JSONObject params = null;

    @Override
    protected void deliverResponse(JSONObject response) {
        notifyResponse(response);
    }

    public MultipartRequest(int method, String url, JSONObject params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        contentType = "multipart/form-data;boundary=" + boundary;
        // The timeout is chosen per URL by RequestManager; a retry count of 0 means Volley makes a
        // single attempt and reports a timeout straight to the error listener.
        setRetryPolicy(new DefaultRetryPolicy(RequestManager.getTimeoutMillis(url), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        this.listener = listener;
        this.params = params;
    }

    @Override
    public String getBodyContentType() {
        return contentType;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // Copied into a new HashMap because Volley's default getHeaders returns an immutable empty
        // map.
        Map<String, String> extraHeaders = new HashMap<String, String>(headers);
        extraHeaders.put("charset", getParamsEncoding());
        extraHeaders.put("Accept-Encoding", "gzip,deflate");
        // Global headers go in last, so a global charset or Accept-Encoding entry replaces the
        // values set just above.
        extraHeaders.putAll(RequestManager.getGlobalHeaders());
        return extraHeaders;
    }

    /**
     * Builds the multipart body with the single "file" part.
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        // With boundary apiclient-123 the body reads "--apiclient-123\r\n", the
        // Content-Disposition line, a blank line, the content, "\r\n" and then
        // "--apiclient-123--\r\n"; optString gives an empty part when params has no file key.
        StringBuilder builder = new StringBuilder();

        builder.append(twoHyphens).append(boundary).append(crlf);
        builder.append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(getFileName()).append("\"").append(crlf);
        builder.append(crlf);
        builder.append(params.optString("file"));
        builder.append(crlf);
        builder.append(twoHyphens).append(boundary).append(twoHyphens).append(crlf);
        return builder.toString().getBytes();
    }

    private String getFileName() {
        return "android_crash";
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // An IOException inside decodeResponseBody is swallowed there, so a failed read arrives as
        // an empty or partial string and usually ends as a ParseError from the JSON step.
        Response<JSONObject> result = null;
        try {
            String jsonString = decodeResponseBody(response);
            result = Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }

    protected void notifyResponse(JSONObject response) {
        listener.onResponse(response);
    }

    // read big endian short from byte[] len=2
    private int readBigEndianShort(byte[] buf) {
        // Masking the second byte with 255 stops sign extension: 0x8b is -117 as a signed byte,
        // yet (0x1f << 8) | (0x8b & 255) gives 0x1f8b.
        return (buf[0] << 8) | (buf[1] & 255);
    }

    private String decodeResponseBody(NetworkResponse response) throws UnsupportedEncodingException {
        byte[] data = response.data;
        // gzip streams start with the bytes 0x1f 0x8b
        boolean isGZIP = (readBigEndianShort(new byte[] { data[0], data[1] }) == 0x1f8b);

        StringBuilder builder = new StringBuilder();
        try {
            InputStream in = new ByteArrayInputStream(data);
            if (isGZIP) {
                in = new GZIPInputStream(in);
            }
            // The charset comes from the Content-Type header, UTF-8 (JSON's own encoding) when none
            // is given.
            InputStreamReader ir = new InputStreamReader(in, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            char[] buffer = new char[100];
            int rc = 0;
            while ((rc = ir.read(buffer)) > 0) {
                builder.append(buffer, 0, rc);
            }
            in.close();
            ir.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
