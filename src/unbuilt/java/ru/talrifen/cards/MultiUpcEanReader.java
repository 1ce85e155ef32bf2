package ru.talrifen.cards;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class MultiUpcEanReader extends OneDimensionalReader {

  public final UpcEanReader[] readers;

  /**
   * POSSIBLE_FORMATS picks the readers; null hints or no matching format falls back to EAN-13,
   * EAN-8 and UPC-E.
   */
  public MultiUpcEanReader(Map<DecodeHintType,?> hints) {
    Collection<BarcodeFormat> possibleFormats = hints == null ? null :
        (Collection<BarcodeFormat>) hints.get(DecodeHintType.POSSIBLE_FORMATS);
    Collection<UpcEanReader> readers = new ArrayList<>();
    if (possibleFormats != null) {
      // EAN-13 wins over UPC-A because its reader also reads UPC-A, and decodeRow converts such
      // results back.
      if (possibleFormats.contains(BarcodeFormat.EAN_13)) {
        readers.add(new Ean13Reader());
      } else if (possibleFormats.contains(BarcodeFormat.UPC_A)) {
        readers.add(new UpcAReader());
      }
      if (possibleFormats.contains(BarcodeFormat.EAN_8)) {
        readers.add(new Ean8Reader());
      }
      if (possibleFormats.contains(BarcodeFormat.UPC_E)) {
        readers.add(new UpcEReader());
      }
    }
    if (readers.isEmpty()) {
      readers.add(new Ean13Reader());
      readers.add(new Ean8Reader());
      // UPC-A is covered by EAN-13
      readers.add(new UpcEReader());
    }
    this.readers = readers.toArray(new UpcEanReader[readers.size()]);
  }

  @Override
  public Result2 decodeRow(int rowNumber, BitRow row, Map<DecodeHintType,?> hints)
      throws NotFoundException {
    // Compute this location once and reuse it on multiple implementations
    int[] startGuardPattern = UpcEanReader.findStartGuard(row);
    // Readers run in array order; the first that decodes wins, and one that throws is skipped.
    for (UpcEanReader reader : readers) {
      Result2 result;
      try {
        result = reader.decodeRowWithStart(rowNumber, row, startGuardPattern, hints);
      } catch (ReaderException ignored) {
        continue;
      }

      // Special case: a 12-digit code encoded in UPC-A is identical to a "0"
      // followed by those 12 digits encoded as EAN-13. Each will recognize such a code,
      // UPC-A as a 12-digit string and EAN-13 as a 13-digit string starting with "0".
      // Individually these are correct and their readers will both read such a code
      // and correctly call it EAN-13, or UPC-A, respectively.
      //
      // In this case, if we've been looking for both types, we'd like to call it
      // a UPC-A code. But for efficiency we only run the EAN-13 decoder to also read
      // UPC-A. So we special case it here, and convert an EAN-13 result to a UPC-A
      // result if appropriate.
      //
      // But, don't return UPC-A if UPC-A was not a requested format!
      //
      boolean ean13MayBeUPCA =
        result.format == BarcodeFormat.EAN_13 && result.text.charAt(0) == '0';
      // Read from this call's hints, which may differ from the constructor's hints.
      Collection<BarcodeFormat> possibleFormats =
        hints == null ? null : (Collection<BarcodeFormat>) hints.get(DecodeHintType.POSSIBLE_FORMATS);
      boolean canReturnUPCA = possibleFormats == null || possibleFormats.contains(BarcodeFormat.UPC_A);

      if (ean13MayBeUPCA && canReturnUPCA) {
        // Transfer the metdata across
        Result2 resultUPCA = new Result2(result.text.substring(1), result.rawBytes, result.resultPoints, BarcodeFormat.UPC_A);
        resultUPCA.putAllMetadata(result.metadata);
        return resultUPCA;
      }
      return result;
    }
    // Reached only when every reader threw.
    throw NotFoundException.getNotFoundInstance();
  }

  @Override
  public void reset() {
    for (UpcEanReader reader : readers) {
      reader.reset();
    }
  }

}
