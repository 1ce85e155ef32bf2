// Stand-in for SectionedRecyclerViewAdapter (io.github.luizgrp, not served on Maven Central): joins sections into one list.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER = 0, FOOTER = 1, ITEM = 2, EMPTY = 3, KINDS = 4;
    private final List<Section> sections = new ArrayList<>();

    /**
     * Returns nothing here, while the library's addSection returns the tag it gives the section.
     */
    public void addSection(Section section) {
        sections.add(section);
    }

    public SectionAdapter b(Section section) {
        return new SectionAdapter(this, section);
    }

    public SectionAdapter getAdapterForSection(Section section) {
        return b(section);
    }

    public Section getSectionForPosition(int position) {
        int start = 0;
        for (Section s : sections) {
            int total = s.itemsTotal();
            if (position < start + total) return s;
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    public int getPositionInSection(int position) {
        int start = 0;
        for (Section s : sections) {
            int total = s.itemsTotal();
            if (position < start + total) return position - start - (s.c ? 1 : 0);
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    int sectionStart(Section section) {
        int start = 0;
        for (Section s : sections) {
            if (s == section) return start;
            start += s.itemsTotal();
        }
        throw new IllegalArgumentException("Section is not in the adapter");
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section s : sections) count += s.itemsTotal();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            Section s = sections.get(i);
            int total = s.itemsTotal();
            if (position < start + total) {
                int p = position - start;
                int kind;
                // Loading and failed sections also take the empty kind here, so they inflate the
                // empty layout and are bound through a(holder); the library gives each of those
                // states its own layout and holder.
                if (s.c && p == 0) kind = HEADER;
                else if (s.d && p == total - 1) kind = FOOTER;
                else kind = s.a == Section.State.LOADED ? ITEM : EMPTY;
                return i * KINDS + kind;
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section s = sections.get(viewType / KINDS);
        int kind = viewType % KINDS;
        SectionParameters p = s.parameters;
        Integer layout = kind == HEADER ? p.header : kind == FOOTER ? p.footer : kind == ITEM ? p.item : p.empty;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return kind == HEADER ? s.c(view) : kind == FOOTER ? s.b(view) : kind == ITEM ? s.d(view) : s.a(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int kind = getItemViewType(position) % KINDS;
        int start = 0;
        for (Section s : sections) {
            int total = s.itemsTotal();
            if (position < start + total) {
                if (kind == HEADER) s.c(holder);
                else if (kind == FOOTER) s.b(holder);
                else if (kind == EMPTY) s.a(holder);
                else s.a(holder, position - start - (s.c ? 1 : 0));
                return;
            }
            start += total;
        }
    }
}
