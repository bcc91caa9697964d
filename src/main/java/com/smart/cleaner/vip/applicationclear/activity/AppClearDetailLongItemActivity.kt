/*
 * List version of the app clean-up detail screen: the base activity gets an adapter that shows one
 * wide row per file, laid out in a plain vertical list.
 */
package com.smart.cleaner.vip.applicationclear.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.smart.cleaner.vip.applicationclear.adapter.AppClearDetailAdapter
import com.smart.cleaner.vip.applicationclear.adapter.LongItemAppClearDetailAdapter
import com.smart.cleaner.vip.applicationclear.bean.ApplicationClearGroup

class AppClearDetailLongItemActivity : AppClearDetailBaseActivity() {

    override fun getAppClearDetailAdapter(list: MutableList<ApplicationClearGroup>): AppClearDetailAdapter {
        return LongItemAppClearDetailAdapter(
            this,
            list,
            supportFragmentManager
        )
    }

    override fun getLayoutManager(adapter: AppClearDetailAdapter): RecyclerView.LayoutManager {
        // Every child uses one full-width row, so group headers need no special span handling
        // here.
        return LinearLayoutManager(this)
    }
}
