/*
 * Turns a bit row into text by handing an empty StringBuilder and the fixed argument 5 to the
 * inherited generalDecoder's decodeAll.
 */
package ru.talrifen.cards;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

public final class GeneralFieldDecoder extends ExpandedDataDecoder {

  public GeneralFieldDecoder(BitRow information) {
    super(information);
  }

  @Override
  public String parseInformation() throws FormatException, NotFoundException {
    StringBuilder buff = new StringBuilder();
    return generalDecoder.decodeAll(buff, 5);
  }

}
