/*
 * Commits a SharedPreferences edit asynchronously through apply, without waiting.
 */
package com.evdatec.cashbox.util;

import android.content.SharedPreferences;

final class EditorSaver {
    static void save(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
