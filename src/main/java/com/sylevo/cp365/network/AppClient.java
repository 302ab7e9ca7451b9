/*
 * Retrofit API: GET update?version=... on the base URL, emitted as an Observable of UpdateData.
 */
package com.sylevo.cp365.network;

import com.sylevo.cp365.caibodata.UpdateData;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

public interface AppClient {
    @GET("update")
    Observable<UpdateData> getUpdate(@Query("version") String version);
}
