/*
 * Answers a contactless payment terminal's processing-options command. process checks the command
 * header against a template sized from the card's PDOL, splits the terminal's PDOL data into
 * tagged values, and returns an error status word as soon as a required terminal, card or token
 * value is missing. It then runs CVMProcessing, which fills the shared static ctq and cvr buffers,
 * so those are read only after it returns. It builds the issuer application data and the input to
 * computeAC, which chains DES over that input with the two decrypted keys. On success it returns a
 * tag-77 template followed by 9000, after storing a TransactionData row and notifying any
 * listener.
 */
package com.valdenix.hcesdk.apdu;

import com.bangcle.CryptoTool;
import com.valdenix.hcesdk.api.CDCVMResult;
import com.valdenix.hcesdk.api.CVMType;
import com.valdenix.hcesdk.api.CVMVerifyingEntity;
import com.valdenix.hcesdk.api.Transaction;
import com.valdenix.hcesdk.api.service.HceApiService;
import com.valdenix.hcesdk.exception.DBNotInitialisedException;
import com.valdenix.hcesdk.mpp.MppService;
import com.valdenix.hcesdk.orm.database.CardData;
import com.valdenix.hcesdk.orm.database.TokenData;
import com.valdenix.hcesdk.orm.database.TransactionData;

import app.db.CardDatabase;
import app.db.SystemParamStore;

import crypto.DekCipher;

import java.io.ByteArrayInputStream;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.emv.ApduConstants;
import app.emv.EmvTag;
import app.emv.HexUtils;
import app.emv.Log2;
import app.emv.Tlv;

/**
 * The unqualified SW1SW2_ status-word constants used throughout come from ApduConstants or its
 * supertypes.
 */
public class CUP_GPO extends ApduConstants {

    public static final boolean ONLINE_PIN_SUPPORT = true;
    /**
     * When false, a CDCVM entry in the card's list is passed over even if the terminal accepts it,
     * and the next entry is tried.
     */
    public static final boolean MOBILE_SUPPORT_CDCVM = true;


    public static final String LOGTAG = CUP_GPO.class.getCanonicalName();
    /**
     * Shared template for the first 7 command bytes; process overwrites bytes 4 and 6 with lengths
     * derived from the current PDOL before each comparison, so the value depends on the last call.
     */
    public static byte[] getProcessingOptionsCommand = HexUtils.hexToBytes("80A80000238321");
    public static final byte[] defaultCTQ = {0x00, 0x00};
    /**
     * Working buffer rewritten by CVMProcessing on every call and then read by process when it
     * builds the tag 9F6C response element.
     */
    public static byte[] ctq = new byte[] {0x00,0x00};

    public static final byte[] defaultCVR = {0x03, 0x00, 0x00, 0x00};
    /**
     * Working buffer reset from defaultCVR by CVMProcessing; its bytes 1 and 2 are then set
     * according to the CVM outcome and end up in both the IAD and the cryptogram input.
     */
    public static byte[] cvr = new byte[] {0x00,0x00, 0x00 ,0x00};

    /**
     * Card CVM methods as recognised by parseCVMList; UNKNOWN entries are kept in the list but
     * never match in CVMProcessing.
     */
    public enum CVM {
        SIGNATURE,
        ONLINE_PIN,
        CDCVM,
        UNKNOWN
    }

