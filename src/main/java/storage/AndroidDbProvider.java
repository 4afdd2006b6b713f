package storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.valdenix.hcesdk.orm.database.CardData;
import com.valdenix.hcesdk.orm.database.SystemParamData;
import com.valdenix.hcesdk.orm.database.TokenData;
import com.valdenix.hcesdk.orm.database.TransactionData;

import java.sql.SQLException;

/**
 * The HCE SDK's SQLite database: cards, their limited-use keys, transactions and system
 * parameters, one table each.
 */
public class AndroidDbProvider extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "hcesdk.db";
    private static final int DATABASE_VERSION = 1;

    private static final Class<?>[] TABLES = {
            CardData.class, TokenData.class, TransactionData.class, SystemParamData.class};

    public AndroidDbProvider(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot create the HCE tables", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // only version 1 exists so far
    }

    public Dao<CardData, Long> getCardDao() throws SQLException {
        return getDao(CardData.class);
    }

    public Dao<TokenData, Long> getTokenDao() throws SQLException {
        return getDao(TokenData.class);
    }

    public Dao<TransactionData, Long> getTransactionDao() throws SQLException {
        return getDao(TransactionData.class);
    }

    public Dao<SystemParamData, Long> getSystemParamDao() throws SQLException {
        return getDao(SystemParamData.class);
    }
}
