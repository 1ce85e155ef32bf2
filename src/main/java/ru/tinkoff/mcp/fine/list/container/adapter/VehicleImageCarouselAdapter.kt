/*
 * Feeds carousel items to ItemAdapter from a count and a position-to-Drawable map, which setItems
 * stores together before notifying the listener. Each bind passes the image for its position to
 * the holder's ThrottledUiUpdater. The updater sets that image, or falls back to undefined_vehicle
 * when there is none.
 */
package ru.tinkoff.mcp.fine.list.container.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import ru.talrifen.cards.R.drawable as DrawableIds
import ru.talrifen.cards.R.id as IdRes
import ru.talrifen.cards.ItemAdapter
import ru.talrifen.cards.R.layout as LayoutIds
import ru.talrifen.cards.ThrottledUiUpdater
import ru.talrifen.cards.click

class VehicleImageCarouselAdapter(
    context: Context,
    private val onItemClick: ((Int) -> Unit)? = null,
    private val animateChanges: Boolean = true
) : ItemAdapter() {

    /**
     * Stored separately from itemImages, so positions that have no image entry still become items
     * and show the fallback.
     */
    private var count: Int = 0

    override fun getItemCount(): Int = count

    private var itemImages: Map<Int, Drawable> = emptyMap()

    private val inflater by lazy { LayoutInflater.from(context) }

    fun setItems(itemCount: Int, itemsImages: Map<Int, Drawable>) {
        this.count = itemCount
        this.itemImages = itemsImages
        listener?.onDataChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(LayoutIds.list_item_carousel, parent, false)
        return ImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder as ImageViewHolder
        // With itemCount 3 and images only for positions 0 and 2, position 1 reads null here and
        // shows undefined_vehicle.
        val image: Drawable? = itemImages[position]
        holder.nonBouncingUiUpdater.scheduleUpdate(image)

        // When no click callback is given, the item view gets no click handler here.
        onItemClick?.let { onClick ->
            holder.itemView.click { onClick.invoke(position) }
        }
    }

    inner class ImageViewHolder(view: View) : ViewHolder(view) {

        val imageView: ImageView = view.findViewById(IdRes.vehicleImageView)!!

        val nonBouncingUiUpdater = ThrottledUiUpdater<Drawable?>(
            updateUiExecutor = { drawable ->
                if (drawable != null) {
                    imageView.setImageDrawable(drawable)
                } else {
                    imageView.setImageResource(DrawableIds.undefined_vehicle)
                }
            }
        )
    }
}
