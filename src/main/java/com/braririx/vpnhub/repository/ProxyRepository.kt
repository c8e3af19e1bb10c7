/*
 * Holds the app's data layer: a country and server list built from a bundled asset, screen-saver
 * categories and images fetched over the network and saved under the app's files directory, an
 * encrypted proxy config, and small settings kept in SharedPreferences or Hawk. Network and disk
 * work runs on the io scheduler, and results arrive on the main thread. The server stored under
 * SERVER ties the parts together. loadCountries, started from init, writes a default server when
 * none is usable, and loadProxyConfig sends that server's locale. The countries list and the
 * screenSavers map are shared state that lasts as long as the repository.
 */
package com.braririx.vpnhub.repository

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import androidx.preference.PreferenceManager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.orhanobut.hawk.Hawk
import com.braririx.vpnhub.model.Country
import com.braririx.vpnhub.model.ProxyConfig
import com.braririx.vpnhub.model.ScreenSaverItem
import com.braririx.vpnhub.model.ScreenSaverItemCategory
import com.braririx.vpnhub.model.Server
import com.braririx.vpnhub.model.Status
import com.braririx.vpnhub.di.NetworkModule
import com.braririx.vpnhub.network.ApiService
import com.braririx.vpnhub.network.ScreenSaverService
import com.braririx.vpnhub.util.CryptoHelper
import com.braririx.vpnhub.util.assets.AssetReader
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import java.io.File
import java.util.concurrent.Callable

class ProxyRepository(private var context: Context, private val netService: ApiService, private val screenSaverService: ScreenSaverService) {
    private val prefs: SharedPreferences
    /**
     * Filled once by loadCountries and then handed out as this same list instance. loadCountries
     * locks on it so that two fills never interleave.
     */
    private val countries = ArrayList<Country>()
    /**
     * Item lists keyed by the url they came from. loadScreenSaverItems serves a stored entry here
     * instead of fetching when one exists.
     */
    private val screenSavers = HashMap<String, List<ScreenSaverItem>>()

