/*
 * Singleton map of SDK settings keyed by ConfigKey. get returns the stored string, or the caller's
 * default when nothing is stored under that key.
 */
package com.selnenia.adsdk.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's settings; a key that nothing has set gives the caller's default.
 */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    /**
     * ConcurrentHashMap allows reads and writes from different threads. It never holds null
     * values, so a null from get always means the key is unset.
     */
    private final Map<ConfigKey, String> values = new ConcurrentHashMap<ConfigKey, String>();

    public static ConfigManager getInstance() {
        return instance;
    }

    public String get(ConfigKey key, String defaultValue) {
        String value = values.get(key);
        return value != null ? value : defaultValue;
    }

    public enum ConfigKey {
        /** Minutes a fetched ad stays usable. */
        EXPIRE_MIN,
        /** How many ads one query returns at most. */
        ADS_QUANTITY
    }
}
