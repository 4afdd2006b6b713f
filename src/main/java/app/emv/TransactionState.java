package app.emv;

/**
 * Where the contactless transaction stands, from the commands received so far.
 */
public enum TransactionState {
    STATE_INACTIVE,
    STATE_SELECT_PPSE,
    STATE_SELECT_APPLICATION,
    STATE_GET_PROCESSING_OPTIONS
}
