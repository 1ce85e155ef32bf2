/*
 * Decodes a QR code bit matrix into a DecoderResult. decode first runs decodeParsed on the matrix
 * as read. If that throws a format or checksum error, decode restores the matrix, switches the
 * parser to mirrored mode and tries once more. decodeParsed reads format and version data, unmasks
 * the matrix in place and walks its data modules in zigzag order to collect codewords. It then
 * splits those into error-correction blocks, corrects each block with the shared Reed-Solomon
 * decoder and passes the joined data bytes to DecodedBitStreamParser. The parser and its bitMatrix
 * are changed in place, so the retry depends on undoing the first pass's unmasking.
 */
package ru.talrifen.cards;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.common.reedsolomon.ReedSolomonException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Map;

public final class QrCodeReader {
    /**
     * One decoder over the QR Galois field is kept per reader and reused for every block of every
     * decode call.
     */
    public final ReedSolomonDecoder reedSolomonDecoder = new ReedSolomonDecoder(GaloisField.QR_CODE_FIELD);


    public DecoderResult decode(BitMatrix image, Map<DecodeHintType, ?> hints)
            throws FormatException, ChecksumException {

        BitMatrixParser parser = new BitMatrixParser(image);
        // Records which failure the normal-orientation attempt hit, so the retry can report that
        // one instead of its own.
        FormatException parseFormatException = null;
        ChecksumException parseChecksumException = null;
        try {
            return decodeParsed(parser, hints);
        } catch (FormatException fe) {
            parseFormatException = fe;
        } catch (ChecksumException ce) {
            parseChecksumException = ce;
        }

        try {
            // Re-apply the data mask, reset the parsed state and retry on the mirrored matrix.
            final FormatInformation formatInformation = parser.parsedFormatInfo;
            // Skipped when the first pass never obtained format information; otherwise the mask it
            // names is applied again to the matrix that decodeParsed unmasked in place.
            if (formatInformation != null) {
                final DataMask dataMask = DataMask.forReference(formatInformation.dataMask);
                BitMatrix bitMatrix = parser.bitMatrix;
                dataMask.unmaskBitMatrix(bitMatrix, bitMatrix.height);
            }
            // The cached version and format fields are cleared and mirrored is set before the
            // reads below, so those reads start without the first pass's parsed values.
            parser.parsedVersion = null;
            parser.parsedFormatInfo = null;
            parser.mirrored = true;

            parser.readVersion();
            parser.readFormatInformation();
            // mirror is called after both reads, so the decodeParsed below works on the mirrored
            // matrix.
            parser.mirror();

            DecoderResult result = decodeParsed(parser, hints);
            // The metadata flag marks this result as coming from the mirrored retry.
            result.metadata = new QrDecoderMetadata(true);
            return result;
        } catch (FormatException e) {
            // Throw first exception; format by default.
            if (parseFormatException != null) {
                throw parseFormatException;
            }
            if (parseChecksumException != null) {
                throw parseChecksumException;
            }
            throw e;
        } catch (ChecksumException e) {
            // Throw first exception; format by default.
            if (parseFormatException != null) {
                throw parseFormatException;
            }
            if (parseChecksumException != null) {
                throw parseChecksumException;
            }
            throw e;
        }
    }


