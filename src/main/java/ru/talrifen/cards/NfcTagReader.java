/*
 * Opens an ISO-DEP connection to an NFC tag, runs a caller's callback against it, and closes the
 * connection afterwards whether the callback returned or threw. The nested connection class wraps
 * Android's IsoDep. connect must run before transceive, which sends a command's bytes and splits
 * the reply into a trailing two-byte status word and any leading data. Errors from close are
 * swallowed, so they do not replace the callback's result or exception.
 */
package ru.talrifen.cards;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import java.io.IOException;

import lombok.SneakyThrows;
import ru.tinkoff.core.nfc.MalformedDataException;

public class NfcTagReader {

    public ClosableHandle connection;

    public NfcTagReader() {
        connection = new IsoDepConnection();
    }

    public <T> T executeOnTag(Tag tag, GenericTagInterface<T> callback) throws IOException {
        // The cast assumes the public connection field still holds an IsoDepConnection; any other
        // ClosableHandle assigned there fails here with ClassCastException.
        IsoDepConnection isoDepConnection = (IsoDepConnection) connection;
        T result;
        try {
            isoDepConnection.connect(tag);
            result = (T) ((TagCallback) callback).execute(isoDepConnection);
        } catch (Throwable th) {
            try {
                isoDepConnection.close();
            } catch (IOException e) {
            }

            throw th;

        }
        try {
            isoDepConnection.close();
        } catch (IOException e) {
        }
        return result;
    }

    public static class IsoDepConnection implements ClosableHandle {

        public IsoDep isoDep;

        public void connect(Tag tag) throws IOException {
            isoDep = IsoDep.get(tag);
            if (isoDep == null) {
                throw new IOException("tag not supported");
            }

            // Each later transceive on this tag gets a 500 ms timeout.
            isoDep.setTimeout(500);
            isoDep.connect();
        }

        @Override
        public void close() throws IOException {
            if (isoDep != null) {
                isoDep.close();
            }
        }

        @SneakyThrows
        public ApduResponse transceive(ApduCommand command) {
            byte[] bytes = isoDep.transceive(command.getBytes());
            int requestCode = command.code;
            if (bytes == null) {
                throw new MalformedDataException(new NullPointerException("bytes is null, for request code " + requestCode));
            }

            if (bytes.length < 2) {
                StringBuilder sb = TextUtils2.newBuilder("incorrect response status ");
                sb.append(HexUtils.toHex(bytes));
                sb.append(", for request code ");
                sb.append(requestCode);
                throw new MalformedDataException(sb.toString());
            }

            ApduResponse response = new ApduResponse();
            response.statusWord = 0;
            // Example: a reply ending 0x90 0x00 gives statusWord 0x9000; the 0xFF mask stops
            // negative bytes from sign-extending into the upper bits.
            response.statusWord |= (bytes[bytes.length - 2] & 0xFF) << 8;
            response.statusWord |= bytes[bytes.length - 1] & 0xFF;
            // A reply of exactly two bytes leaves data unset.
            if (bytes.length > 2) {
                response.data = new byte[(bytes.length - 2)];
                System.arraycopy(bytes, 0, response.data, 0, bytes.length - 2);
            }

            return response;
        }
    }
}
