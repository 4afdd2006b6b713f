/*
 * Wraps the ORMLite DAOs of an AndroidDbProvider to store and query cards, tokens, transactions
 * and system parameters. Callers reach it through the static getInstance, which throws
 * DBNotInitialisedException until the shared instance field is set, so that field must be assigned
 * before any static helper here or any SystemParamStore call works. Remaining attempts for a token
 * ID come from purging expired tokens, counting the live ones and subtracting that count from a
 * stored limit. Card lookup by PAN hashes the number and matches the digest as uppercase hex.
 */
package app.db;

import android.content.Context;

import storage.AndroidDbProvider;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.valdenix.hcesdk.api.Transaction;
import com.valdenix.hcesdk.exception.DBNotInitialisedException;
import com.valdenix.hcesdk.orm.database.CardData;
import com.valdenix.hcesdk.orm.database.TokenData;
import com.valdenix.hcesdk.orm.database.TransactionData;

import app.emv.HexUtils;
import app.emv.Log2;

import dek.DekCache;

import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import crypto.HashDigest;

/**
 * Holds the provider whose DAOs every query goes through; the static instance is what getInstance
 * hands out, and clearAllData, getDefaultCard and getRemainingAttempts work through it rather than
 * through this.
 */
public class CardDatabase {
    public AndroidDbProvider provider;
    public static CardDatabase instance;
    /**
     * Empties the token, card, system parameter and transaction tables in that order; a
     * SQLException from any of them ends the method, so later tables, the files and the cache are
     * then left untouched.
     */
    public static void clearAllData(Context context) throws SQLException, DBNotInitialisedException {
        getInstance().provider.getTokenDao().deleteBuilder().delete();
        getInstance().provider.getCardDao().deleteBuilder().delete();
        getInstance().provider.getSystemParamDao().deleteBuilder().delete();
        getInstance().provider.getTransactionDao().deleteBuilder().delete();

        File file = context.getFilesDir();
        // listFiles returns null when the directory cannot be listed, which the else branch only
        // logs.
        File files[] = file.listFiles();

        if (files != null) {
            int i = 0;
            for (i = 0; i < files.length; i++) {
                if (files[i].getName().endsWith("")) {
                    // Each file is handled on its own so one failure does not stop the rest;
                    // File.delete reports failure by returning false, which is not checked.
                    try {
                        Log2.logMessage("", "Deleting : " + files[i].getName());
                        files[i].delete();
                    } catch (Exception e) {
                        Log2.logMessage("", "Exception in deleting : " + files[i].getName());
                    }
                } else {
                    files[i].getName();
                }
            }
        } else {
            Log2.logMessage("", "Null file names");
        }

        // Reached only when all four table deletes succeeded, so the cache is never emptied while
        // table rows remain.
        DekCache.cache.clear();
    }

    /**
     * Returns at most num transactions sorted descending on the order column, each wrapped in a
     * Transaction. If num is zero or less, an empty list comes back without a query. Example: num
     * 5 with 3 stored rows yields those 3.
     */
    public ArrayList<Transaction> getRecentTransactions(int num) throws DBNotInitialisedException, SQLException {
        ArrayList<Transaction> transactions = new ArrayList<>();
        if(num <= 0) {
            return transactions;
        }

        List<TransactionData> results = provider.getTransactionDao().query(
                provider.getTransactionDao().queryBuilder().orderBy("", false).limit((long) num).prepare());
        if (results == null || results.isEmpty()) {
            return transactions;
        }

        for (TransactionData transactionData : results) {
            transactions.add(new Transaction(transactionData));
        }

        return transactions;
    }

    public List<CardData> getAllCards() throws SQLException {
        return provider.getCardDao().queryForAll();
    }

    public void setHelper(AndroidDbProvider provider) {
        this.provider = provider;
    }

    public CardDatabase(AndroidDbProvider provider) {
        setHelper(provider);
    }

    /**
     * A create failure is logged and rethrown, so callers still see it.
     */
    public void insertCard(CardData card) throws SQLException {
        card.getTokenID();
        try {
            provider.getCardDao().create(card);
        }catch (SQLException e){
            e.printStackTrace();
            Log2.logMessage("","Create card exception + "+e.getMessage());
            throw e;
        }
    }

    public void insertToken(TokenData tokenData) throws SQLException {
        // deleteExpiredTokens measures each token's TTL from this creation time, so it must be set
        // on every stored token.
        tokenData.setCreateDT(new Date());
        provider.getTokenDao().create(tokenData);
    }

    /**
     * Writes 1 into one column of every transaction row sharing this record's token ID, not just
     * the passed row; its other fields are not saved.
     */
    public void updateTransaction(TransactionData transactionData) throws SQLException {
        UpdateBuilder<TransactionData, Long> builder = provider.getTransactionDao().updateBuilder();
        builder.updateColumnValue("", 1);
        builder.where().eq("", transactionData.getTokenID());
        builder.update();
    }

    /**
     * Removes matching cards, then matching transactions; tokens stay, as deleteTokens handles
     * them. The card delete is not undone if the transaction delete fails.
     */
    public void deleteByTokenId(String supportedFormat) throws SQLException {
        DeleteBuilder<CardData,Long> del = provider.getCardDao().deleteBuilder();
        del.where().eq("",supportedFormat);
        del.delete();

        DeleteBuilder<TransactionData,Long> del2 = provider.getTransactionDao().deleteBuilder();
        del2.where().eq("",supportedFormat);
        del2.delete();
    }

