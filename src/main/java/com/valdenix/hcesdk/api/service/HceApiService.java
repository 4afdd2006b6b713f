/*
 * Serves as a single process-wide entry point to a host card emulation SDK. initialize opens the
 * card database, creates the one shared instance, writes fixed connection and public-key settings
 * into ConfigService, and prepares the host adaptor, the device service and DekCipher. Card and
 * token queries are forwarded to CardService, and each network operation starts a background task
 * that reports back through a StatusCallback. Contactless commands go to APDUProcessor.
 * doOnlineTransaction builds an online authorization response itself from a stored card, a token
 * record that is deleted after use, and terminal data.
 */
package com.valdenix.hcesdk.api.service;

import android.content.Context;
import android.graphics.drawable.Drawable;

import storage.AndroidDbProvider;

import com.valdenix.hcesdk.apdu.APDUProcessor;
import com.valdenix.hcesdk.apdu.CUP_GPO;
import com.valdenix.hcesdk.apdu.TransactionContext;
import com.valdenix.hcesdk.api.CDCVMResult;
import com.valdenix.hcesdk.api.Card;
import com.valdenix.hcesdk.api.ChekcLUKResult;
import com.valdenix.hcesdk.api.IssuerTransaction;
import com.valdenix.hcesdk.api.Token;
import com.valdenix.hcesdk.api.TokenState;
import com.valdenix.hcesdk.api.Transaction;
import com.valdenix.hcesdk.api.listeners.CDCVMNotifier;
import com.valdenix.hcesdk.api.listeners.CardImageNotifier;
import com.valdenix.hcesdk.api.listeners.CardStatusNotifier;
import com.valdenix.hcesdk.api.listeners.MppCallback;
import com.valdenix.hcesdk.api.listeners.TransactionCompleteNotifier;
import com.valdenix.hcesdk.callback.StatusCallback;
import com.valdenix.hcesdk.exception.ApduProcessingException;
import com.valdenix.hcesdk.exception.DBNotInitialisedException;
import com.valdenix.hcesdk.exception.NoActiveCardException;
import com.valdenix.hcesdk.exception.NoCardException;
import com.valdenix.hcesdk.exception.NoMoreTokenException;
import com.valdenix.hcesdk.exception.ServiceNotInitializedException;
import com.valdenix.hcesdk.mpp.DeviceService;
import com.valdenix.hcesdk.mpp.MppHostAdaptor;
import com.valdenix.hcesdk.mpp.MppService;
import com.valdenix.hcesdk.mpp.comm.message.TokenKeyType;
import com.valdenix.hcesdk.mpp.tasks.CardProvisionTask;
import com.valdenix.hcesdk.mpp.tasks.GetSDKPropertiesTask;
import com.valdenix.hcesdk.mpp.tasks.LifecycleQueryTask;
import com.valdenix.hcesdk.mpp.tasks.LocalReplenishTokenLUK;
import com.valdenix.hcesdk.mpp.tasks.TransactionDownloadTask;
import com.valdenix.hcesdk.mpp.tasks.TransactionUploadTask;
import com.valdenix.hcesdk.orm.database.CardData;
import com.valdenix.hcesdk.orm.database.TransactionData;

import app.db.CardDatabase;

import crypto.DekCipher;

import app.emv.HexUtils;
import app.emv.Log2;
import app.emv.Tlv;
import app.emv.EmvTag;

import shared.InstanceHolder;

import java.io.ByteArrayInputStream;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * getInstance returns null until initialize has run, because SINGLETON is assigned only there;
 * instance methods that call getInstance() depend on that order.
 */
public class HceApiService {

    /**
     * Public and mutable. It is set once by initialize when null, and later initialize calls reuse
     * the existing object, so the context passed to those calls is not stored.
     */
    public static HceApiService SINGLETON = null;

    public static final String SDK_VERSION = "2.04";
    public static String getSDKVersion(){
        return SDK_VERSION;
    }


    public static final String LOGTAG = com.valdenix.hcesdk.api.service.HceApiService.class.getName();
    /**
     * Stays null when built through initialize; isDirectConnectionToMAP reports true until
     * setMppCallback supplies a value.
     */
    private MppCallback mppCallback;
    private TransactionCompleteNotifier transactionCompleteNotifier;
    private CDCVMNotifier cdcvmNotifier;
    private CardStatusNotifier cardStatusNotifier;
    private CardImageNotifier cardImageNotifier;

