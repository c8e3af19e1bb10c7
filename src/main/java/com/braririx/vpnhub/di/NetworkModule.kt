/*
 * Builds one Retrofit client on the first service request, aimed at serverUrl() with Gson
 * conversion and RxJava 2 call adapters, and creates both service interfaces from it.
 */
package com.braririx.vpnhub.di

import android.content.Context
import com.braririx.vpnhub.network.ApiService
import com.braririx.vpnhub.network.ScreenSaverService
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class NetworkModule(private val context: Context) {
    /**
     * by lazy builds the client once and shares it between both services; lazy's default mode is
     * synchronized.
     */
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(serverUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    /**
     * Each call creates a new service proxy from the shared client.
     */
    fun provideApiService(): ApiService = retrofit.create(ApiService::class.java)

    fun provideScreenSaverService(): ScreenSaverService = retrofit.create(ScreenSaverService::class.java)

    companion object {
        /**
         * The content and proxy-config server; the Java system property vpnhub.server (base URL
         * with a trailing slash) points it elsewhere.
         */
        @JvmStatic
        fun serverUrl(): String = System.getProperty("vpnhub.server", "http://203.0.113.1/")!!
    }
}
