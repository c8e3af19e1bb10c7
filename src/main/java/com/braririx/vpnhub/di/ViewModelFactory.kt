/*
 * Builds view models from a map of class to provider, so each create call looks up the exact
 * requested class and takes a fresh value from its provider.
 */
package com.braririx.vpnhub.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import javax.inject.Provider

class ViewModelFactory(private val viewModels: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // An unregistered class, including a subclass of a registered one, throws
        // IllegalArgumentException.
        val creator = viewModels[modelClass]
            ?: throw IllegalArgumentException("model class $modelClass not found")
        return creator.get() as T
    }
}
