package com.selnetor.framework.network;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

/**
 * One server request on a background thread through HttpUrlRequest: POST or GET, the form
 * optionally sent as an encrypted enc_data field. The reply goes to the listener on the main
 * thread.
 */
public class WebClient extends AsyncTask<String, Void, HttpResponseData> {

    public interface OnConnectCompleteListener {
        void onComplete(HttpResponseData responseData);
    }

    private final Context context;
    private final String url;
    private final ContentValues params;
    private final ContentValues headers;
    private final boolean isPost;
    private final boolean encrypt;
    private OnConnectCompleteListener listener;

    public WebClient(Context context, String url, ContentValues params, ContentValues headers, boolean isPost) {
        this(context, url, params, headers, isPost, false, null);
    }

    public WebClient(Context context, String url, ContentValues params, ContentValues headers, boolean isPost, boolean encrypt) {
        this(context, url, params, headers, isPost, encrypt, null);
    }

    public WebClient(Context context, String url, ContentValues params, ContentValues headers, boolean isPost, OnConnectCompleteListener listener) {
        this(context, url, params, headers, isPost, false, listener);
    }

    public WebClient(Context context, String url, ContentValues params, ContentValues headers, boolean isPost, boolean encrypt, OnConnectCompleteListener listener) {
        this.context = context;
        this.url = url;
        this.params = params != null ? params : new ContentValues();
        this.headers = headers;
        this.isPost = isPost;
        this.encrypt = encrypt;
        this.listener = listener;
    }

    public void setOnCompleteListener(OnConnectCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected HttpResponseData doInBackground(String... strings) {
        HttpUrlRequest request = new HttpUrlRequest();
        if (isPost) {
            return request.requestPost(context, url, params, headers, encrypt);
        }
        return request.requestGet(context, url, params, headers, encrypt);
    }

    @Override
    protected void onPostExecute(HttpResponseData responseData) {
        if (listener != null) {
            listener.onComplete(responseData);
        }
    }
}
