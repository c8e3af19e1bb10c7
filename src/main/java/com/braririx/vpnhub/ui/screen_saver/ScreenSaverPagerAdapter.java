package com.braririx.vpnhub.ui.screen_saver;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.braririx.vpnhub.model.ScreenSaverItem;

import java.util.List;

/**
 * Feeds a ViewPager2 one ScreenSaverFragment per item of the given list, in list order.
 */
public final class ScreenSaverPagerAdapter extends FragmentStateAdapter {
    /**
     * The list is kept as passed, and the page count and the fragments are read from it each time
     * they are needed.
     */
    private final List<ScreenSaverItem> screenSaverItems;

    public ScreenSaverPagerAdapter(FragmentActivity activity, List<ScreenSaverItem> screenSaverItems) {
        super(activity);
        this.screenSaverItems = screenSaverItems;
    }

    @Override
    public Fragment createFragment(int position) {
        // position runs from 0 to getItemCount() - 1, so it always indexes an existing item.
        return ScreenSaverFragment.Factory.newInstance(screenSaverItems.get(position));
    }

    @Override
    public int getItemCount() {
        return screenSaverItems.size();
    }
}
