/*
 * Subclasses supply performRequest(), and execute() hands the object to RequestQueue, whose thread
 * calls run(). run() catches every Exception, so none escapes that thread. post() chains
 * openConnection() and writeContent() and leaves the response for the subclass to read.
 */
package com.purplebrain.adbuddiz.sdk.request;

import com.purplebrain.adbuddiz.sdk.display.AdLogger;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

/**
 * Base of the SDK's HTTP calls. execute() queues the request on RequestQueue's worker thread; a
 * failure is logged and the request is dropped.
 */
public abstract class Request implements Runnable {

    protected abstract void performRequest() throws RequestException, IOException, JSONException;

    public final void execute() {
        RequestQueue.enqueue(this);
    }

    @Override
    public final void run() {
        try {
            performRequest();
        } catch (Exception e) {
            AdLogger.error(getClass().getSimpleName() + " failed : ", e);
        }
    }

    protected final HttpURLConnection post(URL url, String content) throws IOException {
        HttpURLConnection connection = openConnection(url, "POST");
        writeContent(connection, content);
        return connection;
    }

    /** Connect and read timeouts are 30 s each. */
    static HttpURLConnection openConnection(URL url, String method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        // Caching is off so every call goes to the server.
        connection.setUseCaches(false);
        connection.setRequestProperty("Accept-Encoding", "gzip");
        connection.setRequestMethod(method);
        return connection;
    }

    static void writeContent(HttpURLConnection connection, String content) throws IOException {
        // Must precede getOutputStream(), which connects; the Content-Type header set next also
        // has to be in place before that.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        OutputStream output = connection.getOutputStream();
        // The body is sent as UTF-8 bytes and the stream is closed here; the response is read
        // later from the same connection.
        output.write(content.getBytes("UTF-8"));
        output.close();
    }
}
