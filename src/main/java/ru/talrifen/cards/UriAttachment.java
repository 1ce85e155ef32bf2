/*
 * Holds a Uri with title and subtitle, which this constructor always sets to empty strings.
 */
package ru.talrifen.cards;

import android.net.Uri;

public final class UriAttachment {
    public final Uri uri;
    public final String title;
    public final String subtitle;

    public UriAttachment(Uri uri) {
        this.uri = uri;
        this.title = "";
        this.subtitle = "";
    }

}
