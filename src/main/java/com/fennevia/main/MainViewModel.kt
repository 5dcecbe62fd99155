/*
 * Requests menus, the app config and an FCM token registration through MainRepository with
 * asynchronous Retrofit calls, and exposes the results as LiveData. Each method builds a string
 * map of parameters, enqueues the call and publishes the outcome with postValue, which is safe
 * from any thread. Failures from all three calls go to the shared errorMessage. updateFCMToken
 * also reads and writes the APP_TOKEN_ID preference, so an id returned by the server is sent back
 * on the next registration.
 */
package com.fennevia.main

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fennevia.main.core.MIMISharedPreference
import com.fennevia.main.core.MainRepository
import com.fennevia.main.model.MenuAPIWrapper
import com.fennevia.main.model.MimiConfigData
import java.util.HashMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainViewModel(private val repository: MainRepository):ViewModel(){
    /**
     * This receives response.body() as is, so a non-2xx response posts null rather than an error.
     */
    val menuApiResponse = MutableLiveData<MenuAPIWrapper?>()
    val errorMessage = MutableLiveData<String?>()
    val configData = MutableLiveData<MimiConfigData?>()
    fun getAllMenus(packageName: String,isOtherCategoryView:Boolean){
        val params = HashMap<String?, String?>()
        params["packageName"] = packageName
        // The category is "O" when isOtherCategoryView is true, else "M".
        params["category"] = if(isOtherCategoryView) "O" else "M"
        val call: Call<MenuAPIWrapper?> = repository.getAllMenus(params)
        call.enqueue(object : retrofit2.Callback<MenuAPIWrapper?> {
            override fun onResponse(
                call: Call<MenuAPIWrapper?>,
                response: Response<MenuAPIWrapper?>
            ) {
                menuApiResponse.postValue(response.body())
            }

            override fun onFailure(call: Call<MenuAPIWrapper?>, t: Throwable) {
                errorMessage.postValue(t.message)
            }
        })
    }

    fun updateFCMToken(appContxt: Context, packageName: String, token: String){

        val params = HashMap<String?, String?>()
        params["packageName"] = packageName
        params["token"] = token
        // The stored id is added as mobileRegId only when the lookup returns non-null.
        MIMISharedPreference.getString(appContxt,"APP_TOKEN_ID","") ?.let { params.put("mobileRegId", it) };
        val call: Call<HashMap<String,String>?> = repository.updateFCMToken(params)
        call.enqueue(object : Callback<HashMap<String, String>?> {
            override fun onResponse(
                call: Call<HashMap<String, String>?>,
                response: Response<HashMap<String, String>?>)
            {
                val responseBody =  response.body()
                responseBody?.let {
                    // Only a tokenId key in the body updates the stored id, and a success posts
                    // nothing to any LiveData.
                    it["tokenId"]?.let { it1 ->
                        MIMISharedPreference.putString(appContxt,"APP_TOKEN_ID",
                            it1
                        )
                    }
                }
            }
            override fun onFailure(call: Call<HashMap<String, String>?>, t: Throwable) {
                errorMessage.postValue(t.message)
            }
        })
    }

    fun getConfig(packageName: String){
        val params = HashMap<String?, String?>()
        params["packageName"] = packageName
        val call: Call<MimiConfigData?>? = repository.getConfig(params)
        // If the repository returns no call, nothing is posted to any field.
        call?.enqueue(object : Callback<MimiConfigData?> {
            override fun onResponse(call: Call<MimiConfigData?>, response: Response<MimiConfigData?>) {
                // A null body, as Retrofit gives for non-2xx responses, becomes a fixed error
                // message instead of a null config.
                if(response.body()!=null){
                    configData.postValue(response.body())
                }else{
                    errorMessage.postValue("Cannot get config!");
                }

            }
            override fun onFailure(call: Call<MimiConfigData?>, t: Throwable) {
                errorMessage.postValue(t.message)
            }
        })
    }
}
