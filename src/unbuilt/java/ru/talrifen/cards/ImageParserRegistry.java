/*
 * List of Glide ImageHeaderParsers whose accessors synchronize on the registry; getParsers returns
 * the same list that addParser appends to, not a copy.
 */
package ru.talrifen.cards;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.ArrayList;
import java.util.List;

public final class ImageParserRegistry {
    public final List<ImageHeaderParser> parsers = new ArrayList<>();

    public synchronized List<ImageHeaderParser> getParsers() {
        return parsers;
    }

    public synchronized void addParser(ImageHeaderParser parser) {
        parsers.add(parser);
    }
}