    private Drawable defaultImage;
    public Context context;


    public CardService cardService;
    public DeviceService deviceService;
    public ConfigService configService;

    /**
     * Private, so initialize is the only way to build an instance. CardService and ConfigService
     * are initialized here with the same context that is kept in the context field.
     */
    private HceApiService(Context context,MppCallback mppCallback,Drawable image){
        this.cardService = CardService.initialize(context);
        this.deviceService  = new DeviceService();
        this.configService = ConfigService.initialize(context);
        this.setDefaultImage(image);
        this.mppCallback = mppCallback;
        this.context = context;
    }
    public static HceApiService getInstance(){

        return SINGLETON;
    }

    /**
     * The steps run in a fixed order: the database first, then the singleton, then config values,
     * then the adaptor, device service and cipher. Every step except the singleton creation runs
     * on every call, so the deviceId from the most recent call becomes the wallet ID.
     */
    public static HceApiService initialize(Context context, String deviceId){

        // Created only when absent, so a repeated initialize keeps the existing database object
        // and its provider.
        if(CardDatabase.instance == null)
            CardDatabase.instance = new CardDatabase(new AndroidDbProvider(context));

        if(SINGLETON == null){

            SINGLETON = new com.valdenix.hcesdk.api.service.HceApiService(context,null,null);

        }

        // All setters share one try block, so if one throws ServiceNotInitializedException, the
        // rest are skipped. The error is only logged, and the adaptor, device and cipher setup
        // below still run.
        try {
            ConfigService.getInstance().setHostUrl("");
            ConfigService.getInstance().settWalletID(deviceId);
            ConfigService.getInstance().setRequesterID("");
            ConfigService.getInstance().setRequestKey("");
            ConfigService.getInstance().setPublicKeyExponent("03");
            ConfigService.getInstance().setPublicKeyID("1");
            ConfigService.getInstance().setPublicKeyModulue("C41597D73C2E515002CA0EAECE852E9957914609788CC1B92BA0195CE2B61B525E0B0D6F6E996D6756427752B44074C1A4496F26232E4DCBF2F4B4F4102442609BEE0AC032B9C34A6C2A3A6F774BA944DBD21E714554171656063A5D4EBDB8104D00962FCD6B9613362917518FCC9852D8E93A4B1B7A727C23B4E17182846727");
        } catch (ServiceNotInitializedException e) {
            Log2.logMessage(LOGTAG, "Error setting the host URL");

        }



        // Runs after the configuration values are written. The adaptor gets a null second argument
        // here.
        MppHostAdaptor.getMppHostAdaptor().init(context, null);
        DeviceService.getDeviceService().init(context);
        // Also called by resetDB after the data is cleared, so the cipher is initialized again
        // against the emptied database.
        DekCipher.initialize();

       return SINGLETON;

    }

    /**
     * If clearAllData throws, control jumps to the catch, so DekCipher.initialize is skipped.
     * Errors are only logged and never reach the caller.
     */
    public static void resetDB(Context context) {
        try {
            CardDatabase.clearAllData(context);
            DekCipher.initialize();
        } catch (DBNotInitialisedException e) {
            Log2.logMessage(LOGTAG, "DB not initialised");
        } catch (SQLException e) {
            Log2.logMessage(LOGTAG, "SQL Exception");
        }
    }


   /**
    * Returns immediately after starting the task; the outcome arrives later through
    * responseListener.
    */
   public void cardProvision(String pushTPAN, StatusCallback<String, String> responseListener){

       new CardProvisionTask(pushTPAN, responseListener).execute();

   }

   /**
    * Asynchronous; the token state found by the task is delivered to the callback, not returned.
    */
   public void lifecycleQuery(String initiallyRegisterdDeviceId, String tokenId, StatusCallback<TokenState, String> callback){

       new LifecycleQueryTask(initiallyRegisterdDeviceId, tokenId, callback).execute();
   }


    /**
     * Unlike most methods here, this one lets database, processing and token exceptions reach the
     * caller. cdcvmResult is passed through unchanged.
     */
    public byte[] processApdu(byte[] commandApdu, CDCVMResult cdcvmResult) throws DBNotInitialisedException, SQLException, ApduProcessingException, NoMoreTokenException, NoActiveCardException {

        return APDUProcessor.processCommand(commandApdu, cdcvmResult);
    }


