package com.braririx.vpnhub.ui.pp;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.braririx.vpnhub.R;
import com.braririx.vpnhub.base.activity.BaseActivity;
import com.braririx.vpnhub.databinding.PrivacyPolicyBinding;

/**
 * Shows the privacy policy layout through data binding, passing the activity itself and the
 * localized privacy title into the binding.
 */
public final class PPActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrivacyPolicyBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_pp);
        // With a lifecycle owner set, LiveData used in the layout updates the views while this
        // activity is active.
        binding.setLifecycleOwner(this);
        binding.setActivity(this);
        binding.setTitle(getString(R.string.privacy));
        // Applies the bindings now instead of on the next frame, so the title is present at first
        // draw.
        binding.executePendingBindings();
    }
}
