/*
 * ResultPointListener that only stores the ViewfinderView given at construction; no callback
 * methods are declared here.
 */
package ru.talrifen.cards;

import ru.tinkoff.mcp.scan.qr.ViewfinderView;

public final class ViewfinderHolder implements ResultPointListener {
    public final ViewfinderView viewfinder;

    public ViewfinderHolder(ViewfinderView viewfinder) {
        this.viewfinder = viewfinder;
    }
}
