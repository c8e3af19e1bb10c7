/*
 * Shows a paged list of screen savers in rows of three cards, with native ads and empty rows mixed
 * in and a loading row at the end while the loading state is 0. Each paged item has type Any: an
 * Array becomes a three-card row, a NativeAd becomes an ad row, and anything else, including a
 * null placeholder, becomes an empty row. setLoadingState adds or removes the loading row and
 * tells the list about it. Card taps go to the click listener with the item stored in the card's
 * tag. The owner calls destroyAds to release the ads held in the list.
 */
package com.braririx.vpnhub.screensaver

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.NativeAd
import com.braririx.vpnhub.R
import com.braririx.vpnhub.ViewIds
import com.braririx.vpnhub.model.ScreenSaverItem
import com.braririx.vpnhub.repository.ProxyRepository
import com.braririx.vpnhub.utils.ImageLoader

class ScreenSaverAdapter(
    private val dataRepository: ProxyRepository,
    private val onScreenSaverItemClickListener: OnScreenSaverItemClickListener
) : PagedListAdapter<Any, RecyclerView.ViewHolder>(ScreenSaverItem.DIFF_CALLBACK) {

    private var loadingState = 0

    /**
     * Walks only the paged items (super.getItemCount), so the loading row is never asked for an
     * item; null placeholders fail the NativeAd check and are skipped.
     */
    fun destroyAds() {
        for (i in 0 until super.getItemCount()) {
            val item = getItem(i)
            if (item is NativeAd) {
                item.destroy()
            }
        }
    }

    // While the loading state is 0 a loading row follows the last row.
    private fun isLoading(): Boolean {
        return loadingState == 0
    }

    /**
     * With 10 paged items and the state at 0 this returns 11; with any other state it returns 10.
     */
    override fun getItemCount(): Int = super.getItemCount() + if (isLoading()) 1 else 0

    fun setLoadingState(loadingState: Int) {
        val oldLoadingState = this.loadingState
        val wasLoading = isLoading()
        this.loadingState = loadingState
        val nowLoading = isLoading()
        // The loading row exists only while the loading state is 0, so the list is told about a row
        // change only when the state moves to or from 0. Going from 5 to 3 sends no notification.
        if (wasLoading != nowLoading) {
            // The loading row always sits just after the paged items, so its position equals the
            // paged count: with 10 items it is position 10.
            val count = super.getItemCount()
            if (wasLoading) {
                notifyItemRemoved(count)
            } else {
                notifyItemInserted(count)
            }
        } else if (nowLoading && oldLoadingState != loadingState) {
            notifyItemChanged(itemCount - 1)
        }
    }

    // View types: 0 loading row, 1 row of screen savers, 3 native ad, 4 empty row.
    override fun getItemViewType(position: Int): Int {
        // While the loading state is 0 the last position is the loading row, which holds no item.
        if (isLoading() && position == itemCount - 1) {
            return 0
        }
        // A null placeholder fails both checks and falls through to the empty row type.
        if (getItem(position) is Array<*>) {
            return 1
        }
        if (getItem(position) is NativeAd) {
            return 3
        }
        return 4
    }

    override fun onBindViewHolder(baseHolder: RecyclerView.ViewHolder, position: Int) {
        // The loading row is bound with the current state; empty rows (type 4) have nothing to
        // bind.
        if (getItemViewType(position) == 0) {
            (baseHolder as LoadingViewHolder).bind(loadingState)
        } else if (itemCount > 0 && position < itemCount) {
            if (getItemViewType(position) == 3) {
                (baseHolder as NativeAdViewHolder).bind(getItem(position) as NativeAd)
            } else if (getItemViewType(position) == 1) {
                (baseHolder as ScreenSaversViewHolder).bind(getItem(position) as Array<ScreenSaverItem?>)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any type other than 0, 3 and 4, including the row type 1, gets a screen saver row.
        return when (viewType) {
            0 -> LoadingViewHolder(inflater.inflate(R.layout.item_loading, parent, false))
            3 -> NativeAdViewHolder(inflater.inflate(R.layout.layout_ad2, parent, false), dataRepository)
            4 -> EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false))
            else -> ScreenSaversViewHolder(inflater.inflate(R.layout.item_screensavers, parent, false))
        }
    }

    class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ScreenSaversViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val cardView1: CardView = itemView.findViewById<View>(ViewIds.cardView1) as CardView
        private val cardView2: CardView = itemView.findViewById<View>(ViewIds.cardView2) as CardView
        private val cardView3: CardView = itemView.findViewById<View>(ViewIds.cardView3) as CardView
        private val preview1: ImageView = itemView.findViewById<View>(ViewIds.preview1) as ImageView
        private val preview2: ImageView = itemView.findViewById<View>(ViewIds.preview2) as ImageView
        private val preview3: ImageView = itemView.findViewById<View>(ViewIds.preview3) as ImageView
        /**
         * One listener serves all three cards and reads the item that bindItem put in the clicked
         * card's tag, so a recycled holder reports the item it shows now.
         */
        private val clickListener = View.OnClickListener { view ->
            val item = view.tag as ScreenSaverItem
            onScreenSaverItemClickListener.onScreenSaverItemClick(item)
        }

        init {
            cardView1.setOnClickListener(clickListener)
            cardView2.setOnClickListener(clickListener)
            cardView3.setOnClickListener(clickListener)
        }

        // Shows the card with the item's cover, or hides it when the slot is empty.
        private fun bindItem(card: CardView, preview: ImageView, item: ScreenSaverItem?) {
            if (item != null) {
                card.tag = item
                card.visibility = View.VISIBLE
                ImageLoader.load(preview, item.cover)
            } else {
                // INVISIBLE keeps the card's space, so the cards still filled hold their places;
                // an invisible card also gets no taps, so its stale tag is never read.
                card.visibility = View.INVISIBLE
            }
        }

        /**
         * The array needs at least three entries, or the index reads throw; null entries hide
         * their card.
         */
        fun bind(screenSaverItems: Array<ScreenSaverItem?>) {
            bindItem(cardView1, preview1, screenSaverItems[0])
            bindItem(cardView2, preview2, screenSaverItems[1])
            bindItem(cardView3, preview3, screenSaverItems[2])
        }
    }
}
