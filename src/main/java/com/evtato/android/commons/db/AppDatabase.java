/*
 * Keeps one process-wide SQLite helper for the app database. init must run before getInstance,
 * which otherwise throws IllegalStateException. A new database is built from the SchemeLoader's
 * statements. An existing one is migrated one version at a time up to DATABASE_VERSION, where each
 * step adds a table or column and two steps fill the new column from existing rows through
 * updateData. getDb opens the writable database through the helper.
 */
package com.evtato.android.commons.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.evtato.android.commons.log.AppLog;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Этот класс поднимает БД, надо его инициировать перед запросом инстанса
 */

public class AppDatabase {

	/**
	 * A stored version below this triggers onUpgrade. Each version needs a matching case there,
	 * because a value of i with no case does nothing.
	 */
	private static final int DATABASE_VERSION = 10;

	private final DatabaseHelper dbhelper;

	/**
	 * Формат даты, используемый в БД.
	 */
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);



	public static class DatabaseHelper extends SQLiteOpenHelper {
		private Context context;
		private SchemeLoader loader;
		
		
		
		public DatabaseHelper(Context context, String name, SchemeLoader schemeLoader) {
			super(context, name, null, DATABASE_VERSION);
			this.context = context;
			this.loader = schemeLoader;
		}
		
		
		
		/**
		 * Runs only when the database file does not exist. The helper then records
		 * DATABASE_VERSION, so no upgrade step runs afterwards, and the loader's statements must
		 * build the full current schema.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) throws SQLException {
			Collection<String> sqlStatements = loader.loadStatements(context);
			for (String stmt : sqlStatements)
				db.execSQL(stmt);
		}
		
		
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) throws SQLException {
			AppLog.d("DB", "Old version = " + oldVersion + " new = " + newVersion);
			
			// Each pass applies the step from version i to i+1. For example, old 7 and new 10 run
			// cases 7, 8 and 9, which are updateToVersion8, 9 and 10, in that order. The order
			// matters because later steps change tables added earlier: version 7 alters the News
			// table that version 3 creates.
			for (int i = oldVersion; i < newVersion; i++) {
				switch (i) {
				case 1:
					updateToVersion2(db);
					break;
				case 2:
					updateToVersion3(db);
					break;
				case 3:
					updateToVersion4(db);
					break;
				case 4:
					updateToVersion5(db);
					break;
				case 5:
					updateToVersion6(db);
					break;
				case 6:
					updateToVersion7(db);
					break;
				case 7:
					updateToVersion8(db);
					break;
				case 8:
					updateToVersion9(db);
					break;
				case 9:
					updateToVersion10(db);
					break;
				}
			}
		}
		
		
		
		private void updateToVersion2(SQLiteDatabase db) {
			String createComplaintTable =
					"CREATE TABLE Complaint (" +
							"ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
							"TRX_ID INTEGER NOT NULL, " +
							"COMPLAINT_DATE INTEGER NOT NULL, " +
							"QUESTION VARCHAR NOT NULL, " +
							"ANSWER VARCHAR, " +
							"PROCESSED INTEGER DEFAULT 0 NOT NULL" +
							");";
			db.execSQL(createComplaintTable);
		}
		
		
		
		private void updateToVersion3(SQLiteDatabase db) {
			String createNewsTable =
					"CREATE TABLE News (" +
							"ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
							"TITLE VARCHAR NOT NULL, " +
							"DESCRIPTION VARCHAR NOT NULL, " +
							"NEWS_TIME VARCHAR NOT NULL, " +
							"CATEGORY VARCHAR NOT NULL, " +
							"STATUS INTEGER NOT NULL" +
							");";
			db.execSQL(createNewsTable);
		}
		
		
		
		/**
		 * Favorites and Topup are not created by any step here, so they must already exist in the
		 * schema being upgraded.
		 */
		private void updateToVersion4(SQLiteDatabase db) {
			String updatefav = "ALTER TABLE Favorites ADD COLUMN PRODUCT_ID VARCHAR;";
			db.execSQL(updatefav);
		}
		
		
		
		private void updateToVersion5(SQLiteDatabase db) {
			String update = "ALTER TABLE Topup ADD COLUMN TYPE INTEGER DEFAULT 0 NOT NULL;";
			db.execSQL(update);
		}
		
		
		
		private void updateToVersion6(SQLiteDatabase db) {
			String update = "ALTER TABLE Favorites ADD COLUMN TYPE INTEGER DEFAULT 0 NOT NULL;";
			db.execSQL(update);
		}
		
		
		
		/**
		 * Supplies the source rows, the parameterized UPDATE, and the binding of one source row
		 * into that UPDATE, all used by updateData.
		 */
		private interface UpdateListener {
			Cursor getDataQuery(SQLiteDatabase db);
			
			String getUpdateStatement();
			
			void bindData(SQLiteStatement stmt, Cursor dataRow) throws Exception;
		}
		
		
		
		/**
		 * Executes the compiled UPDATE once per source row inside one transaction. With no rows,
		 * no transaction is begun and only the cursor is closed.
		 */
		private void updateData(SQLiteDatabase db, UpdateListener listener) {
			Cursor c = listener.getDataQuery(db);
			if (c.moveToFirst()) {
				db.beginTransaction();
				String updateSQL = listener.getUpdateStatement();
				SQLiteStatement updateStatement = db.compileStatement(updateSQL);
				try {
					do {
						try {
							listener.bindData(updateStatement, c);
							updateStatement.execute();
						}
						catch (Exception ex) {
							// a row that fails to convert is skipped
						}
					} while (c.moveToNext());
					// Reached after the loop, so rows that threw do not roll back the rows that
					// succeeded.
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}
			c.close();
		}
		
		
		
		private void updateToVersion7(SQLiteDatabase db) {
			String update = "ALTER TABLE News ADD COLUMN NEWS_TIMESTAMP INTEGER DEFAULT 0 NOT NULL;";
			db.execSQL(update);
			
			// Fills the new NEWS_TIMESTAMP from the text in NEWS_TIME. A row whose text does not
			// match DATE_FORMAT keeps the default 0.
			updateData(db, new UpdateListener() {
				@Override
				public Cursor getDataQuery(SQLiteDatabase db) {
					return db.query("News", new String[]{"ID", "NEWS_TIME"}, null, null, null, null, null);
				}
				
				
				
				@Override
				public String getUpdateStatement() {
					return "UPDATE News SET NEWS_TIMESTAMP=? WHERE ID=?";
				}
				
				
				
				@Override
				public void bindData(SQLiteStatement stmt, Cursor dataRow) throws Exception {
					String newsId = dataRow.getString(0);
					String newsTime = dataRow.getString(1);
					// parse throws ParseException on a mismatch, and updateData catches it.
					// getTime gives milliseconds since the epoch.
					stmt.bindLong(1, DATE_FORMAT.parse(newsTime).getTime());
					stmt.bindString(2, newsId);
				}
			});
		}
		
		
		
		private void updateToVersion8(SQLiteDatabase db) {
			String update = "ALTER TABLE Complaint ADD COLUMN TRX_ID_STR VARCHAR;";
			db.execSQL(update);
			
			// Copies each numeric TRX_ID into TRX_ID_STR as decimal text, so 12345 becomes
			// "12345".
			updateData(db, new UpdateListener() {
				@Override
				public Cursor getDataQuery(SQLiteDatabase db) {
					return db.query("Complaint", new String[]{"ID", "TRX_ID"}, null, null, null, null, null);
				}
				
				
				
				@Override
				public String getUpdateStatement() {
					return "UPDATE Complaint SET TRX_ID_STR=? WHERE ID=?";
				}
				
				
				
				@Override
				public void bindData(SQLiteStatement stmt, Cursor dataRow) throws Exception {
					Long complainId = dataRow.getLong(0);
					Long trxId = dataRow.getLong(1);
					stmt.bindString(1, String.valueOf(trxId));
					stmt.bindLong(2, complainId);
				}
			});
		}
		
		
		
		private void updateToVersion9(SQLiteDatabase db) {
			String update = "ALTER TABLE Topup ADD COLUMN STATUS INTEGER;";
			db.execSQL(update);
		}
		
		
		
		private void updateToVersion10(SQLiteDatabase db) {
			String update = "ALTER TABLE Topup ADD COLUMN SERIAL_NUMBER VARCHAR(255);";
			db.execSQL(update);
		}
		
		
	}



	private static AppDatabase instance = null;



	/**
	 * Only the first call takes effect. A later call with another name or loader is logged and
	 * ignored.
	 */
	public static synchronized void init(@NotNull Context ctx, @NotNull String dbName, @NotNull SchemeLoader schemeLoader) {
		if (instance != null) {
			AppLog.i(AppDatabase.class.getName(), "DB has been already opened, ignore");
		}
		else {
			instance = new AppDatabase(ctx, dbName, schemeLoader);
		}
	}



	/**
	 * Раз инстанса нет - кидаем экспешн.
	 * @return инстанс AppDatabase
	 */
	public static synchronized AppDatabase getInstance() {
		if (instance == null)
			throw new IllegalStateException("init() has not been ever called");
		return instance;
	}



	private AppDatabase(@NotNull Context ctx, @NotNull String dbName, @NotNull SchemeLoader schemeLoader) {
		// Creating the helper does not open the file. Opening, and with it onCreate or onUpgrade,
		// happens at the first getDb call.
		dbhelper = new DatabaseHelper(ctx, dbName, schemeLoader);
	}



	public void close() {
		dbhelper.close();
	}



	public SQLiteDatabase getDb() {
		// The helper returns its cached open database when one is open, so repeated calls do not
		// reopen the file.
		return dbhelper.getWritableDatabase();
	}
	
	
	
}
