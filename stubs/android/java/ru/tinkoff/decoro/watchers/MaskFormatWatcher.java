// Stand-in for the decoro input-mask library (not served on Maven Central): a FormatWatcher over one given mask.
package ru.tinkoff.decoro.watchers;

import ru.tinkoff.decoro.MaskImpl;

public class MaskFormatWatcher extends FormatWatcher {

    private final MaskImpl mask;

    public MaskFormatWatcher(MaskImpl mask) {
        this.mask = mask;
    }

    @Override
    public MaskImpl getMask() {
        return mask;
    }
}