    /**
     * Returns the full response bytes, or only a two-byte status word on any failure; the
     * context's TLV map is mutated on the way, so later commands see the terminal's PDOL values,
     * the ATC, the wallet ID and the CTQ.
     */
    public static byte[] process(TransactionContext context, byte[] command, CDCVMResult cvmResult) {
        Map<EmvTag, Tlv> tlvs = context.getTlvs();
        CardData card = context.getCardData();


        Map<EmvTag, Tlv> pdolTlvMap = new HashMap<EmvTag, Tlv>();

        Tlv pdolTlv = tlvs.get(EmvTag.PDOL);
        if(pdolTlv == null) {
            Log2.logMessage(LOGTAG, "Null PDOL. Cannot parse data");
            return SW1SW2_6985;
        }

        // The expected data length is the sum of the lengths in the card's PDOL, and it sizes both
        // the header check and the minimum data length below.
        int pdolDataSize = getLengthOfPDOL(pdolTlv);
        Log2.logMessage(LOGTAG, "Size of expected pdol data : " + pdolDataSize);

        // Byte 4 is the command's Lc and byte 6 the inner data length, so Lc covers the inner tag
        // and length bytes plus the data; for a PDOL totalling 20 bytes the template gets 22 and
        // 20.
        getProcessingOptionsCommand[4] = (byte) (pdolDataSize + 2);
        getProcessingOptionsCommand[6] = (byte) (pdolDataSize);

        // The length check comes after the template update but before any indexing into command,
        // so a short command cannot cause an out-of-range read.
        if(command == null || command.length < 7) {
            Log2.logMessage(LOGTAG, "GPO command too short");
            return SW1SW2_6985;
        }

        // P1 and P2 are checked separately so a wrong parameter gets 6A81 rather than the generic
        // 6985 that the template mismatch below would give.
        if(command[2] != 0x0 || command[3] != 0x0) {
            Log2.logMessage(LOGTAG, "Invalid P1, P2 in GPO");
            return SW1SW2_6A81;
        }

        // check command validity
        boolean validity = HexUtils.regionEquals(getProcessingOptionsCommand, 0, command, 0, 7);
        if (!validity) {
            return SW1SW2_6985;
        }


        Tlv pdolDataTlv = null;
        ByteArrayInputStream commandStream = new ByteArrayInputStream(command);
        //skip cla + ins + p1 + p2 + lc
        commandStream.skip(5);

        if (commandStream.available() != 0) {
            pdolDataTlv = new Tlv();
            try {
                pdolDataTlv.parseValue(commandStream);
            } catch (Exception e) {
                // A parse failure is treated like missing data and falls through to the 6985
                // below.
                pdolDataTlv = null;
            }
        }

        // Extra trailing bytes beyond the PDOL total are tolerated; only too few bytes is
        // rejected.
        if (pdolDataTlv == null || pdolDataTlv.value == null || pdolDataTlv.value.length < pdolDataSize) {
            Log2.logMessage(LOGTAG, "Invalid PDOL data in GPO");
            return SW1SW2_6985;
        }

        ByteArrayInputStream pdolStream = new ByteArrayInputStream(pdolTlv.value);
        ByteArrayInputStream pdolDataStream = new ByteArrayInputStream(pdolDataTlv.value);

        // Walks the card's PDOL and the terminal's data in step: each PDOL entry's value length
        // tells Tlv.create how many bytes to take from the data stream for that tag, so the data
        // must follow the PDOL's order exactly.
        while (true) {
            Tlv pdolPart = Tlv.parse(pdolStream);
            if(pdolPart == null) {
                break;
            }

            Tlv pdolDataPart = Tlv.create(pdolPart.tag.hex , pdolPart.value.length, pdolDataStream);

            pdolTlvMap.put(pdolDataPart.tag, pdolDataPart);
            // Each terminal value is also written into the shared context map, replacing any
            // earlier value for that tag.
            tlvs.put(pdolDataPart.tag, pdolDataPart);

        }

        Tlv ttq = pdolTlvMap.get(EmvTag.TERMINAL_TRANSACTION_QUALIFIERS);
        Tlv amau = pdolTlvMap.get(EmvTag.AMOUNT_AUTHORISED);
        Tlv amo = pdolTlvMap.get(EmvTag.AMOUNT_OTHER);
        Tlv terminalCountryCode = pdolTlvMap.get(EmvTag.TERMINAL_COUNTRY_CODE);
        Tlv tvr = pdolTlvMap.get(EmvTag.TERMINAL_VERIFICATION_RESULTS);
        Tlv tcc = pdolTlvMap.get(EmvTag.TRANSACTION_CURRENCY_CODE);
        Tlv tdate = pdolTlvMap.get(EmvTag.TRANSACTION_DATE);
        Tlv ttype = pdolTlvMap.get(EmvTag.TRANSACTION_TYPE);
        Tlv un = pdolTlvMap.get(EmvTag.UNPREDICTABLE_NUMBER);

        // These three are stored on the card data before the presence checks, so they are set even
        // when the command is later rejected.
        card.setTlvUnpredictableNumber(un);
        card.setTlvAmountAuthorised(amau);
        card.setTlvTransactionCurrencyCode(tcc);

        // TTQ needs at least 4 bytes because the later checks index ttq.value[0] through
        // ttq.value[3].
        if(ttq == null || ttq.value == null || ttq.value.length < 4) {
            Log2.logMessage(LOGTAG, "No terminal transaction qualifiers tag");
            return SW1SW2_6985;
        }

        if(amau == null) {
            Log2.logMessage(LOGTAG, "No amount authorised tag");
            return SW1SW2_6985;
        }

        if(amo == null) {
            Log2.logMessage(LOGTAG, "No amount other tag");
            return SW1SW2_6985;
        }

        if(terminalCountryCode == null) {
            Log2.logMessage(LOGTAG, "No terminal country cod tag");
            return SW1SW2_6985;
        }

        if(tvr == null) {
            Log2.logMessage(LOGTAG, "No terminal verification results tag");
            return SW1SW2_6985;
        }

        if(tcc == null) {
            Log2.logMessage(LOGTAG, "No transaction currency tag");
            return SW1SW2_6985;
        }

        if(tdate == null) {
            Log2.logMessage(LOGTAG, "No transaction date tag");
            return SW1SW2_6985;
        }

        if(ttype == null) {
            Log2.logMessage(LOGTAG, "No transaction type tag");
            return SW1SW2_6985;
        }

        if(un == null) {
            Log2.logMessage(LOGTAG, "No unpredictable tag");
            return SW1SW2_6985;
        }

        // new tlvs
        Tlv aip = tlvs.get(EmvTag.APPLICATION_INTERCHANGE_PROFILE);

        if(aip == null) {
            Log2.logMessage(LOGTAG, "No Application Interchange Profile");
            return SW1SW2_6985;
        }

        Tlv cvn = tlvs.get(EmvTag.CRYPTOGRAM_VERSION_NO);
        if(cvn == null) {
            Log2.logMessage(LOGTAG, "No cryptogram version no tag");
            return SW1SW2_6985;
        }

        Tlv dki = tlvs.get(EmvTag.DOMAIN_KEY_INDEX);
        if(dki == null) {
            Log2.logMessage(LOGTAG, "No DKI tag");
            return SW1SW2_6985;
        }

        // Token data is read here first; if it is null the method returns, so the later token-data
        // branches that log "Null token data" are never reached with a null value.
        String derivationData = context.getTokenData() == null ? null :
                context.getTokenData().getDerivationData();
        if (derivationData == null) {
            Log2.logMessage(LOGTAG, "No derivation data");
            return SW1SW2_6985;
        }

        // Derivation data is kept as hex, so 16 characters means 8 bytes; it is copied unchanged
        // into the IAD.
        if (derivationData.length() != 16) {
            Log2.logMessage(LOGTAG, "Derivation data must be of size 8 bytes : " + derivationData.length());
            return SW1SW2_6985;
        }
        Log2.logMessage(LOGTAG, "Derivation data from token data " + derivationData);

        // The wallet ID must be 8 hex characters, which becomes a 4-byte value stored under
        // DIGITAL_WALLET_PROVIDER_ID; an absent or wrong-length ID ends the command with 6985.
        String walletID = MppService.getMppService().getWalletID();
        Tlv digitalWalletProviderIDTLV = null;

        if (walletID != null) {
            if (walletID.length() == 8) {
                digitalWalletProviderIDTLV = new Tlv();
                digitalWalletProviderIDTLV.tag = EmvTag.DIGITAL_WALLET_PROVIDER_ID;
                digitalWalletProviderIDTLV.value = HexUtils.hexToBytes(walletID);

                tlvs.put(digitalWalletProviderIDTLV.tag, digitalWalletProviderIDTLV);
            }
            else {
                Log2.logMessage(LOGTAG, "Wallet ID must be 8 digits long");
            }
        }

        if (digitalWalletProviderIDTLV == null) {
            Log2.logMessage(LOGTAG, "No valid wallet ID");
            return SW1SW2_6985;
        }

        Log2.logMessage(LOGTAG, "Digital Wallet ID :  " + digitalWalletProviderIDTLV.encode());

        String luk = null;
        String luk2 = null;

        TokenData tokenData = context.getTokenData();
        if(tokenData != null) {

            if(context.getTokenData().getLuk() == null) {
                Log2.logMessage(LOGTAG,"Null luk");
            }

            if(context.getTokenData().getLuk2() == null) {
                Log2.logMessage(LOGTAG,"Null luk2");
            }

            // Both keys are decrypted in one try block, so if the first decryption throws, the
            // second is never attempted and both stay null.
            try {
                luk = DekCipher.decrypt(context.getTokenData().getLuk());
                luk2 = DekCipher.decrypt(context.getTokenData().getLuk2());
            } catch(DBNotInitialisedException e) {
                Log2.logMessage(LOGTAG, "Error in decrypting luk");
            } catch (SQLException e) {
                Log2.logMessage(LOGTAG, "Error in decrypting luk");
            }
        }
        else {
            Log2.logMessage(LOGTAG,"Null token data");
        }

        if(luk == null) {
            Log2.logMessage(LOGTAG,"Null luk");
            return SW1SW2_6985;
        }

        if(luk2 == null) {
            Log2.logMessage(LOGTAG,"Null luk2");
            return SW1SW2_6985;
        }

        Tlv atc = null;
        TokenData tokenDataPVV =  context.getTokenData();
        if(tokenDataPVV != null) {

            if(context.getTokenData().getAtc() == null) {
                Log2.logMessage(LOGTAG,"Null atc");
                return SW1SW2_6985;
            }

            String atcToChangeForPVV = context.getTokenData().getAtc();

            // The ATC is held as hex, so 4 characters means a 2-byte counter; it is taken from
            // stored token data rather than incremented here.
            if ( atcToChangeForPVV.length() != 4) {
                Log2.logMessage(LOGTAG,"Atc is not of length 4");
                return SW1SW2_6985;
            }

            atc = new Tlv();
            atc.tag = EmvTag.APPLICATION_TRANSACTION_COUNTER;
            atc.value = HexUtils.hexToBytes(atcToChangeForPVV);
            // Because the derivation-data check already returned on null token data, atc is
            // non-null from here on, and the cryptogram input and response both rely on that.
            tlvs.put(atc.tag, atc);

        } else {
            Log2.logMessage(LOGTAG, "Null token Data");
        }

        Tlv pn = tlvs.get(EmvTag.PRIMARY_ACCOUN_NUMBER_SEQUENCE);
        if(pn == null) {
            Log2.logMessage(LOGTAG, "No PAN sequence tag");
            return SW1SW2_6985;
        }

        Tlv pi = tlvs.get(EmvTag.PRODUCT_IDENTIFICATION);
        if(pi == null) {
            Log2.logMessage(LOGTAG, "No Product Identification tag");
            return SW1SW2_6985;
        }

        Tlv track2 = tlvs.get(EmvTag.TRACK2_EQUIVALENT_DATA);
        if(track2 == null) {
            Log2.logMessage(LOGTAG, "No track 2 tag");
            return SW1SW2_6985;
        }

        // The cardholder name is optional; it is appended to the response only when present.
        Tlv cardholderName = tlvs.get(EmvTag.CARDHOLDER_NAME);

        // TERMINAL TRANSACTION QUALIFIERS CHECK


        boolean contactlessDebitConsidered = HexUtils.isBitSet(ttq.value[0], 7);
        // The three TTQ byte-0 bits act as gates: bit 7 must be clear, bit 6 must be set and bit 4
        // must be clear, or the command ends with 6985.
        boolean qUICSConsidered = HexUtils.isBitSet(ttq.value[0], 6);
        boolean contactlessEMVConsidered = HexUtils.isBitSet(ttq.value[0], 4);

        if(contactlessDebitConsidered) {
            Log2.logMessage(LOGTAG, "Terminal does not support contactless debit/credit");
            return SW1SW2_6985;
        }

        if(!qUICSConsidered) {
            Log2.logMessage(LOGTAG, "Terminal does not support qUICS");
            return SW1SW2_6985;
        }

        if(contactlessEMVConsidered) {
            Log2.logMessage(LOGTAG, "Terminal is not offline only");
            return SW1SW2_6985;
        }

        //CVM Processing


        List<CVM> supportedCVMs = parseCVMList(tlvs.get(EmvTag.CARDHOLDER_VERIFICATION_LIST));

        if(supportedCVMs.isEmpty()) {
            Log2.logMessage(LOGTAG, "empty cvms list");
        }

        Tlv amountAuthorised = tlvs.get(EmvTag.AMOUNT_AUTHORISED);

        // cvm processing for the below txn amount is mandatory
        long amountXCVM = Long.parseLong(amountAuthorised.getValueHex());

        Tlv cvmLimit = tlvs.get(EmvTag.CARD_CVM_LIMIT);
        Tlv cardAdditionalProcessingFlags = tlvs.get(EmvTag.CARD_ADDITIONAL_PROCESSING);
        Tlv applicationCurrencyCode = tlvs.get(EmvTag.APPLICAION_CURRENCY_CODE);

        if(cvmLimit == null) {
            return SW1SW2_6985;
        }

        if(cardAdditionalProcessingFlags == null) {
            return SW1SW2_6985;
        }

        if(applicationCurrencyCode == null) {
            return SW1SW2_6985;
        }


        // The CVM-required flag is true when the currencies differ and byte 2 bit 6 of the card
        // flags is set, or when the currencies match and the amount exceeds the CVM limit (the
        // second clause reduces to that); e.g. same currency, amount 15000, limit 10000 gives
        // true.
        boolean cvmResultSuccessful = CVMProcessing(ttq, supportedCVMs,

                // condition 1
                !tcc.getValueHex().equalsIgnoreCase(applicationCurrencyCode.getValueHex()) && HexUtils.isBitSet(cardAdditionalProcessingFlags.value[2], 6) ||

                        // condition 2
                        ((tcc.getValueHex().equalsIgnoreCase(applicationCurrencyCode.getValueHex()) ||
                                HexUtils.isBitSet(cardAdditionalProcessingFlags.value[2], 6)) &&

                                tcc.getValueHex().equalsIgnoreCase(applicationCurrencyCode.getValueHex()) &&

                                amountXCVM > Long.parseLong(cvmLimit.getValueHex())), cvmResult);

        // Any CVM failure, including an unverified CDCVM, gives 6986 rather than 6985.
        if(!cvmResultSuccessful) {
            return SW1SW2_6986;
        }


        String uiDD;
        String randomAppCryptogram;

        // cvr is read only now, after CVMProcessing has set it, so moving this line above that
        // call would put the default bytes into the IAD and the cryptogram.
        String cvrString = HexUtils.toHex(cvr);
        Log2.logMessage(LOGTAG, "CVR : " + cvrString);

        // First IAD part: DKI, CVN, the 4-byte CVR and a trailing 01, prefixed with its own byte
        // length as two lowercase hex digits; with one-byte DKI and CVN that is 7 bytes, giving
        // the prefix 07.
        uiDD = dki.getValueHex() + cvn.getValueHex() + cvrString + "01";
        uiDD = String.format("%02x", uiDD.length()/2) + uiDD;


        // Second IAD part: A1, the 4-byte wallet ID and the 8-byte derivation data, which is 13
        // bytes, so the prefix is 0d.
        String completeIAD = "A1" + digitalWalletProviderIDTLV.getValueHex() +
                derivationData;

        completeIAD = String.format("%02x", completeIAD.length()/2) + completeIAD;

        uiDD = uiDD + completeIAD;

        // The cryptogram input is the hex concatenation of the terminal values, AIP, ATC and CVR
        // in this fixed order; changing the order changes the cryptogram.
        String aco = amau.getValueHex() +
                amo.getValueHex() +
                terminalCountryCode.getValueHex() +
                tvr.getValueHex() +
                tcc.getValueHex() +
                tdate.getValueHex() +
                ttype.getValueHex() +
                un.getValueHex() +
                aip.getValueHex() +
                atc.getValueHex() +
                HexUtils.toHex(cvr);

        Log2.logMessage(LOGTAG, "Data To compute AC : " + aco);

        try {
            SystemParamStore.getInstance().getParamValue("FP");
        } catch (DBNotInitialisedException e) {
            Log2.logMessage(LOGTAG, "Failed to get finger print from db");
        } catch (SQLException e) {
            Log2.logMessage(LOGTAG, "Failed to get finger print from db");
        }


        Tlv at;
        try {
            // The cryptogram is computed with both keys, and the token ID is passed so that
            // computeAC can delete the tokens if encryption fails.
            randomAppCryptogram  = computeAC(aco, luk, luk2, card.getTokenID());

            // Exactly 8 bytes are read from the computed cryptogram to form tag 9F26.
            at = Tlv.create("9F26",
                    8,
                    new ByteArrayInputStream(HexUtils.hexToBytes(randomAppCryptogram)));

        }catch (NullPointerException ex){
            Log2.logMessage(LOGTAG,"LUK error");
            return SW1SW2_6985;
        }

        // The local Tlv shadows the static ctq field here, so the explicit CUP_GPO.ctq is needed
        // to read the buffer CVMProcessing filled.
        Tlv ctq = Tlv.create("9F6C",
                2,
                new ByteArrayInputStream(CUP_GPO.ctq));

        tlvs.put(ctq.tag, ctq);

        // The cryptogram information data is always the single byte 80 in this path.
        Tlv cid = Tlv.create("9F27",
                1,
                new ByteArrayInputStream(HexUtils.hexToBytes("80")));

        Tlv iad = new Tlv();
        iad.tag = EmvTag.ISSUER_APPLICATION_DATA;
        iad.value = HexUtils.hexToBytes(uiDD);

        Tlv tokenRequester = tlvs.get(EmvTag.TOKEN_REQUESTER_ID);

        aip.encode();
        atc.encode();
        at.encode();
        pn.encode();
        ctq.encode();
        pi.encode();
        iad.encode();
        track2.getValueHex();
        if(tokenRequester != null) tokenRequester.getValueHex();

        int additionalFields = 0;

        // The AFL is added only when four things hold: the card value-add indicator exists, TTQ
        // byte 3 bit 8 and TTQ byte 0 bit 1 are set, and the indicator's byte 0 bit 7 is set. Even
        // then it is dropped if the context holds no AFL.
        Tlv cvnTlv = tlvs.get(EmvTag.CARD_VALUE_ADD_INDICATOR);
        Tlv afl = new Tlv();

        if(cvnTlv !=null && HexUtils.isBitSet(ttq.value[3], 8)) {
            if(HexUtils.isBitSet(ttq.value[0], 1)) {
                if(HexUtils.isBitSet(cvnTlv.value[0], 7)) {
                    additionalFields++;
                    afl = tlvs.get(EmvTag.APPLICATION_FILE_LOCATOR);
                }
            }
        }

        // The element order inside template 77 is fixed here; only the AFL and the cardholder name
        // are optional.
        String responseData =
                aip.encode() +
                        (additionalFields == 1 && afl != null ? afl.encode() : "") +
                        atc.encode() +
                        track2.encode() +
                        iad.encode() +
                        cid.encode() + at.encode() +
                        pi.encode() +
                        (pn.encode()) +
                        ctq.encode() +
                        (cardholderName != null ?
                                cardholderName.encode() : ""
                                )
                        ;

        // responseData is hex, so half its length is the byte length given to tag 77.
        int len = responseData.length()/2;
        Tlv responseTemplate = Tlv.create("77", len, new ByteArrayInputStream(HexUtils.hexToBytes(responseData)));

        TransactionData transaction = new TransactionData();

        DateFormat dateFormat = new SimpleDateFormat("HHmmss");
        Date date = new Date();
        // The stored timestamp joins the terminal's transaction date with the phone's local time
        // of day in HHmmss.
        transaction.setDateTime(tdate.getValueHex()+dateFormat.format(date));

        transaction.setTokenID(context.getCardData().getTokenID());
        transaction.setAtc(atc.getValueHex());
        transaction.setCryptogram(at.getValueHex());
        transaction.setCryptogramInformationData(cid.getValueHex());
        transaction.setAmount(Long.parseLong(amountAuthorised.getValueHex()));
        transaction.setCurrencyCode(tcc.getValueHex());
        transaction.setUnpredictableNumber(un.getValueHex());
        transaction.setMaskedRealPan(context.getCardData().getMaskedRealPan());
        transaction.setMaskedTokenPan(context.getCardData().getMaskedTokenPan());
        transaction.setCvr(cvrString);
        transaction.setPanSeq(pn.getValueHex());
        transaction.setTransType(ttype.getValueHex());

        // Storage failures are only logged; the response is still returned and the listener is
        // still notified.
        try {
            // Saving transaction to local db
            CardDatabase helper = CardDatabase.getInstance();
            helper.provider.getTransactionDao().create(transaction);

        } catch (DBNotInitialisedException e) {
            e.printStackTrace();
            Log2.logMessage(LOGTAG, "Exception in saving transaction data 1");
        } catch (SQLException e) {
            e.printStackTrace();
            Log2.logMessage(LOGTAG, "Exception in saving transaction data 2");
        }


        // send Transaction data out
        finaliseReadRecords(transaction);
        HceApiService.getInstance().doHouseKeeping();

        Log2.logMessage(LOGTAG, "Response : " + responseTemplate.encode());
        // 9000 is appended as the success status word after the template bytes.
        return HexUtils.hexToBytes(responseTemplate.encode() + "9000");
    }

