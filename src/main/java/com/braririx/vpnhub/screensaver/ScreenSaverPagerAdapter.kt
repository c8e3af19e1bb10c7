/*
 * Pages the wallpaper categories. The pager calls getItem only for pages it doesn't hold yet, and
 * each new list fragment gets its category and position. An empty array gives no pages.
 */
package com.braririx.vpnhub.screensaver

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.braririx.vpnhub.model.ScreenSaverItemCategory

/**
 * One ScreenSaverListFragment a category, titled with the category name.
 */
class ScreenSaverPagerAdapter(
    fragmentManager: FragmentManager,
    private val categories: Array<ScreenSaverItemCategory>
) : FragmentPagerAdapter(fragmentManager) {

    override fun getCount() = categories.size

    override fun getItem(position: Int): Fragment =
        ScreenSaverListFragment.newInstance(categories[position], position)

    override fun getPageTitle(position: Int): CharSequence = categories[position].nameCategory
}
