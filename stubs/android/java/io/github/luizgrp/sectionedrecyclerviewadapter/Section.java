// Stand-in for SectionedRecyclerViewAdapter (io.github.luizgrp, not served on Maven Central): one section of rows.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public abstract class Section {
    public enum State { LOADING, LOADED, FAILED, EMPTY }

    final SectionParameters parameters;
    /** state */
    public State a = State.LOADED;
    /** visible */
    public boolean b = true;
    /** has header */
    public boolean c;
    /** has footer */
    public boolean d;

    public Section(SectionParameters parameters) {
        this.parameters = parameters;
        c = parameters.header != null;
        d = parameters.footer != null;
    }

    public final void a(State state) {
        a = state;
    }

    public final State getState() {
        return a;
    }

    public final void setState(State state) {
        a = state;
    }

    public final boolean isVisible() {
        return b;
    }

    public final void setVisible(boolean visible) {
        b = visible;
    }

    public final boolean hasHeader() {
        return c;
    }

    public final boolean hasFooter() {
        return d;
    }

    public final int getSectionItemsTotal() {
        return itemsTotal();
    }

    /** content items total */
    public abstract int a();

    public abstract RecyclerView.ViewHolder d(View view);

    public abstract void a(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder c(View view) { throw new UnsupportedOperationException(); }

    public void c(RecyclerView.ViewHolder holder) {}

    public RecyclerView.ViewHolder b(View view) { throw new UnsupportedOperationException(); }

    public void b(RecyclerView.ViewHolder holder) {}

    public RecyclerView.ViewHolder a(View view) { throw new UnsupportedOperationException(); }

    public void a(RecyclerView.ViewHolder holder) {}

    final int itemsTotal() {
        if (!b) return 0;
        return (c ? 1 : 0) + (a == State.LOADED ? a() : 1) + (d ? 1 : 0);
    }
}
