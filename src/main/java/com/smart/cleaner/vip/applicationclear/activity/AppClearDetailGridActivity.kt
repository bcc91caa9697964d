/*
 * Grid version of the app clean-up detail screen: the base activity gets a grid adapter and a
 * grouped grid layout manager from the two overrides here.
 */
package com.smart.cleaner.vip.applicationclear.activity

import androidx.recyclerview.widget.RecyclerView

import com.smart.cleaner.app.ui.headeritem.layoutmanager.GroupedGridLayoutManager
import com.smart.cleaner.vip.applicationclear.adapter.AppClearDetailAdapter
import com.smart.cleaner.vip.applicationclear.adapter.GridAppClearDetailAdapter
import com.smart.cleaner.vip.applicationclear.bean.ApplicationClearGroup

class AppClearDetailGridActivity : AppClearDetailBaseActivity() {

    override fun getAppClearDetailAdapter(list: MutableList<ApplicationClearGroup>): AppClearDetailAdapter {
        return GridAppClearDetailAdapter(this, list, supportFragmentManager)
    }

    override fun getLayoutManager(adapter: AppClearDetailAdapter): RecyclerView.LayoutManager {
        // Lays cells out four per row; the adapter is passed in so the layout manager can work
        // with the grouped structure.
        return GroupedGridLayoutManager(this, 4, adapter)
    }
}
