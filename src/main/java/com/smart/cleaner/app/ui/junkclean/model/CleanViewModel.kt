/*
 * Holds two status strings and one LiveData string on a singleton object, so every caller shares
 * the same instance.
 */
package com.smart.cleaner.app.ui.junkclean.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.smart.cleaner.KeyedStrings

object CleanViewModel : ViewModel() {
    @JvmField
    val TYPE_CLEAN_OK = KeyedStrings.decrypt("")
    @JvmField
    val TYPE_BOOST_OK = KeyedStrings.decrypt("")
    var cleanStatusData = MutableLiveData<String>(KeyedStrings.decrypt(""))
}
