/*
 * Sends one HTTP GET to a URL in the background and ignores the response. Creating a UrlPinger
 * starts the request at once when the URL is non-empty; on Honeycomb and later it runs on the
 * thread-pool executor, so several pings can run in parallel.
 */
package com.melteVan.util;

import android.os.AsyncTask;
import android.os.Build;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UrlPinger {
    String url;

    public UrlPinger(String url) {
        this.url = url;
        if (url != null && url.length() > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new PingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new PingTask().execute();
            }
        }
    }

    class PingTask extends AsyncTask<String, Integer, Integer> {

        @Override
        protected Integer doInBackground(String... params) {
            return doPing(params);
        }

        /**
         * Reads the outer url field, not its arguments; returns 0 for an unparseable URI and 1
         * otherwise, even when the request throws.
         */
        protected Integer doPing(String... urls) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet();
            URI uri = null;
            try {
                uri = new URI(url);
            } catch (URISyntaxException e) {
                e.printStackTrace();
                return 0;
            }
            httpget.setURI(uri);

            try {
                httpclient.execute(httpget);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs after both success and IOException, so each ping releases its connections.
            httpclient.getConnectionManager().shutdown();

            return 1;
        }
    }
}
