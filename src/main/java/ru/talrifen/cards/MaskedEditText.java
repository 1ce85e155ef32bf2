/*
 * DescriptorFormatWatcher subclass whose constructors only forward to the base; the no-argument
 * one starts with no slot parser and an empty mask.
 */
package ru.talrifen.cards;

import ru.tinkoff.decoro.MaskDescriptor;
import ru.tinkoff.decoro.parser.SlotsParser;
import ru.tinkoff.decoro.watchers.DescriptorFormatWatcher;

public class MaskedEditText
  extends DescriptorFormatWatcher
{
  public boolean dirty;
  
  public MaskedEditText()
  {
    super(null, MaskDescriptor.emptyMask());
  }
  
  public MaskedEditText(SlotsParser paramSlotParser2)
  {
    super(paramSlotParser2);
  }
  
  public MaskedEditText(MaskDescriptor paramMaskDescriptor)
  {
    super(paramMaskDescriptor);
  }
}
