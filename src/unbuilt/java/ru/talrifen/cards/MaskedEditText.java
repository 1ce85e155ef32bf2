package ru.talrifen.cards;

import ru.tinkoff.decoro.MaskDescriptor;

public class MaskedEditText
  extends MaskedInputBase
{
  public boolean dirty;
  
  public MaskedEditText()
  {
    // The no-argument form starts with null and an empty mask descriptor.
    super(null, MaskDescriptor.emptyMask());
  }
  
  public MaskedEditText(SlotParser2 paramSlotParser2)
  {
    super(paramSlotParser2);
  }
  
  public MaskedEditText(MaskDescriptor paramMaskDescriptor)
  {
    super(paramMaskDescriptor);
  }
}