    /**
     * Returns null when the DEFAULT_CARD parameter is unset or no card matches, and also when
     * either database exception occurs, since both are swallowed.
     */
    public CardData getDefaultCard() {
        CardData defaultCard = null;
        try {
            String defaultToken = SystemParamStore.getInstance().getParamValue("DEFAULT_CARD");
            if (defaultToken == null) {
                defaultToken = null;
            }

            if (defaultToken != null) {
                defaultCard = CardDatabase.getInstance().findCard(defaultToken);
            }

        } catch (DBNotInitialisedException dbNotInitialisedException) {
        } catch (SQLException e) {
        }

        return defaultCard;
    }

    public void deleteTokens(String tokenId) throws SQLException {
        DeleteBuilder<TokenData,Long> del = provider.getTokenDao().deleteBuilder();
        del.where().eq("",tokenId);
        del.delete();
    }

    /**
     * queryForFirst gives the first match, or null when none exists.
     */
    public CardData findCard(String tokenId) throws SQLException {
        PreparedQuery<CardData> cardQuery = provider.getCardDao().queryBuilder().where().eq("", tokenId).prepare();
        return provider.getCardDao().queryForFirst(cardQuery);
    }

    /**
     * Loads every matching token and counts the list; a null result counts as 0.
     */
    public int countTokens(String tokenId) throws SQLException {
        List<TokenData> results = provider.getTokenDao().query(
                provider.getTokenDao().queryBuilder().where().eq("", tokenId).prepare());
        if (results == null) {
            return 0;
        } else {
            return results.size();
        }
    }
    /**
     * Only rows whose filtered column equals 0 are returned, copied into a new ArrayList.
     */
    public ArrayList<TransactionData> getAllTransactions() throws SQLException {
        List<TransactionData> data = (List<TransactionData>)provider.getTransactionDao().query(
                provider.getTransactionDao().queryBuilder().where().eq("",0).prepare());

        return new ArrayList<TransactionData>(data);
    }

    /**
     * Result is the stored limit minus live tokens for this ID, floored at 0. Example: limit "5"
     * with 2 live tokens gives 3. If the purge throws, the count is skipped and found stays 0, so
     * the full limit comes back.
     */
    public int getRemainingAttempts(String tokenId) {
        int found = 0 ;
        try {
            CardDatabase.getInstance().deleteExpiredTokens();
            found = CardDatabase.getInstance().countTokens(tokenId);
        } catch (DBNotInitialisedException e) {
        } catch (SQLException e) {
        }
        try {
            String param = SystemParamStore.getInstance().getParamValue("");
            try {
                // A null or non-numeric value makes parseInt throw, which falls through to the
                // default limit of 3; 4 tokens then give 0.
                return Math.max(Integer.parseInt(param) - found, 0);
            } catch (Exception e) {}

            // Stored limit is missing or not a number
            return Math.max(3 - found, 0);
        } catch (SQLException e) {
            // Failing to read the limit reports zero attempts, unlike a failed count, which
            // reports the full limit.
            Log2.logMessage("", "Failed to get max luk from db");
            return 0;
        } catch (DBNotInitialisedException e) {
            Log2.logMessage("", "Failed to get max luk from db");
            return 0;
        }

    }

    /**
     * A token is deleted when its createDT lies before now minus its TTL. Example: TTL 30, created
     * 45 minutes ago; the cutoff is 30 minutes ago and creation precedes it, so the token goes.
     */
    public void deleteExpiredTokens() throws SQLException {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MMM/yy HH:mm:ss");

        PreparedQuery<TokenData> qFindAll = provider.getTokenDao().queryBuilder().prepare();

        for (TokenData pd : provider.getTokenDao().query(qFindAll)) {

            // TTL is given in minutes
            Date rfDate = new Date(System.currentTimeMillis() - (pd.getTtl() * 60 * 1000));

            if (pd.getCreateDT().before(rfDate)) {
                provider.getTokenDao().delete(pd);
            }

        }
    }

    public TokenData findToken(String tokenId) throws SQLException {
        PreparedQuery<TokenData> query = provider.getTokenDao().queryBuilder().where().eq("", tokenId).prepare();
        return provider.getTokenDao().queryForFirst(query);
    }

    public boolean hasCard(String tokenId) throws SQLException {
        List<CardData> results = provider.getCardDao().query(
                provider.getCardDao().queryBuilder().where().eq("", tokenId).prepare());
        return results != null && results.size() > 0;
    }

    /**
     * Null or blank input returns false without hashing; a query error is logged and also gives
     * false.
     */
    public boolean isPanRegistered(String pan) {
        if (pan == null) {
            Log2.logMessage("", "");
            return false;
        }
        if (pan.trim().isEmpty()) {
            Log2.logMessage("", "empty pan string");
            return false;
        }
        HashDigest sha256Digest = new HashDigest();
        if(pan.length()%2 == 1)
            pan += "";
        byte[] panBytes = HexUtils.hexToBytes(pan);
        // The output buffer is sized by the digest itself before doFinal writes into it.
        byte[] digestBytes = new byte[sha256Digest.getDigestSize()];
        sha256Digest.update(panBytes, 0, panBytes.length);
        sha256Digest.doFinal(digestBytes, 0);
        String hexPan = HexUtils.toHex(digestBytes).toUpperCase();
        Log2.logMessage("", hexPan + "");
        CardData result = null;
        try {
            result = provider.getCardDao().queryForFirst(
                    provider.getCardDao().queryBuilder().where().eq("", hexPan).prepare());
        } catch (Exception e) {
            Log2.logMessage("", "Error in db exception");
        }
        return result != null;
    }

    /**
     * Throws instead of creating an instance, as only a provider can build one.
     */
    public static CardDatabase getInstance() throws DBNotInitialisedException {
        if(instance == null)
            throw new DBNotInitialisedException();
        return instance;
    }

}
