/*
 * Supplies one LargeFileTypeInfoFragment per entry of BaseLargeFile.defaultIndices, handing each
 * fragment its entry, and labels the tabs by position.
 */
package com.smart.cleaner.app.ui.largefile

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.smart.cleaner.data.largefile.base.BaseLargeFile
import com.tool.fast.smart.cleaner.R

class LargeFilePagerAdapter(val context: Context, fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager) {
    override fun getCount(): Int {
        return BaseLargeFile.defaultIndices.size
    }

    override fun getItem(position: Int): Fragment {
        return LargeFileTypeInfoFragment.newInstance(BaseLargeFile.defaultIndices[position])
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Positions 0 to 4 map to fixed strings and any later position reuses the position-4
        // title, so the titles must follow the order of defaultIndices.
        return when (position) {
            0 -> context.getString(R.string.mu)
            1 -> context.getString(R.string.mq)
            2 -> context.getString(R.string.mm)
            3 -> context.getString(R.string.mp)
            4 -> context.getString(R.string.mr)
            else -> context.getString(R.string.mr)
        }
    }
}