    /**
     * Skips the leading 8 bytes (the two amount fields of an EMV CVM list) and maps each 2-byte
     * rule by the low 6 bits of its first byte, ignoring the condition byte. For example, the
     * amounts followed by 4203 1E03 gives ONLINE_PIN then SIGNATURE, because 0x42 & 0x3F is 0x02.
     */
    private static List<CVM> parseCVMList(Tlv value) {
        List<CVM> cvms = new ArrayList<CVM>();

        if(value != null) {
            String cvmList = value.getValueHex();

            if(cvmList.length() > 16) {
                cvmList = cvmList.substring(16, cvmList.length());

                while(cvmList.length() > 0) {
                    // The whole remaining list is converted on each pass, but only its first byte
                    // is examined.
                    byte[] cvmssss = HexUtils.hexToBytes(cvmList);

                    if((cvmssss[0] & 0x3F) == 0x02) {
                        cvms.add(CVM.ONLINE_PIN);
                    }
                    else if((cvmssss[0] & 0x3F) == 0x1e) {
                        cvms.add(CVM.SIGNATURE);
                    }
                    else if((cvmssss[0] & 0x3F) == 0x21) {
                        cvms.add(CVM.CDCVM);
                    }
                    else {
                        cvms.add(CVM.UNKNOWN);
                    }

                    // Advances one 2-byte rule (4 hex characters), or to the end if fewer remain.
                    cvmList = cvmList.substring(Math.min(4, cvmList.length()), cvmList.length());
                }
            }
        }
        return cvms;
    }

