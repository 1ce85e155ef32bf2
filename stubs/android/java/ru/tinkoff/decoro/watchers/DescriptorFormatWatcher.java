// Stand-in for the decoro input-mask library (not served on Maven Central): a FormatWatcher whose mask is made from a MaskDescriptor (its slots, or its raw mask text put through a slots parser).
package ru.tinkoff.decoro.watchers;

import ru.tinkoff.decoro.MaskDescriptor;
import ru.tinkoff.decoro.MaskImpl;
import ru.tinkoff.decoro.parser.SlotsParser;
import ru.tinkoff.decoro.parser.UnderscoreDigitSlotsParser;

public class DescriptorFormatWatcher extends FormatWatcher {

    private final SlotsParser slotsParser;
    private final MaskDescriptor maskDescriptor;

    public DescriptorFormatWatcher() {
        this(null, MaskDescriptor.emptyMask());
    }

    public DescriptorFormatWatcher(SlotsParser slotsParser) {
        this(slotsParser, null);
    }

    public DescriptorFormatWatcher(MaskDescriptor maskDescriptor) {
        this(new UnderscoreDigitSlotsParser(), maskDescriptor);
    }

    public DescriptorFormatWatcher(SlotsParser slotsParser, MaskDescriptor maskDescriptor) {
        this.slotsParser = slotsParser;
        this.maskDescriptor = maskDescriptor;
    }

    @Override
    protected MaskImpl getMask() {
        if (maskDescriptor == null) {
            throw new IllegalStateException("Mask descriptor is not set");
        }
        maskDescriptor.validateOrThrow();
        if (maskDescriptor.getSlots() == null && slotsParser == null) {
            throw new IllegalStateException("Neither slots nor a slots parser are set");
        }
        MaskImpl mask = new MaskImpl(maskDescriptor.getSlots() != null ? maskDescriptor.getSlots()
                : slotsParser.parseSlots(maskDescriptor.getRawMask()), maskDescriptor.isTerminated());
        mask.setHideHardcodedHead(maskDescriptor.isHideHardcodedHead());
        mask.setForbidInputWhenFilled(maskDescriptor.isForbidInputWhenFilled());
        return mask;
    }
}
