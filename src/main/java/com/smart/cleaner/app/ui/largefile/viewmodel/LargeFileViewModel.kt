/*
 * Process-wide singleton holding one LiveData of large-file scan snapshots, so every screen
 * observing it sees the same latest value.
 */
package com.smart.cleaner.app.ui.largefile.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.smart.cleaner.data.largefile.LargeFileScanner

/**
 *
 * 大文件页面的数据共享,通信类，监听
 *
 */
object LargeFileViewModel : ViewModel() {

    var largeFileData: MutableLiveData<LargeFileScanner.ScanSnapshot> = MutableLiveData()

}
