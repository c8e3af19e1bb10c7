/*
 * Maps this module's layout resource ids to the data-binding classes that wrap views inflated from
 * those layouts. A static table turns each layout id into a local index from 1 to 19.
 * getDataBinder looks the id up, checks the root view's tag against the expected "layout/<name>_0"
 * string and builds the matching binding. Ids absent from the table give null. collectDependencies
 * names the base-adapter mapper as the one other mapper to consult, and the array overload only
 * checks that the first view carries a tag.
 */
package com.braririx.vpnhub;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import com.braririx.vpnhub.databinding.PrivacyPolicyBindingImpl;
import com.braririx.vpnhub.databinding.RelaunchBindingImpl;
import com.braririx.vpnhub.databinding.LoadingBindingImpl;
import com.braririx.vpnhub.databinding.ScreenSaversBindingImpl;
import com.braririx.vpnhub.databinding.ServersBindingImpl;
import com.braririx.vpnhub.databinding.SplashBindingImpl;
import com.braririx.vpnhub.databinding.ProxyStatusBindingImpl;
import com.braririx.vpnhub.databinding.RateBindingImpl;
import com.braririx.vpnhub.databinding.ConnectionBindingImpl;
import com.braririx.vpnhub.databinding.RecyclerLoadingBinding;
import com.braririx.vpnhub.databinding.TabPagerLoadingBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps a layout resource id to its local index. SparseIntArray.get returns 0 for an id that
     * was never put, so 0 means the layout does not belong to this mapper. The capacity of 19
     * matches the entries added below.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(19);

    static {
        // Indices 1 to 19 must match the case labels in getDataBinder. Adding a layout needs both
        // a put here and a case there, and reusing an index would send two layouts to one binding.
        layoutIds.put(R.layout.activity_congrat, 1);
        layoutIds.put(R.layout.activity_navigation, 2);
        layoutIds.put(R.layout.activity_pp, 3);
        layoutIds.put(R.layout.activity_relaunch, 4);
        layoutIds.put(R.layout.activity_screen_savers, 5);
        layoutIds.put(R.layout.activity_servers, 6);
        layoutIds.put(R.layout.activity_splash, 7);
        layoutIds.put(R.layout.dialog_connecting, 8);
        layoutIds.put(R.layout.dialog_estimate, 9);
        layoutIds.put(R.layout.dialog_reward, 10);
        layoutIds.put(R.layout.fragment_list, 11);
        layoutIds.put(R.layout.fragment_main_screensavers, 12);
        layoutIds.put(R.layout.fragment_proxy, 13);
        layoutIds.put(R.layout.fragment_screen_saver, 14);
        layoutIds.put(R.layout.fragment_sett, 15);
        layoutIds.put(R.layout.item_country, 16);
        layoutIds.put(R.layout.item_server, 17);
        layoutIds.put(R.layout.layout_loading_error, 18);
        layoutIds.put(R.layout.toolbar, 19);
    }

    /**
     * Each call returns a new one-element list holding the androidx base-adapter mapper, so that
     * mapper is consulted as well as this one.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    /**
     * Resolves a single root view to its binding. For example, R.layout.dialog_reward maps to 10.
     * A view tagged "layout/dialog_reward_0" then yields a new ConnectionBindingImpl, and any
     * other tag throws IllegalArgumentException naming dialog_reward and the tag received.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // This is 0 for an unknown id, which skips straight to the null return.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag is compared with equals, so a tag that is not a string, or one with another
            // suffix, is rejected rather than matched.
            Object tag = view.getTag();
            // A known layout whose view has no tag fails here, before any case is tried, with a
            // RuntimeException rather than the per-layout IllegalArgumentException.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only its own layout's "_0" tag. No case falls through, because
            // every case either returns or throws.
            switch (localizedLayoutId) {
                case 1:
                    if ("layout/activity_congrat_0".equals(tag)) {
                        return new com.braririx.vpnhub.databinding.CongratBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_congrat is invalid. Received: " + tag);
                case 2:
                    if ("layout/activity_navigation_0".equals(tag)) {
                        return new com.braririx.vpnhub.databinding.NavigationContentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_navigation is invalid. Received: " + tag);
                case 3:
                    if ("layout/activity_pp_0".equals(tag)) {
                        return new PrivacyPolicyBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_pp is invalid. Received: " + tag);
                case 4:
                    if ("layout/activity_relaunch_0".equals(tag)) {
                        return new RelaunchBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_relaunch is invalid. Received: " + tag);
                case 5:
                    if ("layout/activity_screen_savers_0".equals(tag)) {
                        return new ScreenSaversBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_screen_savers is invalid. Received: " + tag);
                case 6:
                    if ("layout/activity_servers_0".equals(tag)) {
                        return new ServersBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_servers is invalid. Received: " + tag);
                case 7:
                    if ("layout/activity_splash_0".equals(tag)) {
                        return new SplashBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
                case 8:
                    if ("layout/dialog_connecting_0".equals(tag)) {
                        return new ProxyStatusBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_connecting is invalid. Received: " + tag);
                case 9:
                    if ("layout/dialog_estimate_0".equals(tag)) {
                        return new RateBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_estimate is invalid. Received: " + tag);
                case 10:
                    if ("layout/dialog_reward_0".equals(tag)) {
                        return new ConnectionBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_reward is invalid. Received: " + tag);
                case 11:
                    if ("layout/fragment_list_0".equals(tag)) {
                        return new RecyclerLoadingBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_list is invalid. Received: " + tag);
                case 12:
                    if ("layout/fragment_main_screensavers_0".equals(tag)) {
                        return new TabPagerLoadingBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_main_screensavers is invalid. Received: " + tag);
                case 13:
                    if ("layout/fragment_proxy_0".equals(tag)) {
                        return new com.braririx.vpnhub.databinding.HomeBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_proxy is invalid. Received: " + tag);
                case 14:
                    if ("layout/fragment_screen_saver_0".equals(tag)) {
                        return new com.braririx.vpnhub.databinding.ScreenSaverPageBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_screen_saver is invalid. Received: " + tag);
                case 15:
                    if ("layout/fragment_sett_0".equals(tag)) {
                        return new com.braririx.vpnhub.databinding.SettingsContentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_sett is invalid. Received: " + tag);
                case 16:
                    if ("layout/item_country_0".equals(tag)) {
                        return new com.braririx.vpnhub.databinding.CountryItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_country is invalid. Received: " + tag);
                case 17:
                    if ("layout/item_server_0".equals(tag)) {
                        return new com.braririx.vpnhub.databinding.ServerItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_server is invalid. Received: " + tag);
                case 18:
                    if ("layout/layout_loading_error_0".equals(tag)) {
                        return new LoadingBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_loading_error is invalid. Received: " + tag);
                case 19:
                    if ("layout/toolbar_0".equals(tag)) {
                        return new com.braririx.vpnhub.databinding.ToolbarBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for toolbar is invalid. Received: " + tag);
            }
        }
        // Reached only for ids missing from the table. For indices 1 to 19 the switch is never
        // left, since every case returns or throws.
        return null;
    }

    /**
     * Overload for layouts made of several root views. No layout in the table is resolved from an
     * array of views.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Throws only when the array is non-empty, the layout is known and the first view's tag is
        // null. The views after the first are not checked.
        if (views != null && views.length != 0 && layoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Every other input, including a null or empty array, gives null.
        return null;
    }
}