    /**
     * Starts a background task that uploads the stored transactions.
     */
    public void uploadTransaction(StatusCallback<Integer, String> callback)
    {
        new TransactionUploadTask(callback).execute();
    }


    /**
     * Starts a background task that downloads transactions; the result is passed to the callback.
     * @param initiallyRegisteredDeviceId
     */
    public void downloadTransaction(String initiallyRegisteredDeviceId, StatusCallback<IssuerTransaction, String> callback){

        new TransactionDownloadTask(initiallyRegisteredDeviceId, callback).execute();
    }


    /**
     * Filtering by state is done by CardService; getAllTokens below returns tokens without that
     * filter.
     */
    public List<Token> getAllActiveTokens() {
        return cardService.getAllActiveTokens();
    }

    public List<Token> getAllTokens() {
        return cardService.getAllTokens();
    }



    /**
     * NoCardException from CardService propagates to the caller unchanged.
     */
    public ChekcLUKResult tokenValidForProcessing(Token token) throws NoCardException{
        ChekcLUKResult chekcLUKResult  =  cardService.tokenValidForProcessing(token);
        return chekcLUKResult;
    }



    public Token getDefaultToken() throws NoCardException{
       return cardService.getDefaultToken();
    }

    /**
     * The three checked exceptions all come from CardService, which decides whether the token may
     * become the default.
     */
    public void setDefaultoken(Token token) throws NoMoreTokenException, NoActiveCardException, NoCardException {
        cardService.setDefaultoken(token);
    }


