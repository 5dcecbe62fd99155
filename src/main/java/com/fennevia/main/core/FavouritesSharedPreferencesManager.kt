package com.fennevia.main.core

import android.content.Context

/**
 * Keeps the favourite menu items: a count above 0 under an item's _id marks it as a favourite.
 */
object FavouritesSharedPreferencesManager {
    private const val PREFERENCE_FILE = "mimi_favourites_shared_pref"

    private fun preferences(context: Context) =
        context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE)

    fun getLong(context: Context, key: String, defaultValue: Long): Long {
        return preferences(context).getLong(key, defaultValue)
    }

    /** Marks the item as a favourite, or clears it when it already is one. */
    fun toggle(context: Context, key: String) {
        val editor = preferences(context).edit()
        // An unset key reads as 0, so the first toggle stores 1 and the second removes it.
        if (getLong(context, key, 0) > 0) editor.remove(key) else editor.putLong(key, 1)
        editor.apply()
    }

    fun getFavouriteIds(context: Context): List<String> {
        // Values that aren't Long count as 0, so only Long entries above 0 are returned, in map
        // order.
        return preferences(context).all.filter { (it.value as? Long ?: 0) > 0 }.keys.toList()
    }
}
