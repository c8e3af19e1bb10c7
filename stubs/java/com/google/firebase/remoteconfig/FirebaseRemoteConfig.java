// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (Firebase Remote Config, a config
// service that is not rebuilt). A working replacement for the members the project calls: fetchAndActivate
// fetches a JSON object of string values from <vpnhub.server>remote_config.json over HTTP on a
// background thread and activates it; getString/getLong read the activated values.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final OkHttpClient client = new OkHttpClient();

    /**
     * Held only in memory and empty at each start, whereas the SDK keeps activated values on the
     * device between runs.
     */
    private volatile Map<String, String> activated = Collections.emptyMap();

    private volatile FirebaseRemoteConfigSettings settings;

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /**
     * Gives true on every successful fetch. The SDK gives false when the fetched values were
     * already activated, and this method ignores the stored settings' minimum fetch interval.
     */
    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        String url = System.getProperty("vpnhub.server", "http://203.0.113.1/") + "remote_config.json";
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                source.setException(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + url);
                    }
                    JsonObject json = JsonParser.parseString(body.string()).getAsJsonObject();
                    Map<String, String> values = new HashMap<>();
                    for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                        values.put(entry.getKey(), entry.getValue().getAsString());
                    }
                    activated = values;
                    source.setResult(true);
                } catch (IOException | RuntimeException e) {
                    source.setException(e);
                }
            }
        });
        return source.getTask();
    }

    /** "" when the key has no activated value. */
    public String getString(String key) {
        String value = activated.get(key);
        return value == null ? "" : value;
    }

    /** 0 when the key has no activated value or it is no number. */
    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
