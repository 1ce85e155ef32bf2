/*
 * Decodes a UPC-E barcode row. The six body digits are read one at a time, and the pattern of
 * which ones used G rather than L encoding gives the leading number-system digit and the trailing
 * check digit. The checksum is verified by expanding the eight digits to twelve-digit UPC-A form
 * and passing that to the parent check.
 */
package ru.talrifen.cards;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

/**
 * <p>Implements decoding of the UPC-E format.</p>
 */
public final class UpcEReader extends UpcEanReader {

    // End guard pattern of a UPC-E barcode.
    public static final int[] MIDDLE_END_PATTERN = {1, 1, 1, 1, 1, 1};

    /**
     * Row index is the number system and column index is the check digit. Each entry is a six-bit
     * mask with a set bit for every digit that used a G pattern, the first digit in the highest
     * bit.
     */
    public static final int[][] NUMSYS_AND_CHECK_DIGIT_PATTERNS = {
            {0x38, 0x34, 0x32, 0x31, 0x2C, 0x26, 0x23, 0x2A, 0x29, 0x25},
            {0x07, 0x0B, 0x0D, 0x0E, 0x13, 0x19, 0x1C, 0x15, 0x16, 0x1A}
    };

    /**
     * A scratch array reused for each digit's four element widths. It is reset at the start of
     * every decodeMiddle call.
     */
    public final int[] decodeMiddleCounters;

    public UpcEReader() {
        decodeMiddleCounters = new int[4];
    }

    @Override
    public int decodeMiddle(BitRow row,
                            int[] startRange,
                            StringBuilder result) throws NotFoundException {
        final int[] counters = decodeMiddleCounters;
        counters[0] = 0;
        counters[1] = 0;
        counters[2] = 0;
        counters[3] = 0;
        int end = row.size;
        int rowOffset = startRange[1];

        int lgPatternFound = 0;

        // Match indices 10 and above are G patterns, and the digit is the index mod 10. The offset
        // advances by the digit's four measured widths. The loop stops early if the row runs out.
        for (int x = 0; x < 6 && rowOffset < end; x++) {
            int bestMatch = decodeDigit(row, counters, rowOffset, L_AND_G_PATTERNS);
            result.append((char) ('0' + bestMatch % 10));
            for (int counter : counters) {
                rowOffset += counter;
            }
            if (bestMatch >= 10) {
                // For example, G parity on the first and third digits sets bits 5 and 3, which
                // gives the mask 0x28.
                lgPatternFound |= 1 << (5 - x);
            }
        }

        // The parity pattern of the six digits encodes the number system and the check digit
        for (int numSys = 0; numSys <= 1; numSys++) {
            for (int d = 0; d < 10; d++) {
                if (lgPatternFound == NUMSYS_AND_CHECK_DIGIT_PATTERNS[numSys][d]) {
                    // The result becomes number system, six digits and check digit, which are the
                    // eight characters checkChecksum reads.
                    result.insert(0, (char) ('0' + numSys));
                    result.append((char) ('0' + d));
                    return rowOffset;
                }
            }
        }
        // Reached when no mask matches, including when fewer than six digits were read.
        throw NotFoundException.getNotFoundInstance();
    }

    @Override
    public int[] decodeEnd(BitRow row, int endStart) throws NotFoundException {
        return findGuardPattern(row, endStart, true, MIDDLE_END_PATTERN);
    }

    @Override
    public boolean checkChecksum(String s) throws FormatException {
        char[] decodedChars = new char[6];
        s.getChars(1, 7, decodedChars, 0);
        StringBuilder sb = new StringBuilder(12);
        sb.append(s.charAt(0));
        // The last body digit picks the expansion. For example, "01234527" has body 123452 and
        // ends in 2, so it becomes "0" + "1220000345" + "7".
        switch (decodedChars[5]) {
            case '0':
            case '1':
            case '2':
                sb.append(decodedChars, 0, 2);
                sb.append(decodedChars[5]);
                sb.append("0000");
                sb.append(decodedChars, 2, 3);
                break;
            case '3':
                sb.append(decodedChars, 0, 3);
                sb.append("00000");
                sb.append(decodedChars, 3, 2);
                break;
            case '4':
                sb.append(decodedChars, 0, 4);
                sb.append("00000");
                sb.append(decodedChars[4]);
                break;
            default:
                sb.append(decodedChars, 0, 5);
                sb.append("0000");
                sb.append(decodedChars[5]);
                break;
        }
        sb.append(s.charAt(7));

        return super.checkChecksum(sb.toString());
    }

    @Override
    public BarcodeFormat getBarcodeFormat() {
        return BarcodeFormat.UPC_E;
    }

}
