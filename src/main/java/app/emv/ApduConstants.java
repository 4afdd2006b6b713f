package app.emv;

/**
 * Status words returned to the terminal, shared by the command handlers that extend this class.
 */
public class ApduConstants {

    /** Warning: selected file deactivated / data not available. */
    public static final byte[] SW1SW2_6283 = {(byte) 0x62, (byte) 0x83};
    /** Conditions of use not satisfied. */
    public static final byte[] SW1SW2_6985 = {(byte) 0x69, (byte) 0x85};
    /** Command not allowed. */
    public static final byte[] SW1SW2_6986 = {(byte) 0x69, (byte) 0x86};
    /** Function not supported. */
    public static final byte[] SW1SW2_6A81 = {(byte) 0x6A, (byte) 0x81};
    /** Instruction code not supported. */
    public static final byte[] SW1SW2_6D00 = {(byte) 0x6D, (byte) 0x00};
}
