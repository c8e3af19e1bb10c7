/*
 * Shows the region list and records the user's pick for the caller. onCreate injects dependencies
 * before super.onCreate, binds the layout and starts the load; every country list the view model
 * emits replaces the adapter. The activity is the ServerActionListener that the adapter hands to
 * each row, so group toggles and selections call back into it. A selection clears all flags, marks
 * the chosen entry, stores a Server in the repository, then returns OK and finishes.
 */
package com.braririx.vpnhub.ui.servers

import android.app.Activity
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.braririx.vpnhub.App
import com.braririx.vpnhub.R
import com.braririx.vpnhub.base.activity.BaseActivity
import com.braririx.vpnhub.databinding.ServersBinding
import com.braririx.vpnhub.model.Country
import com.braririx.vpnhub.model.Server
import com.braririx.vpnhub.repository.ProxyRepository
import javax.inject.Inject

class ServersActivity : BaseActivity(), ServerActionListener {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var dataRepository: ProxyRepository

    private lateinit var binding: ServersBinding
    lateinit var viewModel: ServersViewModel
    lateinit var countries: List<Country>

    override fun onCreate(savedInstanceState: Bundle?) {
        (applicationContext as App).component.inject(this)
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_servers)
        binding.setLifecycleOwner(this)
        binding.setActivity(this)
        binding.setTitle(getString(R.string.region_select))
        binding.executePendingBindings()
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ServersViewModel::class.java)
        viewModel.countries.observe(this, Observer<List<Country>> {
            // Kept because onServerSelected and clearSelection read this list, so no selection can be
            // handled until the first list has arrived.
            countries = it
            // A fresh adapter is built per emission, and every group is then expanded, so the list
            // opens with all servers shown.
            binding.serversList.setAdapter(ServerExpandableAdapter(this, this, it))
            for (i in 0 until it.size) {
                binding.serversList.expandGroup(i)
            }
        })
        viewModel.loadCountries()
        // Defaults to cancelled. Only a selection in onServerSelected switches the result to OK, so
        // leaving without choosing reports no choice.
        setResult(Activity.RESULT_CANCELED)
    }

    override fun onCountryToggled(position: Int, isExpanded: Boolean) {
        // isExpanded is the group's current state, so true collapses the group and false expands it.
        if (isExpanded)
            binding.serversList.collapseGroup(position)
        else
            binding.serversList.expandGroup(position)
    }

    override fun onServerSelected(groupPosition: Int, childPosition: Int) {
        // Clearing first leaves at most one entry flagged across all countries and servers.
        clearSelection()
        // A child position of -1 selects the whole country: for onServerSelected(2, -1),
        // countries[2] is flagged and a new Server built from its name and locale is stored
        // instead of one of its servers.
        if (childPosition != -1) {
            // The flag is set on the same objects the adapter was given, since countries is the
            // emitted list itself.
            countries[groupPosition].servers[childPosition].isSelected = true
            dataRepository.setServer(countries[groupPosition].servers[childPosition])
        } else {
            countries[groupPosition].isSelected = true
            val server = Server(countries[groupPosition].name, countries[groupPosition].locale, "", 0, 0, true)
            dataRepository.setServer(server)
        }
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun clearSelection() {
        for (country in countries) {
            country.isSelected = false
            for (server in country.servers) {
                server.isSelected = false
            }
        }
    }
}