    public final DecoderResult decodeParsed(BitMatrixParser parser, Map<DecodeHintType, ?> hints)
            throws FormatException, ChecksumException {

        // Version and EC level are taken from these first reads and drive the block layout and
        // bit-stream parsing; the second pair of reads supplies the mask and the dimensions.
        Version2 originalVersion = parser.readVersion();
        ErrorCorrectionLevel ecLevel = parser.readFormatInformation().errorCorrectionLevel;

        FormatInformation formatInfo = parser.readFormatInformation();
        Version2 version = parser.readVersion();
        BitMatrix bits = parser.bitMatrix;
        int bitsDimension = bits.height;

        // Unmask the codewords
        DataMask dataMask = DataMask.forReference(formatInfo.dataMask);
        // The matrix is changed in place, which is why decode masks it again before its retry.
        dataMask.unmaskBitMatrix(bits, bitsDimension);

        // Build the function pattern
        int dimension = version.getDimension();
        BitMatrix functionPattern = new BitMatrix(dimension, dimension);
        functionPattern.setRegion(0, 0, 9, 9);
        functionPattern.setRegion(dimension - 8, 0, 8, 9);
        functionPattern.setRegion(0, dimension - 8, 9, 8);
        final int numberOfAlignmentPatterns = version.alignmentPatternCenters.length;
        // Alignment patterns sit at every pair of listed centers except the three corners taken by
        // finder patterns; each is a 5x5 square that starts two modules before its center.
        for (int y = 0; y < numberOfAlignmentPatterns; y++) {
            int patternH = version.alignmentPatternCenters[y] - 2;
            for (int x = 0; x < numberOfAlignmentPatterns; x++) {
                if (x == 0 && y == 0
                        || x == 0 && y == numberOfAlignmentPatterns - 1
                        || x == numberOfAlignmentPatterns - 1 && y == 0) {
                    continue;
                }
                functionPattern.setRegion(version.alignmentPatternCenters[x] - 2, patternH, 5, 5);
            }
        }
        // Timing patterns run along row and column 6 between the finder regions; for dimension 21
        // they span modules 9 to 12.
        functionPattern.setRegion(6, 9, 1, dimension - 17);
        functionPattern.setRegion(9, 6, dimension - 17, 1);
        // Versions 7 and up carry two version-information blocks, one 3x6 and one 6x3, beside the
        // top-right and bottom-left finders.
        if (version.versionNumber > 6) {
            functionPattern.setRegion(dimension - 11, 0, 3, 6);
            functionPattern.setRegion(0, dimension - 11, 6, 3);
        }

        byte[] codewords = new byte[version.totalCodewords];
        int codewordIndex = 0;
        int currentByte = 0;
        int bitIndex = 0;
        boolean readingUp = true;
        // Reads two-column strips from the right edge, alternating upward and downward. Column 6
        // holds the vertical timing pattern, so on reaching it the strip shifts one column left.
        // For dimension 21 the strips start at x = 20, 18, ..., 8, then 5, 3 and 1.
        for (int x = bitsDimension - 1; x > 0; x -= 2) {
            if (x == 6) {
                x--;
            }
            for (int i = 0; i < bitsDimension; i++) {
                int y = readingUp ? bitsDimension - 1 - i : i;
                for (int col = 0; col < 2; col++) {
                    int xx = x - col;
                    // Ignore bits covered by the function pattern
                    if (functionPattern.get(xx, y)) {
                        continue;
                    }
                    // Bits are packed most significant first, and each group of eight becomes one
                    // codeword.
                    bitIndex++;
                    // Read a bit
                    currentByte <<= 1;
                    if (bits.get(xx, y)) {
                        currentByte |= 1;
                    }
                    // If we've made a whole byte, save it off
                    if (bitIndex == Byte.SIZE) {
                        codewords[codewordIndex++] = (byte) currentByte;
                        bitIndex = 0;
                        currentByte = 0;
                    }
                }
            }
            readingUp ^= true; // switch directions
        }
        // Leftover bits that don't fill a byte are dropped; a codeword count other than the
        // version's total means the layout didn't match, and it is reported as a format error.
        if (codewordIndex != version.totalCodewords) {
            throw FormatException.getFormatInstance();
        }

        // Separate into data blocks
        if (codewords.length != originalVersion.totalCodewords) {
            throw new IllegalArgumentException();
        }
        // Block layout comes from the first-read version and the EC level's ordinal; each block is
        // allocated at its full length of data plus EC codewords.
        Version2.ECBlocks ecBlocks = originalVersion.ecBlocks[ecLevel.ordinal()];
        Version2.ECB[] ecBlockArray = ecBlocks.blocks;
        int totalBlocks = 0;
        for (Version2.ECB ecBlock : ecBlockArray) {
            totalBlocks += ecBlock.count;
        }
        DataBlock[] result = new DataBlock[totalBlocks];
        int numResultBlocks = 0;
        for (Version2.ECB ecBlock : ecBlockArray) {
            for (int i = 0; i < ecBlock.count; i++) {
                int numDataCodewords = ecBlock.dataCodewords;
                int numBlockCodewords = ecBlocks.ecCodewordsPerBlock + numDataCodewords;
                result[numResultBlocks++] = new DataBlock(numDataCodewords, new byte[numBlockCodewords]);
            }
        }

        // All blocks have the same amount of data, except that the last n
        // (where n may be 0) have 1 more byte. Figure out where these start.
        int shorterBlocksTotalCodewords = result[0].codewords.length;
        // Scans from the end for the last block that is as short as block 0. For example, lengths
        // 33, 33, 34, 34 stop at index 1, so the longer blocks start at 2.
        int longerBlocksStartAt = result.length - 1;
        while (longerBlocksStartAt >= 0) {
            int numCodewords = result[longerBlocksStartAt].codewords.length;
            if (numCodewords == shorterBlocksTotalCodewords) {
                break;
            }
            longerBlocksStartAt--;
        }
        longerBlocksStartAt++;

        // With 18 EC codewords per block, that example has 15 data codewords in each shorter
        // block.
        int shorterBlocksNumDataCodewords = shorterBlocksTotalCodewords - ecBlocks.ecCodewordsPerBlock;
        // The last elements of result may be 1 element longer;
        // first fill out as many elements as all of them have
        int rawCodewordsOffset = 0;
        // Codewords are interleaved: byte i of every block comes before byte i + 1 of any block.
        // In the example this loop takes 60 bytes and the next one takes 2 more.
        for (int i = 0; i < shorterBlocksNumDataCodewords; i++) {
            for (int j = 0; j < numResultBlocks; j++) {
                result[j].codewords[i] = codewords[rawCodewordsOffset++];
            }
        }
        // Fill out the last data block in the longer ones
        for (int j = longerBlocksStartAt; j < numResultBlocks; j++) {
            result[j].codewords[shorterBlocksNumDataCodewords] = codewords[rawCodewordsOffset++];
        }
        // Now add in error correction blocks
        int max = result[0].codewords.length;
        // EC bytes follow the same interleaving, but longer blocks store them one position later
        // because of their extra data byte; the example uses 18 x 4 = 72 more, reaching 134 in
        // total.
        for (int i = shorterBlocksNumDataCodewords; i < max; i++) {
            for (int j = 0; j < numResultBlocks; j++) {
                int iOffset = j < longerBlocksStartAt ? i : i + 1;
                result[j].codewords[iOffset] = codewords[rawCodewordsOffset++];
            }
        }

        // Calculate error correction codewords for each block, and correct.
        int numTotalBytes = 0;
        for (DataBlock dataBlock : result) {
            numTotalBytes += dataBlock.numDataCodewords;
        }
        byte[] resultBytes = new byte[numTotalBytes];
        int destinationIndex = 0;
        for (DataBlock dataBlock : result) {
            byte[] correctedBytes = dataBlock.codewords;
            int numDataCodewords = dataBlock.numDataCodewords;
            int codewordLength = correctedBytes.length;
            // Bytes are widened to unsigned 0-255 ints for the field arithmetic; decode corrects
            // this array in place.
            int[] correctedBytesAsInts = new int[codewordLength];
            for (int i = 0; i < codewordLength; i++) {
                correctedBytesAsInts[i] = correctedBytes[i] & 0xFF;
            }
            int numErrorCodewords = correctedBytes.length - numDataCodewords;
            try {
                reedSolomonDecoder.decode(correctedBytesAsInts, numErrorCodewords);
            } catch (ReedSolomonException ex) {
                // An uncorrectable block aborts the whole decode as a checksum error, which decode
                // may answer with the mirrored retry.
                throw ChecksumException.getChecksumInstance();
            }
            // Copy back into array of bytes -- only need to worry about the bytes that were data
            // We don't care about errors in the error-correction codewords
            for (int i = 0; i < numDataCodewords; i++) {
                correctedBytes[i] = (byte) correctedBytesAsInts[i];
            }
            for (int i = 0; i < numDataCodewords; i++) {
                resultBytes[destinationIndex++] = correctedBytes[i];
            }
        }

        // Only the data codewords of all blocks, in block order, reach the bit-stream parser.
        return DecodedBitStreamParser.decode(resultBytes, originalVersion, ecLevel, hints);
    }
}
