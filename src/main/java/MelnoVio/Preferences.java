package MelnoVio;

import unnamed.SettingsStore;

/**
 * Settings that last across runs, kept in the record store.
 */

final class Preferences {

    static String get(String key) {
        return SettingsStore.read(key);
    }

    static void put(String key, String value) {
        SettingsStore.write(key, value);
    }
}
