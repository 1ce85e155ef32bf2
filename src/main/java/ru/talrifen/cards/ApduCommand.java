package ru.talrifen.cards;

/**
 * A command to a card: class, instruction, two parameters, the data (if any) and Le 00, which
 * asks for the whole answer.
 */
public class ApduCommand {

    /**
     * The instruction byte, which names the command in error messages.
     */
    public final int code;

    private final byte[] bytes;

    public ApduCommand(int cla, int ins, int p1, int p2, byte[] data) {
        code = ins;
        // No data gives 5 bytes: the header plus Le. With n data bytes there are n + 6: the
        // header, Lc, the data and Le. For example, 3 data bytes give 9.
        bytes = new byte[data.length == 0 ? 5 : data.length + 6];
        bytes[0] = (byte) cla;
        bytes[1] = (byte) ins;
        bytes[2] = (byte) p1;
        bytes[3] = (byte) p2;
        if (data.length > 0) {
            // Lc is one byte, so this short form carries 1 to 255 data bytes. Casting to byte
            // keeps the low 8 bits.
            bytes[4] = (byte) data.length;
            // The last byte is left at 0 by array creation and serves as Le 00.
            System.arraycopy(data, 0, bytes, 5, data.length);
        }
    }

    public byte[] getBytes() {
        return bytes;
    }
}
