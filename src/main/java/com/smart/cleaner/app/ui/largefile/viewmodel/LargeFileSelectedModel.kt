/*
 * A process-wide singleton that holds the currently selected file groups for observers to share.
 */
package com.smart.cleaner.app.ui.largefile.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 *
 * 存储选中的文件
 */
object LargeFileSelectedModel : ViewModel() {

    var selectFileList: MutableLiveData<List<LargeFileGroup>> = MutableLiveData()

}
