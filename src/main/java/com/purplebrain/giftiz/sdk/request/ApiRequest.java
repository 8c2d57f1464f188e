/*
 * Base for the SDK's HTTP calls: a subclass supplies performRequest and a Context, and start()
 * runs the request on a pool of three threads that every subclass shares. run() logs, calls
 * performRequest, and treats any exception as a failure, handing a RetryTask a delay chosen from
 * how many times start() has been called. Subclasses open connections through openConnection,
 * which sets 30-second timeouts and asks for gzip, and read response bodies through openResponse.
 */
package com.purplebrain.giftiz.sdk.request;

import android.content.Context;

import com.purplebrain.giftiz.sdk.util.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;

public abstract class ApiRequest implements Runnable {

    /**
     * Static, so all request types share these three threads, and further requests wait in the
     * queue until one is free.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Counts calls to start(), not runs of run(); the delay table in run() is keyed on this value.
     */
    private int retryCount = 0;

    protected abstract void performRequest() throws RequestException, IOException, JSONException;

    protected abstract Context getContext();

    protected static HttpURLConnection openConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setInstanceFollowRedirects(true);
        connection.setUseCaches(false);
        connection.setAllowUserInteraction(false);
        connection.setRequestProperty("Accept-Encoding", "gzip");
        connection.setDoInput(true);
        // GET is the default here; subclasses that send a body switch to PUT and enable output
        // after this returns.
        connection.setRequestMethod("GET");
        return connection;
    }

    /** The response body, unzipped when the server answers with the gzip that openConnection asks for. */
    protected static InputStream openResponse(HttpURLConnection connection) throws IOException {
        InputStream input = connection.getInputStream();
        return "gzip".equalsIgnoreCase(connection.getContentEncoding()) ? new GZIPInputStream(input) : input;
    }

    public final void start() {
        // Incremented before submission, so run() sees 1 on the first attempt.
        retryCount++;
        executor.execute(this);
    }


    @Override
    public void run() {
        try {
            DebugLog.log(getContext(), "LaunchRequest : "+ getClass().getSimpleName() +" - "+ this);
            performRequest();
            DebugLog.log(getContext(), "Request Ok : "+ getClass().getSimpleName());

        } catch (Exception e) {
            // Only thrown exceptions reach this branch; a subclass that logs a 4xx and returns
            // normally counts as a success and is not retried.
            DebugLog.log(getContext(), "Exception in Request : "+ getClass().getSimpleName());

            // Once start() has been called ten times, a failure creates no RetryTask and the
            // request is dropped.
            if (retryCount < 10) {
                // Back-off delay grows with the number of attempts already made
                int millis = 3600000; // 60mins
                // Example: a first failure (retryCount 1) waits 1000 ms and the eighth waits 21
                // minutes; the ninth has no case and keeps the 60-minute default.
                switch (retryCount) {
                    case 1:
                        millis = 1000; // 1s
                        break;
                    case 2:
                        millis = 3000; // 3s
                        break;
                    case 3:
                        millis = 8000; // 8s
                        break;
                    case 4:
                        millis = 21000; // 21s
                        break;
                    case 5:
                        millis = 60000; // 1min
                        break;
                    case 6:
                        millis = 180000; // 3min
                        break;
                    case 7:
                        millis = 480000; // 8min
                        break;
                    case 8:
                        millis = 1260000; // 21min
                        break;
                }
                DebugLog.log(getContext(), "Request sleeps "+millis+"ms before #"+ (retryCount+1) +" try : "+getClass().getSimpleName());
                // The delay is handed to RetryTask on a new thread rather than waited out here, so
                // this pool thread is freed at once.
                new Thread(new RetryTask(this, millis)).start();
            }
        }
    }
}