    /**
     * Sums the value lengths of the entries Tlv.parse reads from the PDOL until it returns null;
     * an empty PDOL gives 0.
     */
    private static int getLengthOfPDOL(Tlv pdolTlv) {

        int total = 0;

        ByteArrayInputStream inputStream = new ByteArrayInputStream(pdolTlv.value);

        while (true) {
            Tlv entry = Tlv.parse(inputStream);

            if(entry == null) {
                break;
            }
            total += entry.value.length;
        }

        return total;

    }


    // internal execution methods

    private static boolean CVMProcessing(Tlv ttq, List<CVM> values, boolean cvmRequiredBasedOnCondition, CDCVMResult cvmResult) {

        Log2.logMessage(LOGTAG, "CVM Processing inside");

        System.arraycopy(defaultCTQ, 0, ctq, 0, defaultCTQ.length);
        System.arraycopy(defaultCVR, 0, cvr, 0, defaultCVR.length);

        byte[] ttqValue = ttq.value;

        byte terminalTransactionQualifiersFirstByte = ttqValue[0];

        // TTQ byte 1 bit 7 forces CVM even when the caller's condition was false.
        boolean isCvmRequiredByQualifiers = HexUtils.isBitSet(ttqValue[1], 7 );
        boolean supportsOfflineCDCVM = HexUtils.isBitSet(ttqValue[2], 7);

        boolean requiresOnlinePIN = HexUtils.isBitSet(terminalTransactionQualifiersFirstByte, 3);
        boolean requiresSign = HexUtils.isBitSet(terminalTransactionQualifiersFirstByte, 2);


        if(isCvmRequiredByQualifiers) {
            Log2.logMessage(LOGTAG, "Terminal requires CVM");
            cvmRequiredBasedOnCondition = true;
        }

        boolean cvmApplied1 = false;

        if(cvmRequiredBasedOnCondition) {

            // The loop stops at the first match, so card order sets priority; ONLINE_PIN and
            // SIGNATURE overwrite cvr[2], while CDCVM ORs bits into the zero left by the reset.
            for (CVM cvm : values) {

                if(cvm == CVM.ONLINE_PIN) {

                    if(requiresOnlinePIN) {
                        ctq[0] |= (1 << 7);
                        cvr[2] = 0x6e;
                        cvmApplied1 = true;
                        break;
                    }

                }else if(cvm == CVM.CDCVM) {

                    if(supportsOfflineCDCVM) {

                        if(MOBILE_SUPPORT_CDCVM) {
                            // An unverified CDCVM ends the whole check at once, without trying
                            // later entries, after notifying the app's CDCVM notifier if it has
                            // one.
                            if (!cvmResult.isVerified()) {
                                Log2.logMessage(LOGTAG, "CDCVM is not verified and is selected");
                                if (HceApiService.getInstance().getCdcvmNotifier() != null) {
                                    HceApiService.getInstance().getCdcvmNotifier().cdcvmNotAcquired();
                                } else {
                                    Log2.logMessage(LOGTAG, "CDCVM failed but app does not set any notifier");
                                }
                                return false;
                            }

                            cvmApplied1 = true;

                            Log2.logMessage(LOGTAG, "CDCVM is verified and selected");
                            ctq[1] |= (1 << 7);
                            // The upper nibble of cvr[2] records who verified and the lower nibble
                            // how; MOBILE_APPLICATION with PASSCODE gives 0x51, and
                            // MOBILE_DEVICE_OS with SCREEN_UNLOCK gives 0x83.
                            if (cvmResult.getCvmVerifyingEntity() == CVMVerifyingEntity.MOBILE_APPLICATION) {
                                cvr[2] |= (0x5 << 4);
                            } else if (cvmResult.getCvmVerifyingEntity() == CVMVerifyingEntity.MOBILE_DEVICE_OS) {
                                cvr[2] |= (1 << 7);
                            }

                            if (cvmResult.getCvmType() == CVMType.PASSCODE) {
                                cvr[2] |= 1;         // set valued only for the first four bits
                                //0001 identifies the passcode
                            } else if (cvmResult.getCvmType() == CVMType.OTHER_DEVICE_CVM) {
                                cvr[2] |= 2;
                                //0010 identifies the other device cvm
                            } else if (cvmResult.getCvmType() == CVMType.SCREEN_UNLOCK) {
                                cvr[2] |= 3;
                                //0011 identifies the screen unlock
                            }
                            break;
                        }
                    }

                }else if(cvm == CVM.SIGNATURE) {

                    if(requiresSign) {
                        ctq[0] |= 0x40;
                        cvr[2] = 0x6d;
                        cvmApplied1 = true;
                        break;
                    }
                }
            }

            // no CVM could be applied
            if(!cvmApplied1) {
                ctq[1] |= (1 << 7);
                cvr[2] = 0;
                Log2.logMessage(LOGTAG, "CVM required but no applicable CVM");
                return false;
            }

        }else {
            ctq[1] |= (1 << 7);
            cvr[2] = 0;
        }


        // cvr[1] is set only on the success paths; failure returns leave the default byte there.
        cvr[1] = (byte) 0xa0;

        return true;
    }


