package com.valdenix.hcesdk.orm.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * One limited-use key (LUK) of a token, used up by one transaction. The two key parts are kept
 * encrypted by DekCipher; the row expires ttl minutes after createDT.
 */
@DatabaseTable(tableName = "token_data")
public class TokenData {

    @DatabaseField(generatedId = true)
    private Long id;

    @DatabaseField(index = true)
    private String tokenID;

    @DatabaseField
    private String derivationData;

    @DatabaseField
    private int ttl;

    @DatabaseField
    private String atc;

    @DatabaseField
    private String luk;

    @DatabaseField
    private String luk2;

    @DatabaseField(dataType = DataType.DATE_LONG)
    private Date createDT;

    public TokenData() {
    }

    public String getTokenID() {
        return tokenID;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public String getDerivationData() {
        return derivationData;
    }

    public void setDerivationData(String derivationData) {
        this.derivationData = derivationData;
    }

    /**
     * Time to live in minutes.
     */
    public int getTtl() {
        return ttl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public String getAtc() {
        return atc;
    }

    public void setAtc(String atc) {
        this.atc = atc;
    }

    public String getLuk() {
        return luk;
    }

    public void setLuk(String luk) {
        this.luk = luk;
    }

    public String getLuk2() {
        return luk2;
    }

    public void setLuk2(String luk2) {
        this.luk2 = luk2;
    }

    public Date getCreateDT() {
        return createDT;
    }

    public void setCreateDT(Date createDT) {
        this.createDT = createDT;
    }
}
