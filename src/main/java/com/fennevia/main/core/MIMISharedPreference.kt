package com.fennevia.main.core

import android.content.Context

/**
 * Reads and writes the app's own preferences file: the open-app ad id, the push token id and the
 * image download count.
 */
object MIMISharedPreference {
    private const val PREFERENCE_FILE = "mimi_shared_pref"

    private fun preferences(context: Context) =
        context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE)

    fun getString(context: Context, key: String, defaultValue: String?): String? {
        return preferences(context).getString(key, defaultValue)
    }

    fun putString(context: Context, key: String, value: String) {
        // apply writes to disk in the background. Reads made after it already see the new value.
        preferences(context).edit().putString(key, value).apply()
    }

    fun getInt(context: Context, key: String, defaultValue: Int): Int {
        return preferences(context).getInt(key, defaultValue)
    }

    fun putInt(context: Context, key: String, value: Int) {
        preferences(context).edit().putInt(key, value).apply()
    }
}
