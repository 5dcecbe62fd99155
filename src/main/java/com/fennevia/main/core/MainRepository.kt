/*
 * Passes each request map unchanged to the Retrofit service and returns its Call without running
 * it, so the caller decides whether to execute or enqueue it and handles the response. The only
 * state it holds is the service it was given.
 */
package com.fennevia.main.core

import com.fennevia.main.model.MenuAPIWrapper
import com.fennevia.main.model.MenuItem
import com.fennevia.main.model.MimiConfigData

import retrofit2.Call

class MainRepository(private val retrofitService: RetrofitService) {

        fun getAllMenus(request: HashMap<String?, String?>): Call<MenuAPIWrapper?> {
            return retrofitService.getAllMenus(request)
        }

        /**
         * Unlike the other requests, values here may be of any type, and Gson writes each as its
         * own JSON type in the body.
         */
        fun getMenuItems(request: HashMap<String, Any>): Call<List<MenuItem>> {
            return retrofitService.getMenuItems(request)
        }

        fun updateFCMToken(request: HashMap<String?, String?>): Call<HashMap<String, String>?> {
            return retrofitService.updateFCMToken(request)
        }

        fun getConfig(request: HashMap<String?, String?>): Call<MimiConfigData?> {
            return retrofitService.getConfig(request)
        }

}
