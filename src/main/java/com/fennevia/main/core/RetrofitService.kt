/*
 * Declares the backend endpoints as Retrofit POST calls, where Gson turns each map argument into
 * the JSON request body and the JSON response into the declared type. The companion keeps one
 * instance for the whole process. The first call to getInstance builds it with an OkHttp client
 * that runs NetworkConnectionInterceptor on every request. Later calls return the cached instance
 * and ignore the context they are given.
 */
package com.fennevia.main.core

import android.content.Context

import com.fennevia.main.model.MenuAPIWrapper
import com.fennevia.main.model.MenuItem
import com.fennevia.main.model.MimiConfigData

import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

interface RetrofitService {

    @POST("menu/app/list")
    fun getAllMenus(@Body request: HashMap<String?, String?>):Call<MenuAPIWrapper?>

    @POST("menu-item/app/list")
    fun getMenuItems(@Body request: HashMap<String, Any>):Call<List<MenuItem>>

    @POST("mobile-token/app/save")
    fun updateFCMToken(@Body request: HashMap<String?, String?>):Call<HashMap<String,String>?>

    @POST("ad-management/app/config")
    fun getConfig(@Body request: HashMap<String?, String?>):Call<MimiConfigData?>

    companion object{
        var retrofitService: RetrofitService? = null;

        fun getInstance(context: Context) : RetrofitService{
            if(retrofitService==null){
                var builder = OkHttpClient.Builder()

                builder.addInterceptor(NetworkConnectionInterceptor(context))

                retrofitService = Retrofit.Builder()
                    .baseUrl(System.getProperty("menuService.baseUrl", "https://www.menu-service.example/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(builder.build())
                    .build().create(RetrofitService::class.java)
            }
            // This is non-null here because the branch above assigns it whenever it was null.
            return retrofitService!!
        }
    }
}
