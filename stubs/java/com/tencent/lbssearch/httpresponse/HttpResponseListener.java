/*
 * Stand-in for the Tencent location service SDK (com.tencent.lbssearch), which no registry serves
 * and whose searches run on its vendor's servers: only the members the app calls. Searches,
 * suggestions and reverse geocoding answer from the small table of places in stubs (standin.Places,
 * standin.DeviceLocation), on the main thread.
 */
package com.tencent.lbssearch.httpresponse;

public interface HttpResponseListener<T> {
    void onSuccess(int statusCode, T object);

    void onFailure(int statusCode, String responseString, Throwable throwable);
}
