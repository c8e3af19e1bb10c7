package com.braririx.vpnhub.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import h.a.a

class ViewModelFactory(private val viewModels: Map<Class<out ViewModel>, @JvmSuppressWildcards a<ViewModel>>) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The lookup uses the exact class. An unregistered class throws instead of falling back.
        val creator = viewModels[modelClass]
            ?: throw IllegalArgumentException("model class $modelClass not found")
        return creator.get() as T
    }
}
