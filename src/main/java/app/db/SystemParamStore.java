/*
 * Stores named string parameters as SystemParamData rows through the system parameter DAO of the
 * shared CardDatabase, so CardDatabase.getInstance must succeed before any read or write. Reads
 * return the value of the first row matching an ID, or null. Writes fetch that row, change or
 * create it, then save it with createOrUpdate, keeping one row per ID while all writes go through
 * here.
 */
package app.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.valdenix.hcesdk.exception.DBNotInitialisedException;
import com.valdenix.hcesdk.orm.database.SystemParamData;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads and writes system parameters stored in the database
 *
 */
public class SystemParamStore {
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("", Locale.US);
	public static SystemParamStore instance;

	/**
	 * Created on first call; the class keeps no per-instance fields, so every call relies only on
	 * the shared CardDatabase.
	 */
	public static SystemParamStore getInstance() {
		if (instance == null)
			instance = new SystemParamStore();
		return instance;
	}

	public final String getParamValue(String paramId) throws SQLException,
			DBNotInitialisedException {
		Dao<SystemParamData, Long> sysDao = CardDatabase.getInstance().provider.getSystemParamDao();
		PreparedQuery<SystemParamData> sysParamQuery = CardDatabase.getInstance().provider
				.getSystemParamDao().queryBuilder().where().eq("", paramId).prepare();

		SystemParamData paramData = sysDao.queryForFirst(sysParamQuery);
		if (paramData == null)
			return null;
		return paramData.getValue();

	}

	/**
	 * An existing row gets the new value in place; otherwise a new row is built, and
	 * createOrUpdate inserts or updates it by its id.
	 */
	public final void setParamValue(String paramId, String paramValue)
			throws SQLException, DBNotInitialisedException {
		Dao<SystemParamData, Long> sysDao = CardDatabase.getInstance().provider.getSystemParamDao();
		PreparedQuery<SystemParamData> sysParamQuery = CardDatabase.getInstance().provider
				.getSystemParamDao().queryBuilder().where().eq("", paramId).prepare();

		SystemParamData paramData = sysDao.queryForFirst(sysParamQuery);
		if (paramData == null) {
			paramData = new SystemParamData(paramId, paramValue);
		} else
			paramData.setValue(paramValue);

		sysDao.createOrUpdate(paramData);
	}

	/**
	 * @param lastDbEncryptDate date of the last database encryption
	 */
	public void setLastDbEncryptDate(Date lastDbEncryptDate)
			throws DBNotInitialisedException, SQLException {
		// Same fetch, change and save as setParamValue under the fixed LAST_DB_ENCRYPT ID, with
		// the date turned into text by the shared dateFormat.
		Dao<SystemParamData, Long> sysDao = CardDatabase.getInstance().provider.getSystemParamDao();
		PreparedQuery<SystemParamData> sysParamQuery = CardDatabase.getInstance().provider
				.getSystemParamDao().queryBuilder().where().eq("", "LAST_DB_ENCRYPT").prepare();

		SystemParamData paramData = sysDao.queryForFirst(sysParamQuery);
		if (paramData == null) {
			paramData = new SystemParamData("LAST_DB_ENCRYPT",
					dateFormat.format(lastDbEncryptDate));
		} else {
			paramData.setValue(dateFormat.format(lastDbEncryptDate));
		}
		sysDao.createOrUpdate(paramData);
	}

	/**
	 * @return true if the parameter is present, false otherwise
	 */
	public boolean isParamPresent() throws DBNotInitialisedException, SQLException {
		// A row whose value is null counts as absent, just like a missing row.
		return getParamValue("")  != null;
	}

}
