package com.fennevia.main

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fennevia.mimi.R
import com.fennevia.mimi.databinding.AdapterMenuBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : MenuServiceTest() {

    private fun names(recyclerView: RecyclerView) = (0 until recyclerView.childCount).mapNotNull {
        recyclerView.getChildAt(it).findViewById<android.widget.TextView>(R.id.name)?.text?.toString()
    }

    @Test fun homeShowsTitleDrawerAndMenus() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(activity.getString(R.string.app_name), activity.supportActionBar!!.title)
        val drawer = activity.findViewById<com.google.android.material.navigation.NavigationView>(R.id.navigationView)
        assertEquals(6, drawer.menu.size())
        waitFor { activity.adapter.itemCount > 0 }
        assertEquals(6, activity.adapter.itemCount)
    }
}
