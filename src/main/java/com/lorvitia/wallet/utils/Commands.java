package com.lorvitia.wallet.utils;

/**
 * APDU commands the HCE service recognises.
 */
public class Commands {

    /**
     * SELECT by name of the payment environment "2PAY.SYS.DDF01" (PPSE), with Le 00.
     */
    public static final byte[] PPSE_APDU_SELECT = {
            (byte) 0x00, (byte) 0xA4, (byte) 0x04, (byte) 0x00, (byte) 0x0E,
            (byte) 0x32, (byte) 0x50, (byte) 0x41, (byte) 0x59, (byte) 0x2E,
            (byte) 0x53, (byte) 0x59, (byte) 0x53, (byte) 0x2E,
            (byte) 0x44, (byte) 0x44, (byte) 0x46, (byte) 0x30, (byte) 0x31,
            (byte) 0x00};
}
