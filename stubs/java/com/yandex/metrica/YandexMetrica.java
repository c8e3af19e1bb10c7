// Stand-in for com.yandex.metrica.YandexMetrica (AppMetrica SDK), an analytics service that is not
// rebuilt. Plain stand-in for the calls the project makes: it reports nothing.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

public final class YandexMetrica {

    private YandexMetrica() {
    }

    public static void activate(Context context, YandexMetricaConfig config) {
    }

    public static void enableActivityAutoTracking(Application application) {
    }
}
