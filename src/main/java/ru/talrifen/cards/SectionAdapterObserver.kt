/*
 * Turns list-diff callbacks for one section into notifications on the whole sectioned adapter.
 * Each position is shifted by the section's start position, plus one when the section shows a
 * header. For example, in a section that starts at 4 and has a header, an insert at item 0 is
 * reported at adapter position 5.
 */
package ru.talrifen.cards

import androidx.recyclerview.widget.ListUpdateCallback
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

class SectionAdapterObserver(
    val adapter: SectionedRecyclerViewAdapter,
    val section: Section
) : ListUpdateCallback {

    /**
     * Looked up once when the observer is created; its sectionPosition supplies the offset for
     * each callback.
     */
    val sectionBinding =
        adapter.getAdapterForSection(section)

    override fun onChanged(positionStart: Int, itemCount: Int, payload: Any?) =
        adapter.notifyItemRangeChanged(
            positionStart + sectionBinding.sectionPosition + (if (section.hasHeader()) 1 else 0),
            itemCount,
            payload
        )

    /**
     * Both ends get the same offset, so a move is reported between positions of this section.
     */
    override fun onMoved(fromPosition: Int, toPosition: Int) =
        adapter.notifyItemMoved(
            fromPosition + sectionBinding.sectionPosition + (if (section.hasHeader()) 1 else 0),
            toPosition + sectionBinding.sectionPosition + (if (section.hasHeader()) 1 else 0)
        )

    override fun onInserted(positionStart: Int, itemCount: Int) =
        adapter.notifyItemRangeInserted(
            positionStart + sectionBinding.sectionPosition + (if (section.hasHeader()) 1 else 0),
            itemCount
        )

    override fun onRemoved(positionStart: Int, itemCount: Int) =
        adapter.notifyItemRangeRemoved(
            positionStart + sectionBinding.sectionPosition + (if (section.hasHeader()) 1 else 0),
            itemCount
        )
}
