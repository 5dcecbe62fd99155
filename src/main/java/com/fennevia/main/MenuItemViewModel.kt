/*
 * Holds the outcome of a menu-items request in two LiveData fields: the item list on any HTTP
 * response, and the failure message when the call fails. Observers watch both, and getMenuItems
 * starts or repeats a request.
 */
package com.fennevia.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fennevia.main.core.MainRepository
import com.fennevia.main.model.MenuItem
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MenuItemViewModel(private val repository: MainRepository) : ViewModel() {
    val menuItemsResponse = MutableLiveData<List<MenuItem>?>()
    val errorMessage = MutableLiveData<String?>()

    /** Asks for the items of one menu, or for the items with the given ids (favourites). */
    fun getMenuItems(packageName: String, menuId: String?, itemIds: List<String>?) {
        val params = HashMap<String, Any>()
        params["packageName"] = packageName
        // Only the non-null filters are sent, so a menu request carries menuId and a favourites
        // request carries itemIds.
        menuId?.let { params["menuId"] = it }
        itemIds?.let { params["itemIds"] = it }
        repository.getMenuItems(params).enqueue(object : Callback<List<MenuItem>> {
            override fun onResponse(call: Call<List<MenuItem>>, response: Response<List<MenuItem>>) {
                // Retrofit calls onResponse for error status codes too, and then body() is null.
                menuItemsResponse.postValue(response.body())
            }

            override fun onFailure(call: Call<List<MenuItem>>, t: Throwable) {
                errorMessage.postValue(t.message)
            }
        })
    }
}
