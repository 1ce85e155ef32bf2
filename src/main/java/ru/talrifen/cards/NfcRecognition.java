/*
 * execute drives the card dialogue over one IsoDep connection, and find, findAll and collect parse
 * each answer as BER-TLV. Each application listed in the PPSE answer is tried in turn: select it,
 * send GET PROCESSING OPTIONS with data from pdolData, then READ RECORD for each located record,
 * with readCard merging fields into one Bundle. The first application that yields a card number
 * wins. Malformed TLV ends the whole read with MalformedDataException.
 */
package ru.talrifen.cards;

import android.os.Bundle;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.tinkoff.core.nfc.ImperfectAlgorithmException;
import ru.tinkoff.core.nfc.MalformedDataException;

/**
 * Reads a bank card's number and expiry date from its chip (EMV over IsoDep): the payment
 * environment (PPSE) names the card's applications; each is selected, its processing options name
 * the records to read, and the answers hold the number (tag 5A) and expiry (5F24) or the track 2
 * data (57). The result holds "card_number" and "expire_date" (MM/YY).
 */
public class NfcRecognition implements TagCallback<Bundle> {

    /**
     * NfcAutoRecognizer hands each outcome here on the main thread: the Bundle, either clarified
     * exception kind, or any other exception.
     */
    public interface ResultCallback {

        void onResult(Bundle bundle);

        void onClarifiedException(ImperfectAlgorithmException imperfectAlgorithmException);

        void onClarifiedException(MalformedDataException malformedDataException);

        void onException(Exception exc);
    }

    /**
     * NfcAutoRecognizer calls one of these on resume, instead of starting the reader, when the
     * adapter is missing or off.
     */
    public interface AvailabilityCallback {

        void onNfcDisabled();

        void onNfcNotSupported();
    }

    private static final int STATUS_OK = 0x9000;
    private static final byte[] PPSE = "2PAY.SYS.DDF01".getBytes(StandardCharsets.US_ASCII);

    @Override
    public Bundle execute(NfcTagReader.IsoDepConnection connection) throws IOException {
        // A failed PPSE select ends the read at once, and no application is tried.
        ApduResponse ppse = connection.transceive(select(PPSE));
        if (ppse.statusWord != STATUS_OK) {
            throw new ImperfectAlgorithmException("no payment environment, status " + Integer.toHexString(ppse.statusWord));
        }
        // Each 4F value is taken in the order found, including values nested inside constructed
        // objects.
        for (byte[] aid : findAll(ppse.data, 0x4F)) {
            ApduResponse application = connection.transceive(select(aid));
            if (application.statusWord != STATUS_OK) {
                continue;
            }
            // This is GET PROCESSING OPTIONS (80 A8). Without a PDOL (9F38) in the select answer,
            // pdolData sends just 83 00.
            ApduResponse options = connection.transceive(new ApduCommand(0x80, 0xA8, 0, 0, pdolData(find(application.data, 0x9F38))));
            if (options.statusWord != STATUS_OK) {
                continue;
            }
            Bundle card = new Bundle();
            readCard(options.data, card);
            // Format 1 (tag 80) holds the 2-byte AIP and then the file locator; format 2 has it in 94.
            byte[] format1 = find(options.data, 0x80);
            // A format 1 value shorter than two bytes gives an empty locator, so no records are
            // read.
            byte[] afl = format1 != null ? Arrays.copyOfRange(format1, Math.min(2, format1.length), format1.length) : find(options.data, 0x94);
            // Each four-byte entry holds the SFI in its top five bits, then the first record, the
            // last record and an unused byte. A trailing partial entry is ignored. Entries stop
            // once an expiry is known, not once a number is.
            for (int i = 0; afl != null && i + 3 < afl.length && !card.containsKey("expire_date"); i += 4) {
                int sfi = (afl[i] & 0xFF) >> 3;
                for (int record = afl[i + 1] & 0xFF; record <= (afl[i + 2] & 0xFF); record++) {
                    /**
                     * READ RECORD: P2 = SFI << 3 | 4 marks P1 as a record number, e.g. SFI 1 gives
                     * P2 0x0C. Records that fail are skipped.
                     */
                    ApduResponse answer = connection.transceive(new ApduCommand(0x00, 0xB2, record, (sfi << 3) | 4, new byte[0]));
                    if (answer.statusWord == STATUS_OK) {
                        readCard(answer.data, card);
                    }
                }
            }
            // An expiry date without a number is discarded, and the next application is tried.
            if (card.containsKey("card_number")) {
                return card;
            }
        }
        throw new ImperfectAlgorithmException("no card number found");
    }

    private static ApduCommand select(byte[] name) {
        return new ApduCommand(0x00, 0xA4, 0x04, 0x00, name);
    }

