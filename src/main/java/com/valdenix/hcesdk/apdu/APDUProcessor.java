/*
 * Routes each command APDU from a payment terminal to the handler for that command. All calls
 * share one static transaction state and one context. processCommand first requires a default card
 * that is active and still has LUKs, then dispatches on the first two bytes. A PPSE SELECT opens a
 * fresh context, and a SELECT AID moves to the application-selected state. GPO spends a stored
 * token and unlocks READ RECORD, while deactivate clears everything so the next exchange must
 * start with a SELECT.
 */
package com.valdenix.hcesdk.apdu;

import com.valdenix.hcesdk.api.CDCVMResult;
import com.valdenix.hcesdk.api.TokenState;
import com.valdenix.hcesdk.api.service.CardService;
import com.valdenix.hcesdk.exception.ApduProcessingException;
import com.valdenix.hcesdk.exception.DBNotInitialisedException;
import com.valdenix.hcesdk.exception.NoActiveCardException;
import com.valdenix.hcesdk.exception.NoMoreTokenException;
import com.valdenix.hcesdk.orm.database.CardData;

import java.sql.SQLException;

import app.db.CardDatabase;
import app.emv.ApduConstants;
import app.emv.HexUtils;
import app.emv.Log2;
import app.emv.TransactionState;

public class APDUProcessor {


    public static final String LOGTAG = "com.valdenix.hcesdk.apdu.APDUProcessor";
    public static final byte[] PPSE_BYTES =
            HexUtils.hexToBytes("325041592E5359532E4444463031"); //2PAY.SYS.DDF01 in ascii

    /**
     * Step reached so far in the exchange: GPO needs STATE_SELECT_APPLICATION and READ RECORD
     * needs STATE_GET_PROCESSING_OPTIONS.
     */
    public static TransactionState commandState = TransactionState.STATE_INACTIVE;
    /**
     * Set by a SELECT and then handed to the GPO, GET DATA and READ RECORD handlers; null before
     * the first SELECT and after deactivate.
     */
    public static TransactionContext transactionContext = null;
    /**
     * After this reset, GPO and READ RECORD get 6985 until a new SELECT.
     */
    public static void deactivate(int reason) {
        commandState = TransactionState.STATE_INACTIVE;
        transactionContext = null;
    }

    public static byte[] processCommand(final byte[] commandApdu,
                                        final CDCVMResult cvmResult)
            throws SQLException, DBNotInitialisedException, ApduProcessingException,
            NoMoreTokenException, NoActiveCardException {

        // With fewer than two bytes there is no CLA and INS to dispatch on, so 6D00 is returned
        // before the database is touched.
        if (commandApdu == null || commandApdu.length < 2) {
            Log2.logMessage(LOGTAG, "command too short, not processing");
            return ApduConstants.SW1SW2_6D00;
        }

        HexUtils.toHex(commandApdu);

        CardData defaultCard = CardDatabase.getInstance().getDefaultCard();

        if(defaultCard == null) {
            Log2.logMessage(LOGTAG, "Default card is null, reject apdu");
            throw new NoActiveCardException();
        }

        // These checks run for every command, so a card with no LUKs left refuses even the PPSE
        // selection.
        if(defaultCard.getTokenState() != TokenState.ACTIVE) {
            Log2.logMessage(LOGTAG, "Default card is not active, reject apdu");
            throw new NoMoreTokenException();
        }

        int luksCount = CardService.getInstance().getLUKsCount(defaultCard.getTokenID());
        if (luksCount <= 0) {
            //no more token to be used
            throw new NoMoreTokenException();
        }


        // Only CLA and INS are compared; for example 80 A8 reaches processGPO, while 80 B2 matches
        // no branch and falls through to 6D00.
        if (commandApdu[0] == (byte) 0x00 && commandApdu[1] == (byte) 0xA4) { //SELECT Command
            return processSelect(commandApdu, cvmResult);

        } else if (commandApdu[0] == (byte) 0x80 && commandApdu[1] == (byte) 0xA8) { //GPO Command
            return processGPO(commandApdu, cvmResult);

        } else if (commandApdu[0] == (byte) 0x80 && commandApdu[1] == (byte) 0xCA) { //GET DATA
            return processGetData(commandApdu);

        } else if (commandApdu[0] == (byte) 0x00 && commandApdu[1] == (byte) 0xB2) { //READ RECORD
            return processReacRecord(commandApdu);
        }

        Log2.logMessage(LOGTAG, "unknown command not processing");

        return ApduConstants.SW1SW2_6D00;
    }

