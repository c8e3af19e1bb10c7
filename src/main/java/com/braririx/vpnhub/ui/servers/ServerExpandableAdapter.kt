/*
 * Supplies an expandable list with countries as groups and each country's servers as children,
 * reading from the list passed in at construction. Each row view is inflated through data binding
 * once and reused: the binding is stored in the view's tag and recovered from convertView when the
 * list recycles the view. Every bind hands the same ServerActionListener and the row's positions
 * to the binding, which the layouts can use to report toggles and selections back.
 */
package com.braririx.vpnhub.ui.servers

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import androidx.databinding.DataBindingUtil
import com.braririx.vpnhub.R
import com.braririx.vpnhub.databinding.CountryItemBaseBinding
import com.braririx.vpnhub.databinding.ServerItemBinding
import com.braririx.vpnhub.model.Country
import com.braririx.vpnhub.model.Server

class ServerExpandableAdapter(private val mContext: Context, private val serverListener: ServerActionListener,
                              private val countries: List<Country>): BaseExpandableListAdapter() {

    override fun getGroup(groupPosition: Int): Any {
        return countries[groupPosition]
    }

    override fun getGroupCount(): Int {
        return countries.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return countries[groupPosition].servers.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    /**
     * The list passes isExpanded on each call, so the selected variable below follows the group's
     * expanded state after every expand or collapse.
     */
    @SuppressLint("InflateParams")
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val country = getGroup(groupPosition) as Country
        var binding: CountryItemBaseBinding
        var view: View
        if (convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.item_country, parent, false)
            view = binding.root
        } else {
            // A recycled view always carries its binding, because every call ends by setting
            // view.tag; a view without it would fail this cast.
            binding = convertView.tag as CountryItemBaseBinding
            view = convertView
        }

        binding.setAdapter(serverListener)
        binding.setPosition(groupPosition)
        binding.setSelected(isExpanded)
        binding.setCountry(country)
        // Both branches set visibility because a recycled view keeps whatever state its previous
        // country left, so a country with zero servers must hide the container explicitly.
        if (country.servers.isEmpty()) {
            binding.itemContainer.visibility = View.GONE
        } else {
            binding.itemContainer.visibility = View.VISIBLE
        }
        view.tag = binding
        return view
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        // Indexes directly, so positions outside the country or server list throw
        // IndexOutOfBoundsException.
        return countries[groupPosition].servers[childPosition]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    @SuppressLint("InflateParams")
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?,
                              parent: ViewGroup): View {
        val server = getChild(groupPosition, childPosition) as Server
        var binding: ServerItemBinding
        var view: View
        if (convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.item_server, parent, false)
            view = binding.root
        } else {
            binding = convertView.tag as ServerItemBinding
            view = convertView
        }

        binding.setSelectionListener(serverListener)
        // The group position goes into serverId and the child position into latency, the same pair
        // that onServerSelected takes as its two arguments.
        binding.setServerId(groupPosition)
        binding.setLatency(childPosition)
        binding.setServer(server)
        view.tag = binding
        return view
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
}