    /**
     * Returns the 8-byte cryptogram as hex, or null for odd-length input. Every block but the last
     * is encrypted with single DES under luk, and the last chained block with triple DES under
     * luk2.
     */
    public static String computeAC(String dataToUse, String luk, String luk2,
                                   String tokenId) {

        if(dataToUse.length() % 2 != 0) {
            Log2.logMessage(LOGTAG,"Data for compute AC not even length");
            return null;
        }

        String dataToEncrypt = dataToUse;

        // append 0x80 and pad with 0x00 to a multiple of 8 bytes
        if(dataToEncrypt.length() % 16 == 0) {
            dataToEncrypt += "8000000000000000";
        }
        else{
            dataToEncrypt += "80";
            while (!(dataToEncrypt.length() % 16 == 0)) {
                dataToEncrypt += "00";
            }
        }

        boolean first = true;
        String keyData, xorData = "", temp = "";
        byte[] dataBuffer;
        String processedLuk;

        // CBC chain with single DES; the last block is encrypted with triple DES below
        while(dataToEncrypt.length()!=0) {

            // Each pass encrypts one block and holds the next plain block in temp. With blocks B0,
            // B1 and B2, the first pass encrypts B0, the second encrypts (E(B0) xor B1), and the
            // final step after the loop encrypts (that result xor B2) with triple DES.
            if (first) {
                keyData = dataToEncrypt.substring(0, 16);
                dataToEncrypt = dataToEncrypt.substring(16, dataToEncrypt.length());
                first = false;
            } else {
                keyData=HexUtils.xorHex(xorData, temp);
            }

            processedLuk = DekCipher.prepareKey(luk);
            Log2.logMessage("c.c", "processing data block");
            dataBuffer = CryptoTool.desEncryptByteArr(HexUtils.hexToBytes(keyData), processedLuk, null);
            // A failed encryption deletes the token's stored data and continues with null chaining
            // data instead of stopping.
            if(dataBuffer==null) {
                Log2.logMessage("c.c", "null desEncryptByteArr");
                try {
                    CardDatabase.getInstance().deleteTokens(tokenId);
                }catch (DBNotInitialisedException | SQLException e) {
                    Log2.logMessage("c.c", "exception when deleting card ");
                }
                xorData = null;
            }else {
                Log2.logMessage("c.c", "data block processed");
                xorData = HexUtils.toHex(dataBuffer);
            }
            temp = dataToEncrypt.substring(0, 16);
            dataToEncrypt = dataToEncrypt.substring(16, dataToEncrypt.length());
        }

        keyData=HexUtils.xorHex(xorData,temp);
        processedLuk = DekCipher.prepareKey(luk2);
        Log2.logMessage("c.c", "processing final data block");
        dataBuffer=CryptoTool.tdesEncryptByteArr(HexUtils.hexToBytes(keyData), processedLuk, null);
        // The same deletion happens if the final triple DES step fails; the result then comes from
        // converting a null buffer.
        if(dataBuffer==null) {
            Log2.logMessage("c.c", "null desEncryptByteArr");
            try {
                CardDatabase.getInstance().deleteTokens(tokenId);
            }catch (DBNotInitialisedException | SQLException e) {
                Log2.logMessage("c.c", "exception when deleting card ");
            }
        }
        Log2.logMessage("c.c", "result : "+HexUtils.toHex(dataBuffer));
        return HexUtils.toHex(dataBuffer);
    }




    /**
     * Builds a Transaction only when the app has set a completion notifier, so nothing is built or
     * sent otherwise.
     */
    private static void finaliseReadRecords(TransactionData transaction) {

        if (transaction!= null) {
            if(HceApiService.getInstance().getTransactionCompleteNotifier() != null) {
                HceApiService.getInstance().getTransactionCompleteNotifier().transactionComplete(new Transaction(transaction));
            }
        }
    }

}
