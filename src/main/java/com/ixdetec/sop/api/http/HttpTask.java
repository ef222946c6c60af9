/*
 * Performs one HTTP exchange on whichever thread runs it. It appends params to the URL as an
 * encoded query string, lets the subclass set up the connection, writes the body if there is one,
 * then reads the reply. A 200 reply is passed to the callback as text, and any other status or an
 * IOException goes to onFailure. Nothing is reported when callback is null.
 */
package com.ixdetec.sop.api.http;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public abstract class HttpTask extends RequestData implements Runnable {

    /**
     * Copies the request's fields into this task, so the url reassignment in run changes only the
     * task's own copy.
     */
    public HttpTask(RequestData other) {
        super(other);
    }

    @Override
    public void run() {
        try {
            if (params != null) {
                List<String> kvPairs = new ArrayList<>();
                for (String k : params.keySet()) {
                    // Values are percent-encoded as UTF-8, and URLEncoder's '+' for a space
                    // becomes %20, so "a b" is sent as "a%20b"; keys are appended as given.
                    kvPairs.add(k + "=" + URLEncoder.encode(params.get(k), "UTF-8").replace("+", "%20"));
                }
                url = url + "?" + TextUtils.join("&", kvPairs);
            }
            URL obj = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) obj.openConnection();
            // This runs before the body is written because the method and doOutput must be set
            // before getOutputStream opens the request.
            configure(conn);

            if (body != null) {
                conn.setRequestProperty("Content-Length", String.valueOf(body.length));
                OutputStream wr = conn.getOutputStream();
                wr.write(body);
                wr.close();
            }

            // Only exactly 200 counts as success, so replies such as 201 or 204 take the failure
            // branch.
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                StringBuilder response = new StringBuilder();
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String inputLine;
                // readLine strips line terminators, so a multi-line reply reaches onSuccess joined
                // with no line breaks.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                if (callback != null) {
                    callback.onSuccess(response.toString());
                }
            } else {
                if (callback != null) {
                    // The error message is built but not handed to the callback.
                    new StringBuilder("Post failed with error code ").append(responseCode);
                    callback.onFailure();
                }
            }

        } catch (IOException e) {
            // Covers errors while connecting, writing or reading, and also a malformed URL, since
            // MalformedURLException is an IOException.
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    protected abstract void configure(HttpURLConnection conn) throws ProtocolException;

}
