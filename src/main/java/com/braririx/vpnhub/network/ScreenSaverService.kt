/*
 * Declares the Retrofit calls for wallpapers. categories.json gives the category list, and
 * fetchItems requests whatever link a category names, because @Url replaces the whole path.
 */
package com.braririx.vpnhub.network

import com.braririx.vpnhub.model.ScreenSaverItem
import com.braririx.vpnhub.model.ScreenSaverItemCategory
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Url

interface ScreenSaverService {
    @GET("categories.json")
    fun fetchCategories(): Single<Array<ScreenSaverItemCategory>>

    /**
     * url is a category link such as "/live/1.json".
     */
    @GET
    fun fetchItems(@Url url: String): Single<List<ScreenSaverItem>>
}
