// Stand-in for SectionedRecyclerViewAdapter (io.github.luizgrp, not served on Maven Central): a section's layouts.
package io.github.luizgrp.sectionedrecyclerviewadapter;

public final class SectionParameters {
    /**
     * Holds no loading or failed layout, unlike the library's parameters, so those states use
     * empty.
     */
    final Integer item, header, footer, empty;

    private SectionParameters(Builder b) {
        item = b.item; header = b.header; footer = b.footer; empty = b.empty;
    }

    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        Integer item, header, footer, empty;

        public Builder d(int layoutId) { item = layoutId; return this; }

        public Builder c(int layoutId) { header = layoutId; return this; }

        public Builder b(int layoutId) { footer = layoutId; return this; }

        public Builder a(int layoutId) { empty = layoutId; return this; }

        public SectionParameters a() { return new SectionParameters(this); }
    }
}
