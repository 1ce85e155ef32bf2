/*
 * RecyclerView adapter that shows banners as rows with a title, a description and an image that
 * Picasso loads from a URL. The list is replaced as a whole through setBanners (named
 * replaceBanners for Java callers), which triggers a full refresh.
 */
package ru.talrifen.cards

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import ru.tinkoff.mcp.list.SmartViewHolder
import ru.talrifen.cards.R.id as ViewIds

class BannerAdapter(bannerDataset: List<Banner>) : RecyclerView.Adapter<SmartViewHolder>() {

    var banners = bannerDataset

    /**
     * Сеттер для списка объявлений
     * @param banners - список объявлений
     */
    @JvmName("replaceBanners")
    fun setBanners(banners: List<Banner>) {
        this.banners = banners
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return banners.size
    }

    override fun onBindViewHolder(holder: SmartViewHolder, i: Int) {
        // The row layout must contain these IDs, or the !! throws.
        holder.containerView.findViewById<TextView>(ViewIds.bannerTitle)!!.text = banners[i].title
        holder.containerView.findViewById<TextView>(ViewIds.bannerDescription)!!.text = banners[i].description

        // Picasso loads the image asynchronously and sets it on the icon view when it arrives.
        Picasso.get().load(banners[i].imageUrl)
                .into(holder.containerView.findViewById<ImageView>(ViewIds.bannerIcon))
    }

    /**
     * The view type is ignored, so every row inflates the same layout; attachToRoot is false
     * because RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): SmartViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_help_banner, parent, false)
        return SmartViewHolder(view)
    }

}
