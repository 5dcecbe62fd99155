package com.fennevia.main.core

import android.content.Context
import android.net.ConnectivityManager
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Fails every call with the message "NO_NETWORK" while the device has no connected network. It
 * gets an Activity before onCreate, so the context is only touched inside intercept.
 */
class NetworkConnectionInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val connectivityManager =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network counts as disconnected.
        if (connectivityManager.activeNetworkInfo?.isConnected != true) {
            // Thrown as IOException so the call fails through onFailure with this exact message.
            throw IOException("NO_NETWORK")
        }
        return chain.proceed(chain.request())
    }
}
