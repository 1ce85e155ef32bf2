/*
 * Fixes two Section overrides for subclasses: a() always returns 1 and d() wraps each given view
 * in a SmartViewHolder. layoutId goes once into the SectionParameters chain built for the
 * superclass.
 */
package ru.talrifen.cards

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import ru.tinkoff.mcp.list.SmartViewHolder

/**
 * A section that always reports exactly one content item, inflated from layoutId.
 */
abstract class SingleItemSection(layoutId: Int) :
    Section(SectionParameters.a().d(layoutId).a()) {

    override fun a(): Int = 1

    override fun d(view: View): RecyclerView.ViewHolder {
        return SmartViewHolder(view)
    }
}