    /**
     * Passes the service call through unchanged, only moving the work to io and delivery to the
     * main thread.
     */
    fun loadScreenSaverCategories(): Single<Array<ScreenSaverItemCategory>> {
        return screenSaverService.fetchCategories()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * A cached list is returned as stored and skips PositionAssigner. A fetched list gets each
     * item's realPosition set to its index.
     */
    fun loadScreenSaverItems(url: String): Single<List<ScreenSaverItem>> {
        val request: Single<List<ScreenSaverItem>> = if (screenSavers.containsKey(url)) {
            Single.fromCallable(Callable { screenSavers[url]!! })
        } else {
            screenSaverService.fetchItems(url).map(PositionAssigner)
        }
        return request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Emits the passed-in item itself with its fields changed, so callers see state and savedImage
     * change on their own object. A path that would resolve outside filesDir gives one ERROR_OTHER
     * emission and no download. A file that already exists gives one SUCCESS emission. Otherwise a
     * download runs, emitting LOADING on progress and then one final state.
     */
    fun loadScreenSaverItem(screenSaverItem: ScreenSaverItem): Flowable<ScreenSaverItem> {
        val url = screenSaverItem.url

        if (!isInsideFilesDir(url)) {
            return Flowable.fromCallable(Callable { screenSaverItem.apply {
                this.state = Status.ERROR_OTHER
            } }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }

        return if (!isFileExist(context, url)) {
            // The url is appended directly, so it is expected to start with a slash. For url
            // /a/b.jpg the directory created is filesDir/a, which must exist before the downloader
            // writes the file.
            val savePath = context.filesDir.absolutePath + url
            val lastSlash = savePath.lastIndexOf("/")
            val dir = savePath.substring(0, lastSlash)
            File(dir).mkdirs()

            val request: Flowable<ScreenSaverItem> = Flowable.create(object : FlowableOnSubscribe<ScreenSaverItem> {
                override fun subscribe(emitter: FlowableEmitter<ScreenSaverItem>) {
                    // The remote address is the server base url followed by the same relative path
                    // that is used locally.
                    val remoteUrl = "${NetworkModule.serverUrl()}$url"
                    // The file name argument is the relative path itself, so the file lands at
                    // filesDir plus url, the same place isFileExist checks.
                    val builder = com.downloader.PRDownloader.download(remoteUrl, context.filesDir.absolutePath, url)
                    // Tagging with the url lets cancelDownload(url) cancel this download by the
                    // same key.
                    builder.setTag(url)
                    val task = builder.build()
                    // A cancelled download is reported as ERROR_OTHER and completes the stream,
                    // just like a failed one.
                    task.setOnCancelListener(object : com.downloader.OnCancelListener {
                        override fun onCancel() {
                            screenSaverItem.state = Status.ERROR_OTHER
                            emitter.onNext(screenSaverItem)
                            emitter.onComplete()
                        }
                    })
                    // Each progress callback re-emits the item as LOADING without a progress
                    // value. Under DROP backpressure, emissions the subscriber has not requested
                    // are discarded.
                    task.setOnProgressListener(object : com.downloader.OnProgressListener {
                        override fun onProgress(progress: com.downloader.Progress) {
                            screenSaverItem.state = Status.LOADING
                            emitter.onNext(screenSaverItem)
                        }
                    })
                    task.start(object : com.downloader.OnDownloadListener {
                        override fun onDownloadComplete() {
                            // Report the saved file after a short delay
                            val handler = Handler(Looper.myLooper()!!)
                            handler.postDelayed(object: Runnable {
                                    override fun run() {
                                        screenSaverItem.state = Status.SUCCESS
                                        // savedImage holds the relative url, not an absolute path.
                                        screenSaverItem.savedImage = url
                                        emitter.onNext(screenSaverItem)
                                        emitter.onComplete()
                                    }
                                }, 500
                            )
                        }

                        override fun onError(error: com.downloader.Error) {
                            screenSaverItem.state = Status.ERROR_OTHER
                            emitter.onNext(screenSaverItem)
                            emitter.onComplete()
                        }
                    })
                }
            }, BackpressureStrategy.DROP)

            request
        } else {
            Flowable.fromCallable(Callable { screenSaverItem.apply {
                this.state = Status.SUCCESS
                this.savedImage = url
            } })
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * Starts the country load at construction so a default server is stored early. The result is
     * ignored, and the constructor does not wait for it.
     */
    init {

        loadCountries().subscribe()

        prefs = PreferenceManager.getDefaultSharedPreferences(context)

    }

    fun getContext(): Context {
        return context
    }

    /**
     * Checks both ways of joining the path: plain string concatenation, as used for the save path,
     * and File(base, child). Each result is canonicalised, which resolves .. and symlinks, and
     * must start with the base path plus a separator, so the base itself fails. Example:
     * /img/a.jpg stays under filesDir and passes, while /../x resolves into filesDir's parent and
     * fails.
     */
    private fun isInsideFilesDir(relativePath: String): Boolean {
        val base = context.filesDir.canonicalFile
        val joined = File(context.filesDir.absolutePath + relativePath).canonicalFile
        val resolved = File(base, relativePath).canonicalFile
        val prefix = base.path + File.separator
        return joined.path.startsWith(prefix) && resolved.path.startsWith(prefix)
    }

    /**
     * Resolves fileName against the filesDir of the context passed in, which need not be the
     * repository's own.
     */
    fun isFileExist(context: Context, fileName: String): Boolean {
        val file = File(context.filesDir.absolutePath, fileName)
        return file.exists()
    }

    fun cancelDownload(url: String) {
        com.downloader.PRDownloader.cancel(url)
    }

    fun setAmountSec(amount: Int) {
        prefs.edit().putInt(AMOUNT_SEC, amount).apply()
    }

    fun setInterStatus(status: Int) {
        prefs.edit().putInt(INTER_STATUS, status).apply()
    }

    fun setNativeStatus(status: Int) {
        prefs.edit().putInt(NATIVE_STATUS, status).apply()
    }

    /**
     * Returns 0 until setLaunchCount has stored a value.
     */
    fun getLaunchCount(): Int {
        return prefs.getInt(AMOUNT_LAUNCH, 0)
    }

    fun setLaunchCount(count: Int) {
        prefs.edit().putInt(AMOUNT_LAUNCH, count).apply()
    }

    /**
     * The secret key and the server live in Hawk; every other setting lives in SharedPreferences.
     */
    fun setSecretKey(value: String) {
        Hawk.put(SECRET, value)
    }

    fun setRate(newValue: Boolean) {
        prefs.edit().putBoolean(RATE, newValue).apply()
    }

    /**
     * Defaults to true, so it stays true until setRate(false) is stored.
     */
    fun shouldRate(): Boolean {
        return prefs.getBoolean(RATE, true)
    }

    fun getSecretKey() = Hawk.get(SECRET, "") as String
    /**
     * Falls back to 3600 when nothing has been stored.
     */
    fun getAmountSec() = prefs.getInt(AMOUNT_SEC, 3600)
    fun getStoredValue() = prefs.getString(STORED, "")!!
    fun getInterStatus() = prefs.getInt(INTER_STATUS, 0)
    fun getNativeStatus() = prefs.getInt(NATIVE_STATUS, 0)

    /**
     * Used as a map step on fetched lists. It writes each item's index into realPosition in place
     * and returns the same list, so a list of three items gets 0, 1 and 2.
     */
    private object PositionAssigner : Function<List<ScreenSaverItem>, List<ScreenSaverItem>> {
        override fun apply(items: List<ScreenSaverItem>): List<ScreenSaverItem> {
            return assignPositions(items)
        }

        private fun assignPositions(items: List<ScreenSaverItem>): List<ScreenSaverItem> {
            for (i in items.indices) {
                items[i].realPosition = i
            }
            return items
        }
    }

    /**
     * When no secret key is stored yet, Remote Config is fetched first and its secret_key value is
     * saved before the config is requested. When a key is present, the request goes out directly.
     * In both cases the response body is decrypted with the key and parsed from JSON into a
     * ProxyConfig. The stored server's locale is sent, so a null getServer() throws.
     */
    fun loadProxyConfig(id: String): Single<ProxyConfig> {
        val single = if (getSecretKey().isEmpty()) {
            Single.create(object: SingleOnSubscribe<ProxyConfig> {
                override fun subscribe(emitter: SingleEmitter<ProxyConfig>) {
                    Firebase.remoteConfig.fetchAndActivate().addOnCompleteListener(object: OnCompleteListener<Boolean> {
                        override fun onComplete(task: Task<Boolean>) {
                            if (task.isSuccessful) {
                                val secret = Firebase.remoteConfig.getString("secret_key")
                                setSecretKey(secret)
                                // This ProxyConfig is only a signal that starts the flatMap below;
                                // its fields are never read.
                                emitter.onSuccess(ProxyConfig("", 0, "", "", ""))
                            } else {
                                emitter.onError(Throwable())
                            }
                        }
                    }).addOnFailureListener(object : OnFailureListener {
                        override fun onFailure(exception: Exception) {
                            // A failed task reaches both this listener and the completion
                            // listener. tryOnError emits nothing if the emitter has already
                            // terminated.
                            emitter.tryOnError(Throwable())
                        }
                    })
                }
            }).flatMap(object: Function<ProxyConfig, SingleSource<out ProxyConfig>> {
                override fun apply(data: ProxyConfig): SingleSource<out ProxyConfig> {
                    return netService.fetchProxyConfig(id, getServer()!!.locale)
                        .map(object : Function<ResponseBody, ProxyConfig> {
                            override fun apply(responseBody: ResponseBody): ProxyConfig {
                                // string() reads the whole body into memory, and the body cannot
                                // be read a second time.
                                val content = responseBody.string()
                                val decrypted = CryptoHelper().decrypt(content, getSecretKey())
                                return Gson().fromJson(decrypted, ProxyConfig::class.java)
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                }
            })
        } else {
            netService.fetchProxyConfig(id, getServer()!!.locale)
                .map(object : Function<ResponseBody, ProxyConfig> {
                    override fun apply(responseBody: ResponseBody): ProxyConfig {
                        val content = responseBody.string()
                        val decrypted = CryptoHelper().decrypt(content, getSecretKey())
                        return Gson().fromJson(decrypted, ProxyConfig::class.java)
                    }
                })
        }
        return single
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    fun getProxyId() = prefs.getString(PROXY_ID, "")!!

    fun setProxyId(value: String) {
        prefs.edit().putString(PROXY_ID, value).apply()
    }

    fun setStoredValue(value: String) {
        prefs.edit().putString(STORED, value).apply()
    }

    fun getServer(): Server? {
        return Hawk.get<Server?>(SERVER, null)
    }

    fun setServer(server: Server?) {
        Hawk.put(SERVER, server)
    }

    /**
     * Only the value 2 counts as loaded. The value 0 is what an unset key returns, so
     * hasInterStatus is false until some other value is stored.
     */
    fun isInterLoaded(): Boolean {
        return getInterStatus() == 2
    }

    fun hasInterStatus(): Boolean {
        return getInterStatus() != 0
    }

    fun isNativeLoaded(): Boolean {
        return getNativeStatus() == 2
    }

    fun hasNativeStatus(): Boolean {
        return getNativeStatus() != 0
    }

    /**
     * On the first call, builds the list from countries.json and also repairs the stored server
     * choice. Later calls return the shared list. The empty check outside the lock only picks
     * which callable runs. The re-check inside the lock stops a second first-call from filling the
     * list again.
     */
    fun loadCountries(): Single<ArrayList<Country>> {
        // One load fills the list at a time; a call made while another fills it gets its result.
        val callable = if(countries.isEmpty()) {
            Callable { synchronized(countries) {
                if (countries.isNotEmpty()) return@Callable countries
                val countriesJson = AssetReader.read(context, "countries.json")
                val type = object : TypeToken<List<Country>>() {}.type
                countries.clear()
                countries.addAll(Gson().fromJson<List<Country>>(countriesJson, type))

                val serverIds = HashSet<Int>()

                var server: Server? = getServer()

                // A stored server that has a city is cleared. Only a country-level choice with an
                // empty city survives a reload; a cleared choice is replaced below by the first
                // country.
                if(server != null && server.city.isNotEmpty()) {
                    server = null
                    setServer(server)
                }

                if(server == null) {
                    // The default server is the first country with no city, id 0 and ping 0. Its
                    // last flag is true only here.
                    server = Server(countries[0].name, countries[0].locale, "", 0, 0, true)
                    countries[0].isSelected = true
                    setServer(server)
                } else {
                    for(country in countries) {
                        if(server.locale == country.locale) {
                            country.isSelected = true
                        }
                    }
                }

                // The first country gets no servers; every other country gets exactly six.
                countries[0].servers = arrayListOf()

                for (i in 1 until countries.size) {
                    countries[i].servers = arrayListOf()
                    val country = countries[i]

                    // Draws random cities until the country has six distinct ids. serverIds covers
                    // every country in this load, so no id repeats anywhere in the list. A country
                    // with an empty cities list makes random() throw.
                    while (country.servers.size < 6) {
                        val city = country.cities.random()
                        // Server id is the city id followed by a random two-digit suffix
                        val id = (0..99).random() + city.id * 100
                        // Ping is 3 or 4, since both ends of the range are included.
                        val ping = (3..4).random()

                        // For city id 7 and suffix 42, the id is 742. A repeated id is skipped and
                        // the loop draws again.
                        if(id !in serverIds) {
                            serverIds.add(id)
                            country.servers.add(Server(country.name, country.locale, city.name, id, ping, false))
                        }
                    }
                }

                countries
            } }
        } else {
            // Returns the same list instance, taken under the lock, so a caller waits while a fill
            // is still in progress.
            Callable { synchronized(countries) { countries } }
        }
        return Single.fromCallable(callable)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Storage keys. SECRET and SERVER are Hawk keys; the rest are SharedPreferences keys.
     */
    companion object {
        const val SECRET = "secret"
        const val SERVER = "server"
        const val AMOUNT_SEC = "amount_sec"
        const val STORED = ""
        const val RATE = "rate"
        const val INTER_STATUS = "inter_status"
        const val NATIVE_STATUS = "native_status"
        const val AMOUNT_LAUNCH = "amount_launch"
        const val PROXY_ID = "proxy_id"
    }
}
