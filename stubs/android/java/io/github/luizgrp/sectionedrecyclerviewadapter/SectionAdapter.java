// Stand-in for SectionedRecyclerViewAdapter (io.github.luizgrp, not served on Maven Central): notifies the rows of one section.
package io.github.luizgrp.sectionedrecyclerviewadapter;

public final class SectionAdapter {
    private final SectionedRecyclerViewAdapter adapter;
    private final Section section;

    SectionAdapter(SectionedRecyclerViewAdapter adapter, Section section) {
        this.adapter = adapter;
        this.section = section;
    }

    /** notifies that the row at a position inside the section changed */
    public void a(int position) {
        adapter.notifyItemChanged(adapter.sectionStart(section) + position);
    }

    public Section getSection() {
        return section;
    }

    public int getSectionPosition() {
        return adapter.sectionStart(section);
    }

    public void notifyItemChanged(int position) {
        a(position);
    }

    public void notifyAllItemsChanged() {
        adapter.notifyItemRangeChanged(adapter.sectionStart(section), section.itemsTotal());
    }

    public int getItemsTotal() {
        return section.itemsTotal();
    }

    public void notifyAllItemsInserted() {
        adapter.notifyItemRangeInserted(adapter.sectionStart(section), section.itemsTotal());
    }

    public void notifyAllItemsRemoved(int count) {
        adapter.notifyItemRangeRemoved(adapter.sectionStart(section), count);
    }
}
