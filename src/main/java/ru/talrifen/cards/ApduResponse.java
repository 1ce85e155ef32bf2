package ru.talrifen.cards;

/**
 * A card's answer: its status word (0x9000 is success) and the data before it, null when none.
 */
public class ApduResponse {

    /**
     * SW1 and SW2 as one int: 0x9000 is SW1 0x90, SW2 0x00.
     */
    public int statusWord;

    public byte[] data;
}
