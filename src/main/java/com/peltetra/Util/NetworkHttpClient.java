/*
 * Sends a request with the Apache HTTP client: the four-argument connect posts a URL-encoded form,
 * the three-argument one issues a GET, and both go through execute, which applies the timeout and
 * returns the response for the caller to read.
 */
package com.peltetra.Util;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.HttpClients;

/**
 * Sends NetworkThread's requests: a form post, or a plain get.
 */
final class NetworkHttpClient {
    static HttpResponse connect(Context context, String url, List<NameValuePair> params, int timeout) throws IOException {
        HttpPost post = new HttpPost(url);
        post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        return execute(post, timeout);
    }

    static HttpResponse connect(Context context, String url, int timeout) throws IOException {
        return execute(new HttpGet(url), timeout);
    }

    private static HttpResponse execute(HttpUriRequest request, int timeout) throws IOException {
        // The same timeout, in milliseconds, bounds both connecting and waiting for data; a new
        // client is built for each request.
        RequestConfig config = RequestConfig.custom().setConnectTimeout(timeout).setSocketTimeout(timeout).build();
        return HttpClients.custom().setDefaultRequestConfig(config).build().execute(request);
    }
}
