// Stand-in for com.google.firebase:firebase-perf (not served): a cloud service, not rebuilt. Nothing is measured or sent.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FirebasePerfUrlConnection {

    /** Returns the connection it gets. */
    public static Object instrument(Object connection) {
        return connection;
    }

    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }
}