    /**
     * Command data of GET PROCESSING OPTIONS: tag 83 with as many zero bytes as the card's PDOL
     * asks for, but for the terminal qualifiers (9F66), which say the reader takes qVSDC.
     */
    private static byte[] pdolData(byte[] pdol) throws MalformedDataException {
        List<int[]> entries = new ArrayList<>();
        int total = 0;
        // The PDOL holds only tags and one-byte lengths, no values. A multi-byte tag starts with
        // its low five bits set and goes on while bit 8 is set, e.g. 9F 66 04 is tag 9F66 with
        // length 4.
        for (int i = 0; pdol != null && i < pdol.length; ) {
            int tag = pdol[i++] & 0xFF;
            if ((tag & 0x1F) == 0x1F) {
                int b;
                do {
                    if (i >= pdol.length) {
                        throw new MalformedDataException("PDOL ends inside a tag");
                    }
                    b = pdol[i++] & 0xFF;
                    tag = (tag << 8) | b;
                } while ((b & 0x80) != 0);
            }
            if (i >= pdol.length) {
                throw new MalformedDataException("PDOL ends before a length");
            }
            int length = pdol[i++] & 0xFF;
            // Each entry keeps its tag and the offset of its value inside the zero-filled data.
            entries.add(new int[]{tag, total});
            total += length;
        }
        // E.g. PDOL 9F66 04 9F02 06 gives offsets 0 and 4 and a total of 10, so 12 bytes: 83 0A 20
        // and then nine zero bytes.
        byte[] data = new byte[total + 2];
        data[0] = (byte) 0x83;
        data[1] = (byte) total;
        for (int[] entry : entries) {
            // A zero-length entry placed last has an offset equal to total and is skipped, so
            // nothing is written past the data.
            if (entry[0] == 0x9F66 && entry[1] < total) {
                data[2 + entry[1]] = 0x20;
            }
        }
        return data;
    }

    /**
     * Puts the number and expiry date found in one answer into the card, keeping what is there.
     */
    private static void readCard(byte[] data, Bundle card) throws MalformedDataException {
        byte[] number = find(data, 0x5A);
        if (number != null && !card.containsKey("card_number")) {
            // Drops every "F" from the hex text, since an F nibble pads a number of odd digit
            // count.
            card.putString("card_number", HexUtils.toHex(number).replace("F", ""));
        }
        byte[] expiry = find(data, 0x5F24);
        // 5F24 is YYMMDD and only its first two bytes are used, e.g. hex 271231 becomes 12/27.
        if (expiry != null && expiry.length >= 2 && !card.containsKey("expire_date")) {
            String yymmdd = HexUtils.toHex(expiry);
            card.putString("expire_date", yymmdd.substring(2, 4) + "/" + yymmdd.substring(0, 2));
        }
        // Track 2: the number, separator D, then YYMM.
        byte[] track2 = find(data, 0x57);
        if (track2 != null) {
            String track = HexUtils.toHex(track2);
            // E.g. track hex 1234D2712 gives number 1234 and expiry 12/27. A D at index 0, or no D
            // at all, stores neither.
            int separator = track.indexOf('D');
            if (separator > 0 && !card.containsKey("card_number")) {
                card.putString("card_number", track.substring(0, separator));
            }
            if (separator > 0 && track.length() >= separator + 5 && !card.containsKey("expire_date")) {
                card.putString("expire_date", track.substring(separator + 3, separator + 5) + "/" + track.substring(separator + 1, separator + 3));
            }
        }
    }

    private static byte[] find(byte[] data, int tag) throws MalformedDataException {
        List<byte[]> values = findAll(data, tag);
        return values.isEmpty() ? null : values.get(0);
    }

    private static List<byte[]> findAll(byte[] data, int tag) throws MalformedDataException {
        List<byte[]> values = new ArrayList<>();
        if (data != null) {
            collect(data, 0, data.length, tag, values);
        }
        return values;
    }

    /**
     * Walks BER-TLV data from..to, looking inside constructed objects, and adds each value of tag.
     */
    private static void collect(byte[] data, int from, int to, int tag, List<byte[]> values) throws MalformedDataException {
        int i = from;
        while (i < to) {
            // 00 and FF pad between objects
            if (data[i] == 0x00 || data[i] == (byte) 0xFF) {
                i++;
                continue;
            }
            int t = data[i++] & 0xFF;
            // Bit 6 of the first tag byte marks a constructed object; it is read before the tag
            // grows to more bytes.
            boolean constructed = (t & 0x20) != 0;
            if ((t & 0x1F) == 0x1F) {
                int b;
                do {
                    if (i >= to) {
                        throw new MalformedDataException("data ends inside a tag: " + HexUtils.toHex(data));
                    }
                    b = data[i++] & 0xFF;
                    t = (t << 8) | b;
                } while ((b & 0x80) != 0);
            }
            if (i >= to) {
                throw new MalformedDataException("data ends before a length: " + HexUtils.toHex(data));
            }
            int length = data[i++] & 0xFF;
            // In the long form the low seven bits count the big-endian length bytes that follow,
            // e.g. 81 B4 is 180 and 82 01 00 is 256. A bare 80 gives 0.
            if ((length & 0x80) != 0) {
                int count = length & 0x7F;
                length = 0;
                for (; count > 0; count--) {
                    if (i >= to) {
                        throw new MalformedDataException("data ends inside a length: " + HexUtils.toHex(data));
                    }
                    length = (length << 8) | (data[i++] & 0xFF);
                }
            }
            // Four length bytes can overflow int, e.g. 84 FF FF FF FF gives -1, which is caught
            // here along with any value running past to.
            if (length < 0 || i + length > to) {
                throw new MalformedDataException("value longer than its data: " + HexUtils.toHex(data));
            }
            // A matched value is copied and not searched inside. Only constructed objects that do
            // not match are entered, within their own bounds.
            if (t == tag) {
                values.add(Arrays.copyOfRange(data, i, i + length));
            } else if (constructed) {
                collect(data, i, i + length, tag, values);
            }
            i += length;
        }
    }
}
