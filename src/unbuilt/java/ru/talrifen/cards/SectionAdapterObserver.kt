package ru.talrifen.cards

import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter as SectionedAdapter

/**
 * Forwards item-range events from one section to the outer sectioned adapter, translating
 * section-local positions into adapter-wide ones.
 */
class SectionAdapterObserver(
    adapter: SectionedAdapter,
    section: Section
) : ItemRangeCallback {

    val sectionBinding =
        adapter.getSectionAdapter(section)

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) =
        sectionBinding.adapter.notifyItemRangeChanged(
            positionStart + sectionBinding.offset + (if (sectionBinding.section.hasHeader) 1 else 0),
            itemCount,
            payload
        )

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int) =
        sectionBinding.adapter.notifyItemMoved(
            fromPosition + sectionBinding.offset + (if (sectionBinding.section.hasHeader) 1 else 0),
            toPosition + sectionBinding.offset + (if (sectionBinding.section.hasHeader) 1 else 0)
        )

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) =
        sectionBinding.adapter.notifyItemRangeInserted(
            positionStart + sectionBinding.offset + (if (sectionBinding.section.hasHeader) 1 else 0),
            itemCount
        )

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) =
        sectionBinding.adapter.notifyItemRangeRemoved(
            positionStart + sectionBinding.offset + (if (sectionBinding.section.hasHeader) 1 else 0),
            itemCount
        )
}