    /**
     * Static so it can run without an instance. A missing card only logs. DELETED removes the card
     * row and then its tokens. ACTIVE and SUSPENDED change the state and persist it. Any other
     * state logs and still writes the card back unchanged. SQL and database errors print a stack
     * trace and return normally, so callers cannot tell that the update failed.
     */
    public static void localLifecycleManagement(String tokenID, TokenState tokenState){

        try {

            CardData card = CardDatabase.getInstance().findCard(tokenID);
            if (card != null) {
                if (tokenState == TokenState.DELETED) {
                    // delete the card + tokens
                    CardDatabase.getInstance().deleteByTokenId(tokenID);
                    CardDatabase.getInstance().deleteTokens(tokenID);
                } else {
                    if (tokenState == TokenState.ACTIVE) {
                        card.setTokenState(TokenState.ACTIVE);
                    } else if (tokenState == TokenState.SUSPENDED) {
                        card.setTokenState(TokenState.SUSPENDED);
                    } else {
                        Log2.logMessage(LOGTAG, "unknown token state");
                    }
                    // Runs for every non-deleted state, including unknown ones, so the row is
                    // rewritten even when nothing changed.
                    CardDatabase.getInstance().provider.getCardDao().update(card);
                }

            } else {
                Log2.logMessage(LOGTAG, "cannot find token data to update state");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DBNotInitialisedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Instance wrapper over the static method, with the same silent handling of errors.
     */
    public void lifecycleManagement(String tokenID, TokenState tokenState){
       localLifecycleManagement(tokenID, tokenState);
    }





    /**
     * Returns the active cards, or null if the database cannot be read.
     * @return
     */
    public List<Card> getAllActiveCards() {

		// Only cards whose state is exactly ACTIVE are copied into Card objects. If getAllCards
		// returns null or no card is active, the result is an empty list. null is returned only
		// after an exception. For example, with three stored cards of which one is SUSPENDED, two
		// Cards come back.
		ArrayList<Card> cards = new ArrayList<Card>();

		try {
			List<CardData> cardDatas = CardDatabase.getInstance().getAllCards();
			if(cardDatas != null) {
				for(CardData cardData : cardDatas) {
					if (cardData.getTokenState() == TokenState.ACTIVE){
						cards.add(new Card(cardData.getPan(), cardData.getBankName(), cardData.getCardType(), cardData.getInstNumber()));

					}

				}
			}
			return cards;
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBNotInitialisedException e) {
			e.printStackTrace();
		}
        Log2.logMessage(LOGTAG, "No cards to return");

		return null;
	}


    public void getSDKProperties(StatusCallback<String, String> responseListener){

        new GetSDKPropertiesTask(responseListener).execute();
    }


    /**
     * Returns at most noOfTransactions recent entries as chosen by CardDatabase. Both exceptions
     * are logged and turned into a null result.
     */
    public ArrayList<Transaction> getAllTransactions(int noOfTransactions) {
        try {
            return CardDatabase.getInstance().getRecentTransactions(noOfTransactions);
        } catch (DBNotInitialisedException e) {
            Log2.logMessage(LOGTAG, "DB not initialised");
        } catch (SQLException e) {
            Log2.logMessage(LOGTAG, "SQL Exception");
        }
        return null;

    }



    /**
     * Asynchronous; keyList is passed to the task as given, and the result code arrives through
     * responseListener.
     */
    public void replenishTokenLUK(String tokenID, List<TokenKeyType> keyList, StatusCallback<Integer, String> responseListener) {
        new LocalReplenishTokenLUK(tokenID, keyList, responseListener).execute();
    }

    public void doHouseKeeping(){
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return this.context;
    }

    public ConfigService getConfigService() {
        return this.configService;
    }


    /**
     * True exactly when no MppCallback is set, which is always the case right after initialize.
     */
    public boolean isDirectConnectionToMAP(){

        if(mppCallback==null){
            return true;
        }else{
            return false;
        }

    }

    /**
     * Forwards the channel number to APDUProcessor without checking it.
     */
    public void deactivate(int channel){
        APDUProcessor.deactivate(channel);
    }


    /**
     * Returns a hex string of encoded TLVs, or null at the first failed check, each failure
     * logged. The checks are: the active card, the nine terminal tags, the token record, the
     * profile tags, the derivation data and both keys. Once all checks pass, failures to save the
     * transaction or delete the token are only logged, and the string is still returned.
     */
    public String doOnlineTransaction(String tokenID, String tlvData){


        // Filled only after the response is fully built, so an early return never saves a partial
        // record.
        TransactionData transaction_data = new TransactionData();
        String encTlvData = null;
        if (InstanceHolder.instance == null) { InstanceHolder.instance = new InstanceHolder(); }

        // get card data
        CardData cardDate = null;

        if (tokenID == null) {
            Log2.logMessage("a.a","Null pan in do online transaction");
        } else {
            try {
                List<CardData> cards = CardDatabase.getInstance().getAllCards();
                for (CardData card : cards) {
                    card.getTokenID();
                    card.getTokenState().toString();
                    // The match ignores case, and the first matching card wins. Any exception
                    // while reading the cards leaves cardDate null, which ends in the "Failed to
                    // get card" return.
                    if (card.getTokenID().equalsIgnoreCase(tokenID)) {
                        cardDate = card;
                        break;
                    }
                }
                if (cardDate == null) {
                    Log2.logMessage("a.a","No card data found for tokenID:" + tokenID);
                }
            } catch (Exception e) {
                Log2.logException("a.a","Exception in get card given tokenID", e);
            }
            // A card that is found but not ACTIVE, for example a SUSPENDED one, is treated as not
            // found.
            if (cardDate != null && cardDate.getTokenState() != TokenState.ACTIVE) {
                Log2.logMessage("a.a","selected card for online transaction is not active");
                cardDate = null;
            }
        }
        if (cardDate == null) {
            Log2.logMessage("a.a","Failed to get card");
            return null;
        }
        // tlvData is parsed into a map keyed by EmvTag; a required tag that is absent from the
        // parsed input shows up as null below.
        HashMap<EmvTag, Tlv> tagInfo = new HashMap<EmvTag, Tlv>();
        TransactionContext.parseTLV(tagInfo, tlvData);

        // Nine terminal tags are required. The else-if chain logs only the first one missing and
        // stops there.
        if (tagInfo.get(EmvTag.TERMINAL_TRANSACTION_QUALIFIERS) == null) {
            Log2.logMessage("a.a", "missing terminal transaction qualifiers in online transaction");
            tagInfo = null;
        } else if (tagInfo.get(EmvTag.AMOUNT_AUTHORISED) == null) {
            Log2.logMessage("a.a", "missing amount authorised in online transaction");
            tagInfo = null;
        } else if (tagInfo.get(EmvTag.AMOUNT_OTHER) == null) {
            Log2.logMessage("a.a", "missing amount other in online transaction");
            tagInfo = null;
        } else if (tagInfo.get(EmvTag.TERMINAL_COUNTRY_CODE) == null) {
            Log2.logMessage("a.a", "missing terminal country code in online transaction");
            tagInfo = null;
        } else if (tagInfo.get(EmvTag.TERMINAL_VERIFICATION_RESULTS) == null) {
            Log2.logMessage("a.a", "missing terminal verification results in online transaction");
            tagInfo = null;
        } else if (tagInfo.get(EmvTag.TRANSACTION_CURRENCY_CODE) == null) {
            Log2.logMessage("a.a", "missing transaction currency code in online transaction");
            tagInfo = null;
        } else if (tagInfo.get(EmvTag.TRANSACTION_DATE) == null) {
            Log2.logMessage("a.a", "missing transaction date in online transaction");
            tagInfo = null;
        } else if (tagInfo.get(EmvTag.TRANSACTION_TYPE) == null) {
            Log2.logMessage("a.a", "missing transaction type in online transaction");
            tagInfo = null;
        } else if (tagInfo.get(EmvTag.UNPREDICTABLE_NUMBER) == null) {
            Log2.logMessage("a.a", "missing unpredicatable number in online transaction");
            tagInfo = null;
        }

        if (tagInfo == null) {
            Log2.logMessage("a.a", "Failed to validate/parse tagInfo");
            return null;
        }

        // Built from the stored card. A null token record means no key set is left for this card,
        // so no cryptogram can be made.
        TransactionContext context = null;
        try {
            context = new TransactionContext(cardDate);
        } catch (Exception e) {
            Log2.logException("a.a", "error in transaction context", e);
            return null;
        }
        if (context.getTokenData() == null) {
            Log2.logMessage("a.a", "No more token luk");
            HceApiService.getInstance().doHouseKeeping();
            return null;
        }

        // The terminal values are added after the card profile data, under their own tags, so the
        // amount, date and other reads below take them from this map.
        for (Tlv tlv : tagInfo.values()) {
            context.getTlvs().put(tlv.tag, tlv);
        }

        // AIP, track 2 and PAN sequence number must come from the card profile. Each is required
        // in the output built below.
        if (context.getTlvs().get(EmvTag.APPLICATION_INTERCHANGE_PROFILE) == null) {
            Log2.logMessage("a.a", "Missing AIP, check card profile");
            return null;
        }

        if (context.getTlvs().get(EmvTag.TRACK2_EQUIVALENT_DATA) == null) {
            Log2.logMessage("a.a", "Missing track 2 equivalent data, check card profile");
            return null;
        }

        if (context.getTlvs().get(EmvTag.PRIMARY_ACCOUN_NUMBER_SEQUENCE) == null) {
            Log2.logMessage("a.a", "Missing pan sequence number, check card profile");
            return null;
        }

        // All five are written unconditionally at the end of the response, so any one missing
        // aborts the method.
        if (context.getTlvs().get(EmvTag.PDOL) == null || context.getTlvs().get(EmvTag.PRIMARY_ACCOUNT_NUMBER) == null
                || context.getTlvs().get(EmvTag.APPLICATION_EXPIRATION_DATE) == null
                || context.getTlvs().get(EmvTag.CDOL1) == null || context.getTlvs().get(EmvTag.CDOL2) == null) {
            Log2.logMessage("a.a", "Missing PDOL, PAN, expiry date or CDOL, check card profile");
            return null;
        }


        // application transaction counter of the token in use
        Tlv atc = new Tlv();
        // The counter comes from the token record as hex and is placed in the map, so the
        // cryptogram input and the output both use the token's counter.
        atc.tag = EmvTag.APPLICATION_TRANSACTION_COUNTER;
        atc.value = HexUtils.hexToBytes(context.getTokenData().getAtc());
        context.getTlvs().put(atc.tag, atc);

        if (context.getTlvs().get(EmvTag.DOMAIN_KEY_INDEX) == null) {
            Log2.logMessage("a.a", "Missing domain key index");
            return null;
        }

        if (context.getTlvs().get(EmvTag.CRYPTOGRAM_VERSION_NO) == null) {
            Log2.logMessage("a.a", "Missing cvn version");
            return null;
        }
        // Must be exactly 16 hex characters, which is 8 bytes. It becomes the tail of the second
        // issuer data part.
        String _8BytesDerivationData = context.getTokenData().getDerivationData();
        if (_8BytesDerivationData == null) {
            Log2.logMessage("a.a", "Missing deriviation data");
            return null;
        }

        if (_8BytesDerivationData.length() != 16) {
            Log2.logMessage("a.a", "Derivation data must be of size 8 bytes : " + _8BytesDerivationData);
            return null;
        }

        // Only a wallet ID of exactly 8 hex characters (4 bytes) is added as a tag. A null or
        // wrong-length ID leaves walletIdTlv null, and "00000000" is used in its place below.
        String walletId = MppService.getMppService().getWalletID();
        Tlv walletIdTlv = null;
        if (walletId != null) {
            if (walletId.length() == 8) {
                walletIdTlv = new Tlv();
                walletIdTlv.tag = EmvTag.DIGITAL_WALLET_PROVIDER_ID;
                walletIdTlv.value = HexUtils.hexToBytes(walletId);
                context.getTlvs().put(walletIdTlv.tag, walletIdTlv);
            } else {
                Log2.logMessage("a.a", "Wallet ID must be 8 digits long");
                walletIdTlv = null;
            }
        }

        // issuer application data: two length-prefixed parts
        String ai1 = context.getTlvs().get(EmvTag.DOMAIN_KEY_INDEX).getValueHex()
                + context.getTlvs().get(EmvTag.CRYPTOGRAM_VERSION_NO).getValueHex()
                + "03" + "20" + "00" + "00" + "01";
        // Each part is prefixed by its own byte count as two hex digits. With a 1-byte key index
        // and a 1-byte version, ai1 is 2+2+10 = 14 hex characters, which is 7 bytes, so the prefix
        // is "07".
        ai1 = String.format("%02x", ai1.length() / 2) + ai1;

        // "A1" plus 8 wallet characters plus 16 derivation characters gives 26 characters, which
        // is 13 bytes, so the prefix is "0d". Together with the example above, aii is 8 + 14 = 22
        // bytes.
        String ai2 = "A1" + (walletIdTlv == null ? "00000000" : walletIdTlv.getValueHex()) + _8BytesDerivationData;
        ai2 = String.format("%02x", ai2.length() / 2) + ai2;

        byte[] aii = HexUtils.hexToBytes(ai1 + ai2);

        // input data for the application cryptogram
        String cac = context.getTlvs().get(EmvTag.AMOUNT_AUTHORISED).getValueHex()
                + context.getTlvs().get(EmvTag.AMOUNT_OTHER).getValueHex()
                + context.getTlvs().get(EmvTag.TERMINAL_COUNTRY_CODE).getValueHex()
                + context.getTlvs().get(EmvTag.TERMINAL_VERIFICATION_RESULTS).getValueHex()
                + context.getTlvs().get(EmvTag.TRANSACTION_CURRENCY_CODE).getValueHex()
                + context.getTlvs().get(EmvTag.TRANSACTION_DATE).getValueHex()
                + context.getTlvs().get(EmvTag.TRANSACTION_TYPE).getValueHex()
                + context.getTlvs().get(EmvTag.UNPREDICTABLE_NUMBER).getValueHex()
                + context.getTlvs().get(EmvTag.APPLICATION_INTERCHANGE_PROFILE).getValueHex()
                + context.getTlvs().get(EmvTag.APPLICATION_TRANSACTION_COUNTER).getValueHex()
                + "03" + "20" + "00" + "00";

        // Fixed cryptogram information data. It is sent as tag 9F27 and stored with the
        // transaction.
        String cid = "80";

        String luk1 = null;
        String luk2 = null;

        // Both encrypted keys must be present before decryption is attempted; either missing ends
        // the method.
        if (context.getTokenData().getLuk() == null) {
            Log2.logMessage("a.a", "no luk bangcle");
            return null;
        }

        if (context.getTokenData().getLuk2() == null) {
            Log2.logMessage("a.a", "no luk bangle2");
            return null;
        }



        // decrypt the luks
        try {
            // If either decrypt throws, the exception is only logged and the key stays null, which
            // the two checks below turn into a null return. If the first decrypt throws, the
            // second never runs.
            luk1 = DekCipher.decrypt(context.getTokenData().getLuk());
            luk2 = DekCipher.decrypt(context.getTokenData().getLuk2());

        } catch (DBNotInitialisedException e) {
            Log2.logMessage("a.a", "Error in decrypting luk");
        } catch (SQLException e) {
            Log2.logMessage("a.a", "Error in decrypting luk");

        }



        if(luk1==null){
            Log2.logMessage("a.a","Null luk");
            return null;
        }

        if(luk2==null){
            Log2.logMessage("a.a","Null luk2");
            return null;
        }

        // The input string, both plain keys and the token ID go to CUP_GPO. The returned hex is
        // wrapped as tag 9F26 with length 8.
        String ac = CUP_GPO.computeAC(cac, luk1, luk2, context.getTokenData().getTokenID());
        Tlv acTlv = Tlv.create("9F26", 8, new ByteArrayInputStream(HexUtils.hexToBytes(ac)));

        // Output order: AIP, ATC and track 2, then 9F10, 9F26, the optional tags, 9F27, and
        // finally PDOL, PAN, expiry, CDOL1 and CDOL2.
        StringBuffer sb = new StringBuffer();
        sb.append(context.getTlvs().get(EmvTag.APPLICATION_INTERCHANGE_PROFILE).encode());
        sb.append(context.getTlvs().get(EmvTag.APPLICATION_TRANSACTION_COUNTER).encode());
        sb.append(context.getTlvs().get(EmvTag.TRACK2_EQUIVALENT_DATA).encode());

        // 9F10 with a long-form length prefix when longer than 127 bytes
        int length = aii.length;
        int lengthBytes = 0;
        // Lengths up to 127 use no prefix. 128–255 use "81", and larger lengths use a 2- or 3-byte
        // marker. With the 22-byte example, lengthBytes stays 0 and Integer.toHexString(22) is
        // "16".
        if (length > 127) {
            if (length <= 255) {
                lengthBytes = 1;
            } else if (length <= 65535) {
                lengthBytes = 2;
            } else if (length <= 1677715) {
                lengthBytes = 3;
            }
        }
        String lengthPrefix;
        switch (lengthBytes) {
            case 1: lengthPrefix = "81"; break;
            case 2: lengthPrefix = "82"; break;
            case 3: lengthPrefix = "83"; break;
            case 4: lengthPrefix = "84"; break;
            default: lengthPrefix = ""; break;
        }
        sb.append("9F10" + lengthPrefix + Tlv.formatHexLength(Integer.toHexString(length)) + HexUtils.toHex(aii));

        sb.append(acTlv.encode());
        // Each optional tag is written only if present. The PAN sequence number was already
        // required above, so in practice it is always written.
        if(context.getTlvs().get(EmvTag.PRODUCT_IDENTIFICATION)!=null){ sb.append(context.getTlvs().get(EmvTag.PRODUCT_IDENTIFICATION).encode()); }
         if(context.getTlvs().get(EmvTag.PRIMARY_ACCOUN_NUMBER_SEQUENCE)!=null){ sb.append(context.getTlvs().get(EmvTag.PRIMARY_ACCOUN_NUMBER_SEQUENCE).encode()); }
         if(context.getTlvs().get(EmvTag.OFFLINE_PURCHASE_AMOUNT_AVAILABLE)!=null){ sb.append(context.getTlvs().get(EmvTag.OFFLINE_PURCHASE_AMOUNT_AVAILABLE).encode()); }
        if(context.getTlvs().get(EmvTag.CARDHOLDER_NAME)!=null){  sb.append(context.getTlvs().get(EmvTag.CARDHOLDER_NAME).encode());}
        Tlv cidTlv = Tlv.create("9F27", 1, new ByteArrayInputStream(HexUtils.hexToBytes(cid)));
        sb.append(cidTlv.encode());
        sb.append(context.getTlvs().get(EmvTag.PDOL).encode());
        sb.append(context.getTlvs().get(EmvTag.PRIMARY_ACCOUNT_NUMBER).encode());
        sb.append(context.getTlvs().get(EmvTag.APPLICATION_EXPIRATION_DATE).encode());
        sb.append(context.getTlvs().get(EmvTag.CDOL1).encode());
        sb.append(context.getTlvs().get(EmvTag.CDOL2).encode());

        CardDatabase cardDatabase;
        SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");

        // The stored date-time is the transaction date value followed by the local time in HHmmss,
        // for example the date digits then 143005.
        transaction_data.setDateTime(context.getTlvs().get(EmvTag.TRANSACTION_DATE).getValueHex() + sdf.format(new Date()));
        transaction_data.setTokenID(context.getCardData().getTokenID());
        transaction_data.setAtc(atc.getValueHex());
        transaction_data.setCryptogram(acTlv.getValueHex());
        transaction_data.setCryptogramInformationData(cidTlv.getValueHex());
        // The amount's hex is read as a decimal number, so a value of 000000001250 is stored as
        // 1250. Non-digit characters would throw NumberFormatException out of this method.
        transaction_data.setAmount(Long.parseLong(context.getTlvs().get(EmvTag.AMOUNT_AUTHORISED).getValueHex()));
        transaction_data.setCurrencyCode(context.getTlvs().get(EmvTag.TRANSACTION_CURRENCY_CODE).getValueHex());
        transaction_data.setUnpredictableNumber(context.getTlvs().get(EmvTag.UNPREDICTABLE_NUMBER).getValueHex());
        transaction_data.setMaskedRealPan(context.getCardData().getMaskedRealPan());
        transaction_data.setMaskedTokenPan(context.getCardData().getMaskedTokenPan());
        // Matches the fixed bytes 03 20 00 00 appended to the cryptogram input above.
        transaction_data.setCvr("03200000");

        transaction_data.setPanSeq(context.getTlvs().get(EmvTag.PRIMARY_ACCOUN_NUMBER_SEQUENCE).getValueHex());
        transaction_data.setTransType(context.getTlvs().get(EmvTag.TRANSACTION_TYPE).getValueHex());

        // write to database
        try {
            // A failed save is logged and the method continues, so the response can be returned
            // even when no transaction record was written.
            cardDatabase = CardDatabase.getInstance();
            cardDatabase.provider.getTransactionDao().create(transaction_data);

        } catch (DBNotInitialisedException e) {
            e.printStackTrace();
            Log2.logMessage("a.a", "Exception in saving transaction data 1");
        } catch (SQLException e) {
            e.printStackTrace();
            Log2.logMessage("a.a", "Exception in saving transaction data 2");
        }



        // Runs even when the save failed, so the token record is used up whenever a response is
        // built.
        try {
            // delete after use
            context.deleteTokenFromDB();
        } catch (DBNotInitialisedException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }


        HceApiService.getInstance().doHouseKeeping();
        Log2.logMessage("a.a", "processOnlineTransaction end");


        // A hex string of concatenated TLV encodings, in the order described above.
        encTlvData = sb.toString();

        return encTlvData;
    }

    /**
     * None of the notifiers is invoked in this class; they are stored so other code can read them
     * through the getters.
     */
    public void setTransactionCompleteNotifier(TransactionCompleteNotifier transactionCompleteNotifier) {
        this.transactionCompleteNotifier = transactionCompleteNotifier;
    }

    public TransactionCompleteNotifier getTransactionCompleteNotifier() {
        return transactionCompleteNotifier;
    }

    public void setCardStatusNotifier(CardStatusNotifier cardStatusNotifier) {

        this.cardStatusNotifier = cardStatusNotifier;
    }

    public CardStatusNotifier getCardStatusNotifier() {
        return cardStatusNotifier;
    }

    public void setCardImageNotifier(CardImageNotifier cardImageNotifier) {
        this.cardImageNotifier = cardImageNotifier;
    }

    public CardImageNotifier getCardImageNotifier() {
        return cardImageNotifier;
    }

    public void setCdcvmNotifier(CDCVMNotifier cdcvmNotifier) {
        this.cdcvmNotifier = cdcvmNotifier;
    }

    public CDCVMNotifier getCdcvmNotifier() {
        return cdcvmNotifier;
    }



    /**
     * Set to null by the constructor when the instance is built through initialize.
     */
    public void setDefaultImage(Drawable defaultImage) {
        this.defaultImage = defaultImage;
    }

    public Drawable getDefaultImage() {
        return defaultImage;
    }
    public CardService getCardService() { return cardService; }

    public void setMppCallback(MppCallback mppCallback) { this.mppCallback = mppCallback; }

    public MppCallback getMppCallback() { return mppCallback; }

}