    /**
     * A GPO is accepted only right after a SELECT AID. A repeated GPO finds the state already
     * moved on and gets 6985, so one selection spends at most one token.
     */
    private static byte[] processGPO(final byte[] commandApdu,
                                     final CDCVMResult cvmResult)
            throws SQLException, DBNotInitialisedException, ApduProcessingException,
            NoMoreTokenException, NoActiveCardException {
        //check if GPO command has been select by SELECT AID command
        if (commandState != TransactionState.STATE_SELECT_APPLICATION) {
            //not select application, reject the GPO
            return ApduConstants.SW1SW2_6985;
        }

        if (transactionContext == null || !transactionContext.hasToken()) {
            //no token available for the GPO
            throw new NoMoreTokenException();
        }

        // The token is removed from storage before the response is built, so it stays spent even
        // if CUP_GPO.process then throws.
        transactionContext.deleteTokenFromDB();

        commandState = TransactionState.STATE_GET_PROCESSING_OPTIONS;

        return CUP_GPO.process(transactionContext, commandApdu, cvmResult);
    }

    /**
     * There is no state check here; the context is passed as it stands, which is null if no SELECT
     * has been seen yet.
     */
    private static byte[] processGetData(final byte[] commandApdu)
            throws SQLException, DBNotInitialisedException, ApduProcessingException,
            NoMoreTokenException, NoActiveCardException {
        return CUP_GetData.process(transactionContext, commandApdu);
    }

    /**
     * The state is not changed here, so after one GPO the records can be read any number of times.
     */
    private static byte[] processReacRecord(final byte[] commandApdu)
            throws SQLException, DBNotInitialisedException, ApduProcessingException,
            NoMoreTokenException, NoActiveCardException {
        //READ RECORD is only processed after GPO
        if (commandState != TransactionState.STATE_GET_PROCESSING_OPTIONS) {
            //no GPO yet, reject the READ RECORD command
            Log2.logMessage(LOGTAG, "read record but AFL is not return to POS in GPO");

            return ApduConstants.SW1SW2_6985;
        }

        return CUP_ReadRecord.process(transactionContext, commandApdu);
    }

    /**
     * The data field is compared from offset 5, after the four header bytes and Lc. A PPSE match
     * starts a new transaction, and any other SELECT is treated as SELECT AID.
     */
    private static byte[] processSelect(final byte[] commandApdu,
                                        final CDCVMResult cvmResult)
            throws SQLException, DBNotInitialisedException, ApduProcessingException,
            NoMoreTokenException, NoActiveCardException {
        //PPSE SELECT
        if (commandApdu.length >= 5 + PPSE_BYTES.length
                && HexUtils.regionEquals(PPSE_BYTES, 0, commandApdu, 5, PPSE_BYTES.length)) {
            CardData defaultCard = CardDatabase.getInstance().getDefaultCard();

            if(defaultCard == null) {
                throw new NoActiveCardException();
            }
            // Any earlier context is replaced, so each PPSE SELECT restarts the transaction with
            // the current default card.
            transactionContext = new TransactionContext(defaultCard);
            commandState = TransactionState.STATE_SELECT_PPSE;

            return CUP_SelectPPSE.process(transactionContext, commandApdu);
        }

        //any other SELECT is treated as SELECT AID

        if (transactionContext == null) {
            //SELECT AID without any previous SELECT command so set transaction context to token
            CardData defaultCard = CardDatabase.getInstance().getDefaultCard();

            if(defaultCard == null) {
                throw new NoActiveCardException();
            }
            // Lets a terminal skip PPSE and select the application directly.
            transactionContext = new TransactionContext(defaultCard);
            commandState = TransactionState.STATE_SELECT_APPLICATION;
        }

        // The state is also set when a context already exists, for example after a GPO, so a
        // repeated SELECT AID re-enables GPO on the same context.
        commandState = TransactionState.STATE_SELECT_APPLICATION;

        return CUP_SelectAID.process(transactionContext, commandApdu);
    }
}
