package com.selnetor;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The host's web engine for POST loads (Robolectric's WebView drops them): the page is fetched from the stand-in server
 * as a browser would (line breaks taken out of the address, redirects followed) and kept with the address and form.
 * Scripts are not run. Register with {@code @Config(shadows = WebEngine.class)}.
 */
@Implements(WebView.class)
public class WebEngine extends ShadowWebView {
    public String url = "";
    public String form = "";
    public String page = "";

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        this.url = url.replaceAll("[\\t\\r\\n]", "");
        this.form = new String(postData, StandardCharsets.UTF_8);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(this.url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(postData);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                page = body.toString("UTF-8");
            }
        } catch (Exception e) {
            page = "error: " + e;
        }
    }

    public static WebEngine of(WebView webView) {
        return Shadow.extract(webView);
    }
}
