/*
 * Process-wide singleton exposing a map from string keys to item lists as observable LiveData.
 */
package com.smart.cleaner.vip.applicationclear.bean

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

object ApplicationClearViewModel : ViewModel() {
    var applicationClearTotalData = MutableLiveData<HashMap<String, MutableList<ApplicationClearItem>>>()
}
