/*
 * Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf is not served by the registry):
 * only the members the app calls.  Runs the call as OkHttp does; no network metric is recorded.
 */
package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class FirebasePerfOkHttpClient {
    public static Response execute(Call call) throws IOException {
        return call.execute();
    }
}
