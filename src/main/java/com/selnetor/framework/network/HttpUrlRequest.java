package com.selnetor.framework.network;

import android.content.ContentValues;
import android.content.Context;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.selnetor.framework.util.Crypto;
import com.selnetor.framework.util.CryptoManager;
import com.selnetor.framework.util.LOG;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class HttpUrlRequest {
    private void disconnectConnection (HttpURLConnection conn) {
        if(conn != null) {
            conn.disconnect();
        }
    }

    /**
     * Sets each header as a request property using its value's toString. A null headers argument
     * adds nothing, but a null value inside it throws, and the caller reports that as 500.
     */
    private void setHeaders(HttpURLConnection connection, ContentValues headers) {
        if (headers != null) {
            for (Map.Entry<String, Object> entry : headers.valueSet()) {
                String key = entry.getKey();
                String value = entry.getValue().toString();
                connection.setRequestProperty(key, value);
            }
            LOG.d("webclient headers: " + headers.toString());
        }
    }

    private void disconnectSecureConnection(HttpsURLConnection conn) {
        if(conn != null) {
            conn.disconnect();
        }
    }

    public HttpResponseData httpConnection(Context context, String url, ContentValues ctParam, ContentValues headers, boolean requestMethod, boolean encrypt) {
        HttpURLConnection connection = null;
        try {
            JSONObject jsonObject = new JSONObject();
            StringBuffer sb = new StringBuffer();

            // size counts down over all entries, skipped null ones included, so '&' is added only
            // while entries remain. With {a=1, b=2} the result is "a=1&b=2". If a=1 is visited
            // before b=null, the result is "a=1&", because the null entry was still counted.
            int size = ctParam.size();
            for (Map.Entry<String, Object> entry : ctParam.valueSet()) {
                size--;
                if(entry.getValue() == null)
                    continue;

                String key = entry.getKey();
                String value = entry.getValue().toString();
                sb.append(String.format("%s=%s",
                        URLEncoder.encode(key, "UTF-8"),
                        URLEncoder.encode(value, "UTF-8")));
                if (size > 0) sb.append("&");
            }
            LOG.d("webclient", "params: " + sb.toString());

            String senddata = sb.toString();
            // When encrypting, the whole encoded parameter string is encrypted with AES-128-CBC
            // through CryptoManager and sent as the single field enc_data.
            if (encrypt) {
                String enc = CryptoManager.getInstance(context).encrypt(Crypto.Method.AES128CBC, senddata);
                senddata = String.format("enc_data=%s", enc);
            }

            String strUrl = url;
            if (!requestMethod) {
                strUrl += String.format("?%s", senddata);
            }

            LOG.d("http", "json data : " + jsonObject.toString());

            URL httpUrl = new URL(strUrl);
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(httpUrl.openConnection());
            connection.setRequestMethod(requestMethod ? "POST" : "GET");

            connection.setConnectTimeout(5000);
            // The read timeout is one second here and five seconds in httpsConnection. A slower
            // response throws a timeout, which is reported as 500.
            connection.setReadTimeout(1000);

            connection.setDoOutput(requestMethod);
            connection.setDoInput(true);

            // Caller headers are applied first, so for POST the Accept header set below replaces
            // any Accept the caller supplied.
            setHeaders(connection, headers);

            if (requestMethod) {
                connection.setRequestProperty("Accept", "application/json");

                // The body must be written before getResponseCode is called, because that call
                // sends the request.
                OutputStream os = connection.getOutputStream();
                os.write(senddata.getBytes("UTF-8"));

                os.flush();
                os.close();
            }

            // check response code
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                HttpResponseData responseData = new HttpResponseData(
                        connection.getResponseCode(), connection.getResponseMessage(), "");
                disconnectConnection(connection);
                return responseData;
            } else {
                BufferedReader br = null;
                br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuffer result_data = new StringBuffer();
                String line = null;

                // readLine drops line terminators, so a multi-line body comes back joined into one
                // line.
                while ((line = br.readLine()) != null) {
                    result_data.append(line);
                }
                br.close();
                LOG.d("http", "result_data data : " + result_data.toString()
                        + " / " + connection.getConnectTimeout());
                disconnectConnection(connection);

                HttpResponseData responseData = new HttpResponseData(
                        connection.getResponseCode(), "", result_data.toString());
                return responseData;
            }

        } catch (Exception e) {
            e.printStackTrace();
            disconnectConnection(connection);
            // Every failure, from URL parsing through encryption to timeouts, is returned as
            // status 500 with the exception's message instead of being thrown.
            HttpResponseData responseData = new HttpResponseData(500,
                    e.getLocalizedMessage(), "");
            return responseData;
        } finally {
            // This runs after every return. On a non-200 response getInputStream throws, and the
            // exception is only printed, so the result already chosen is still returned.
            try {
                if(connection != null) {
                    connection.getInputStream().close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            disconnectConnection(connection);
        }
    }

    /**
     * Follows the same flow as httpConnection, with three differences. It casts to
     * HttpsURLConnection, so a plain http URL fails with ClassCastException and is reported as
     * 500. Its read timeout is five seconds. Its finally block only disconnects.
     */
    public HttpResponseData httpsConnection(Context context, String url, ContentValues ctParam, ContentValues headers, boolean requestMethod, boolean encrypt) {
        HttpsURLConnection connection = null;
        try {
            JSONObject jsonObject = new JSONObject();

            StringBuffer sb = new StringBuffer();

            int size = ctParam.size();
            for (Map.Entry<String, Object> entry : ctParam.valueSet()) {
                size--;
                if(entry.getValue() == null)
                    continue;

                String key = entry.getKey();
                String value = entry.getValue().toString();
                sb.append(String.format("%s=%s",
                        URLEncoder.encode(key, "UTF-8"),
                        URLEncoder.encode(value, "UTF-8")));
                if (size > 0) sb.append("&");
            }
            LOG.d("webclient", "params: " + sb.toString());

            String enc_data = "";
            if (encrypt) {
                String toEnc = sb.toString();
                String enc = CryptoManager.getInstance(context).encrypt(Crypto.Method.AES128CBC, toEnc);
                enc_data = String.format("enc_data=%s", enc);
            }

            // senddata is the plain encoded string unless encrypt is set, in which case it becomes
            // the enc_data field.
            String senddata = String.format("%s", sb.toString());
            if (encrypt) senddata = String.format("%s", enc_data);

            String strUrl = url;
            if (!requestMethod) {
                strUrl += String.format("?%s", senddata);
            }

            URL httpUrl = new URL(strUrl);
            connection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(httpUrl.openConnection());
            connection.setRequestMethod(requestMethod ? "POST" : "GET");

            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);

            connection.setDoOutput(requestMethod);
            connection.setDoInput(true);


            setHeaders(connection, headers);

            if (requestMethod) {
                connection.setRequestProperty("Accept", "application/json");

                OutputStream os = connection.getOutputStream();
                os.write(senddata.getBytes("UTF-8"));

                os.flush();
                os.close();
            }

            LOG.d("http", "jsonObject data : " + senddata);

            // check response code
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                HttpResponseData responseData = new HttpResponseData(
                        connection.getResponseCode(), connection.getResponseMessage(), "");
                disconnectSecureConnection(connection);
                return responseData;
            } else {
                BufferedReader br = null;
                br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuffer result_data = new StringBuffer();
                String line = null;

                while ((line = br.readLine()) != null) {
                    result_data.append(line);
                }

                br.close();
                LOG.d("http", "result_data data : " + result_data.toString() + " / " + connection.getConnectTimeout());
                disconnectSecureConnection(connection);

                HttpResponseData responseData = new HttpResponseData(
                        connection.getResponseCode(), "", result_data.toString());
                return responseData;
            }

        } catch (Exception e) {
            e.printStackTrace();
            disconnectSecureConnection(connection);
            HttpResponseData responseData = new HttpResponseData(500,
                    e.getLocalizedMessage(), "");
            return responseData;
        } finally {
            disconnectSecureConnection(connection);
        }
    }

    public HttpResponseData requestGet(Context context, String serviceUrl, ContentValues ctParam, ContentValues headers, boolean encrypt) {
        if(!serviceUrl.startsWith("https://")) {
            LOG.d("http", "warning http connection");
            return this.httpConnection(context, serviceUrl, ctParam, headers, false, encrypt);
        }

        return this.httpsConnection(context, serviceUrl, ctParam, headers, false, encrypt);
    }

    public HttpResponseData requestPost(Context context, String serviceUrl, ContentValues ctParam, ContentValues headers, boolean encrypt) {
        LOG.d("http", "https connect : " + serviceUrl + " url ==> " + serviceUrl.contains("https"));
        if(serviceUrl.startsWith("https://")) {
            return this.httpsConnection(context, serviceUrl, ctParam, headers, true, encrypt);
        }

        return this.httpConnection(context, serviceUrl, ctParam, headers, true, encrypt);
    }
}
