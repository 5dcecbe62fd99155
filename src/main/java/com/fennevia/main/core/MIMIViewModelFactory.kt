/*
 * Builds the view models that need the shared MainRepository. The lifecycle provider passes the
 * requested class to create, which checks it against the two supported view models and gives
 * either one the same repository; any other class throws.
 */
package com.fennevia.main.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.fennevia.main.MainViewModel
import com.fennevia.main.MenuItemViewModel

class MIMIViewModelFactory(private val repository: MainRepository) :
        ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return when {
            modelClass.isAssignableFrom(MainViewModel::class.java) -> {
                MainViewModel(repository) as T
            }
            modelClass.isAssignableFrom(MenuItemViewModel::class.java) -> {
                MenuItemViewModel(repository) as T
            }
            else -> {
                throw IllegalArgumentException("ViewModel Not Found")
            }
        }
    }
}
