/*
 * Declares the Retrofit call for the proxy config: a GET to "proxy" with id and locale as query
 * parameters, which emits the raw body once.
 */
package com.braririx.vpnhub.network

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiService {
    /**
     * The body is the encrypted ProxyConfig JSON; ProxyRepository decrypts it with CryptoHelper.
     */
    @GET("proxy")
    fun fetchProxyConfig(@Query("id") id: String, @Query("locale") locale: String): Single<ResponseBody>
}
