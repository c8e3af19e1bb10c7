/*
 * Binds a Country and its row state to the country row views and routes row clicks to a
 * ServerActionListener. Each setter stores its value, sets its own bit in dirtyFlags and requests
 * a rebind. executeBindings later takes and clears the flags and refreshes only the view groups
 * whose bits are set. Click listeners are attached once, on the full rebind that invalidateAll
 * marks, and read adapter, position and selected at click time, so changing those needs no view
 * update.
 */
package com.braririx.vpnhub.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.braririx.vpnhub.R;
import com.braririx.vpnhub.binding.BindingAdapters;
import com.braririx.vpnhub.binding.callback.BindingClickListener;
import com.braririx.vpnhub.model.Country;
import com.braririx.vpnhub.ui.servers.ServerActionListener;

public class CountryItemBinding extends CountryItemBaseBinding implements BindingClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Maps the arrow container's view id to slot 6 of the array filled by mapBindings; the other
     * views are taken from slots 0 to 5.
     */
    private static final SparseIntArray viewIdsMap;
    static {
        includedLayouts = null;
        viewIdsMap = new SparseIntArray();
        viewIdsMap.put(R.id.rlArrow, 6);
    }
    private final FrameLayout flagContainer;
    private final View.OnClickListener onFirstClick;
    private final LinearLayout rowLayout;
    private final ImageView flagImage;
    private final TextView nameText;
    private final View.OnClickListener onSecondClick;
    private final ImageView arrowImage;
    private final ImageView checkImage;


    /**
     * Pending-work bits: 0x1 adapter, 0x2 country, 0x4 position, 0x8 selected, 0x10 full rebind.
     * Starts with all bits set and is replaced by invalidateAll in the constructor.
     */
    private long dirtyFlags = -1L;

    public CountryItemBinding(DataBindingComponent bindingComponent, View root) {
        // Collects the layout's views into a seven-slot array, which the private constructor
        // unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewIdsMap));
    }
    private CountryItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable fields are watched, which matches onFieldChange
        // always returning false.
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[6]
        );
        this.flagContainer = (FrameLayout) bindings[0];
        this.flagContainer.setTag(null);
        this.rowLayout = (LinearLayout) bindings[1];
        this.rowLayout.setTag(null);
        this.flagImage = (ImageView) bindings[2];
        this.flagImage.setTag(null);
        this.nameText = (TextView) bindings[3];
        this.nameText.setTag(null);
        this.arrowImage = (ImageView) bindings[4];
        this.arrowImage.setTag(null);
        this.checkImage = (ImageView) bindings[5];
        this.checkImage.setTag(null);

        setRootTag(root);

        // The ids 1 and 2 come back as sourceId in onClick and pick the row action or the arrow
        // action.
        this.onFirstClick = new BindingClickListener(this, 1);
        this.onSecondClick = new BindingClickListener(this, 2);

        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, because the 0x10 bit alone falls inside both masks
                // used by executeBindings.
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            return false;
    }

    @Override
    public void setCountry(Country country) {
        this.country = country;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setPosition(java.lang.Integer position) {
        this.position = position;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setAdapter(ServerActionListener adapter) {
        this.adapter = adapter;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setSelected(java.lang.Boolean selected) {
        this.selected = selected;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    /**
     * Fields are read at click time, so clicks before setAdapter do nothing and later setter calls
     * take effect without a rebind.
     */
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        switch(sourceId) {
            case 1: {

                ServerActionListener _adapter = this.adapter;
                java.lang.Integer _position = this.position;

                boolean _adapterJavaLangObjectNull = false;



                _adapterJavaLangObjectNull = (_adapter) != (null);
                if (_adapterJavaLangObjectNull) {




                    // Reports a row tap with the current position and a fixed second argument of
                    // -1.
                    _adapter.onServerSelected(_position, (int) -1);
                }
                break;
            }
            case 2: {

                ServerActionListener _adapter = this.adapter;
                java.lang.Integer _position = this.position;
                java.lang.Boolean _selected = this.selected;

                boolean _adapterJavaLangObjectNull = false;



                _adapterJavaLangObjectNull = (_adapter) != (null);
                if (_adapterJavaLangObjectNull) {




                    _adapter.onCountryToggled(_position, _selected);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the same lock the setters use, so a setter running
        // during binding leaves its bit for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Country country = this.country;
        java.lang.String countryName = null;
        java.lang.Boolean selected = this.selected;
        boolean countrySelected = false;
        java.lang.String countryLocale = null;
        boolean selectedValue = false;

        // Country views refresh on bit 0x2 or the full-rebind bit 0x10. For example, after
        // setCountry alone, 0x2 & 0x12 = 0x2 while 0x2 & 0x18 = 0, so the arrow icon is left as
        // is. A null country binds null text and locale and an unchecked icon.
        long flag_0 = (dirtyFlags & 0x12L);
        if (flag_0 != 0) {

                if (country != null) {
                    countryName = country.getName();
                    countrySelected = country.isSelected();
                    countryLocale = country.getLocale();
            }
        }

        long flag_1 = (dirtyFlags & 0x18L);
        if (flag_1 != 0) {

            // A null selected unboxes to false.
            selectedValue = ViewDataBinding.safeUnbox(selected);

        }
        // Listeners are attached only on a full rebind and stay in place afterwards.
        if ((dirtyFlags & 0x10L) != 0) {
            this.rowLayout.setOnClickListener(onFirstClick);
            this.arrowImage.setOnClickListener(onSecondClick);
        }
        if (flag_0 != 0) {
            BindingAdapters.setIcon(flagImage, countryLocale);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(nameText, countryName);
            BindingAdapters.setSelectedIcon(checkImage,
                    countrySelected);
        }
        if (flag_1 != 0) {
            BindingAdapters.setExpandIcon(arrowImage,
                    selectedValue);
        }
    }
}
