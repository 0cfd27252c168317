/*
 * Sends one HTTP GET or POST per call to a host and verb fixed by open, and hands a status-200
 * body to the ResponseReader for parsing. sendRequest builds the URL, adds the params to the query
 * string or a form body, runs the header hook, then executes the request and parses the result.
 * Subclasses change validation, headers, charset and error handling through overridable hooks.
 * open must run before sendRequest, because the reader, host and verb are set only there.
 */
package com.evtato.android.commons.net;

import com.evtato.android.commons.auth.Params;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ServerConnection {

    @NotNull
    private ResponseReader reader;

    @NotNull
    private String host;

    @NotNull
    private String method;

    /**
     * Defaults to false; the three-argument open does not touch it, so a true set by an earlier
     * call stays in force.
     */
    private boolean useSSL;

    public void open(@NotNull ResponseReader reader,
                     @NotNull String host,
                     @NotNull String method) throws NetworkException {
        this.reader = reader;
        this.host = host;
        this.method = method;
    }

    public void open(@NotNull ResponseReader reader,
                     @NotNull String host,
                     @NotNull String method,
                     boolean useSSL) throws NetworkException {
        this.open(reader, host, method);
        this.useSSL = useSSL;
    }

    /**
     * Returns the parsed response, or null only when an overriding onException returns instead of
     * throwing; transport, status and parse failures all go through onException.
     */
    protected final <T extends AbstractResponse> T sendRequest(@Nullable Params params,
                                                               @NotNull String path,
                                                               Class<T> responseClass)
                                                               throws NetworkException {
        validateParams(params, path, responseClass);

        HttpParams httpParams = new BasicHttpParams();
        // Socket read timeout of 90 000 ms; a new client with this setting is built for every
        // call.
        HttpConnectionParams.setSoTimeout(httpParams, 90 * 1000);
        DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

        HttpRequestBase request = createMethod(path);

        // Runs after createMethod because the GET branch appends to the URI already built, and
        // before fillHeaders, so the header hook sees the finished request.
        fillParams(params, request);
        fillHeaders(path, request);

        try {
            HttpResponse httpResponse = httpClient.execute(request);

            int statusCode = httpResponse.getStatusLine().getStatusCode();
            // Only status 200 is accepted; any other code becomes an IOException, so it takes the
            // same onException path as transport errors.
            if (statusCode != HttpStatus.SC_OK) {
                throw new IOException("Incorrect status code " + statusCode + " for url " + request.getURI());
            }

            InputStream content = httpResponse.getEntity().getContent();
            return (T) reader.read(content, responseClass);
        } catch (IOException e) {
            onException(e);
        } catch (ResponseErrorException e) {
            onException(e);
        }

        return null;
    }

    /**
     * Wraps the cause in a NetworkException and throws it; an override that returns normally makes
     * sendRequest return null.
     */
    protected void onException(Exception e) throws NetworkException {
        // default is rethrow network exception
        throw new NetworkException(e.getMessage(), e);
    }

    protected void fillHeaders(@NotNull String path, @NotNull HttpRequestBase request) {
        // do nothing
    }

    @NotNull
    protected HttpRequestBase createMethod(String path) {
        String uri = (useSSL ? "https://" : "http://") + host + path;
        HttpRequestBase request;

        if ("GET".equals(method)) {
            request = new HttpGet(uri);

        } else if ("POST".equals(method)) {
            request = new HttpPost(uri);

        } else {
            throw new IllegalArgumentException("Unknown method " + method);
        }

        return request;
    }

    /**
     * Chooses by the request's runtime type; while createMethod is not overridden, only HttpGet or
     * HttpPost reach here.
     */
    private void fillParams(@Nullable Params params,
                            @NotNull HttpRequestBase request) throws NetworkException {
        if (request instanceof HttpGet) {
            fillGet(params, (HttpGet)request);
        } else if (request instanceof HttpPost) {
            fillPost(params, (HttpPost)request);
        } else {
            throw new UnsupportedOperationException("Method not supported");
        }
    }

    private void fillGet(@Nullable Params gp,
                         HttpGet request) throws NetworkException {
        if (gp == null) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        Map<String, String> paramsMap = gp.asMap();
        builder.append("?");
        try {
            for (Entry<String, String> stringStringEntry : paramsMap.entrySet()) {
                String value = URLEncoder.encode(stringStringEntry.getValue(), "UTF-8");

                builder.append(stringStringEntry.getKey())
                        .append("=")
                        .append(value);

                builder.append("&");
            }

            String url = request.getURI().toString();
            String fullUrl = url + builder.toString();
            request.setURI(new URI(fullUrl));
        } catch (URISyntaxException e) {
            throw new NetworkException("Failed to fill params", e);
        } catch (UnsupportedEncodingException e) {
            throw new NetworkException("Failed to fill params", e);
        }
    }

    /**
     * Sends the params as a URL-encoded form body in the charset from encoding(); null params
     * leave the request with no entity.
     */
    private void fillPost(@Nullable Params pp,
                          HttpPost request) throws NetworkException {
        if (pp == null) {
            return;
        }

        Map<String, String> paramsMap = pp.asMap();
        List<NameValuePair> data = new ArrayList<NameValuePair>();
        for (Entry<String, String> stringStringEntry : paramsMap.entrySet()) {
            data.add(new BasicNameValuePair(stringStringEntry.getKey(), stringStringEntry.getValue()));
        }

        try {
            request.setEntity(new UrlEncodedFormEntity(data, encoding()));
        } catch (UnsupportedEncodingException e) {
            throw new NetworkException("Failed to encode data", e);
        }
    }

    @NotNull
    protected String encoding() {
        return "UTF-8";
    }

    /**
     * Runs before any request is built, so a subclass can throw here to reject a call before
     * anything is sent.
     */
    protected <T extends AbstractResponse> void validateParams(@Nullable Params params,
                                                               @NotNull String path,
                                                               @NotNull Class<T> responseClass) {
        // stub
    }
}
