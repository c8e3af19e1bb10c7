// Stand-in for com.yandex.metrica.YandexMetricaConfig (AppMetrica SDK), an analytics service that is
// not rebuilt. Plain stand-in: the config holds the API key it was built with.
package com.yandex.metrica;

public final class YandexMetricaConfig {

    private final String apiKey;

    private YandexMetricaConfig(String apiKey) {
        this.apiKey = apiKey;
    }

    public static Builder newConfigBuilder(String apiKey) {
        return new Builder(apiKey);
    }

    /**
     * The SDK builder's with... setters, such as withLogs, are absent.
     */
    public static final class Builder {

        private final String apiKey;

        private Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        public YandexMetricaConfig build() {
            return new YandexMetricaConfig(apiKey);
        }
    }
}
