package com.evtato.android.commons.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.evtato.android.commons.log.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Базовый класс для простой связи класса с таблицей БД (один к одному)
 */

public abstract class AbstractObjectDBFacade <T extends Identifiable> {

	protected final SQLiteDatabase db;
	
	
	
	protected AbstractObjectDBFacade() {
		super();
		db = AppDatabase.getInstance().getDb();
	}



	@NotNull
	protected static String[] wrapArgs(@NotNull Object ... args) {
	    // Every argument becomes a string through String.valueOf, so a null id becomes "null".
	    String[] res = new String[args.length];
	    int index = 0;
	    for (Object arg : args) {
	        res[index++]= String.valueOf(arg);
	    }
	    return res;
  	}
	
	
	
	/**
	 * Маппинг в контент валуз класса T
	 * @param object - инстанс объекта, чей класс T
	 * @return значения для записи в таблицу
	 */
	@NotNull
	public abstract ContentValues createContentValues(@NotNull T object);
	
	
	
	/**
	 *  Создаем инстанс по переданному курсору.
	 * 	Предполагается, что курсор указывает и что записи в нем подходят классу T
	 * @param cursor - курсор с данным по одной записи в таблице
	 * @return - инстанс класса T
	 * @throws SQLException - ошибки работы с БД
	 */
	@NotNull
	protected abstract T createInstance(@NotNull Cursor cursor) throws SQLException;
	
	
	
	/**
	 * Создаем дефолтный инстанс, когда запись не найдена
	 * @param cursor - курсор пустого результата запроса
	 * @return - инстанс класса T или null
	 * @throws SQLException - ошибки работы с БД
	 */
	@Nullable
	protected abstract T createDefaultInstance(Cursor cursor) throws SQLException;
	
	
	
	/**
	 * @return список полей таблицы
	 */
	@NotNull
	protected abstract String[] getColumns();
	
	
	
	/**
	 * @return имя таблицы
	 */
	@NotNull
	protected abstract String getTableName();
	
	
	
	/**
	 * @return имя поля-идентификатора
	 */
	@NotNull
	protected String getIdColumn() {
		return "ID";
	}
	
	
	
	/**
	 * Секция where, которая запрашивает поле-id
	 * @return условие where по идентификатору
	 */
	@NotNull
	protected abstract String getWhereClause();



	/* Public methods */

	public boolean insertObject(T object) {
		// insertOrThrow throws on a constraint failure rather than returning -1, so the false
		// branch is reached only for a negative id that does not come with an exception.
		long id = db.insertOrThrow(getTableName(), null, createContentValues(object));
		boolean result;
		if (id >= 0) {
			// Writes the generated row id back so that later update and delete calls can find the
			// row.
			object.setId(id);
			result = true;
		}
		else
			result = false;
		return result;
	}



	public boolean updateObject(@NotNull T object) {
		String whereClause = getWhereClause();
		// getWhereClause must contain exactly one placeholder, which gets the object's id as a
		// string.
		return db.update(getTableName(), createContentValues(object), whereClause, wrapArgs(object.getId())) > 0;
	}



	/**
	 * Удаляет из базы объект класса T
	 * @param object объект, чей ID используется в whereClause
	 * @return - было ли удаление что-то из базы
	 */
	public boolean deleteObject(@NotNull T object) {
		String whereClause = getWhereClause();
		return db.delete(getTableName(), whereClause, wrapArgs(object.getId())) > 0;
	}
	
	

	
	/**
	 * Удаляет данные в БД
	 */
	public void deleteAllRecords() {
		db.delete(getTableName(), null, null);
	}

	
	
	/**
	 * Returns true when a row was inserted or replaced. Existing rows are matched by a unique key,
	 * not by getWhereClause.
	 */
	public boolean replace(@NotNull T object) {
	    return db.replace(getTableName(), null, createContentValues(object)) > 0;
	}
	
	
	
	@NotNull
	public List<T> getAllRecords() throws SQLException {
		return getRecords(null, null);
	}
	
	
	
	@NotNull
	public List<T> getRecords(@Nullable String whereClause, @Nullable String[] whereArgs) {
		return getRecords(whereClause, whereArgs, null);
	}
	
	
	
	@NotNull
	public List<T> getRecords(@Nullable String whereClause, @Nullable String[] whereArgs, @Nullable String orderClause) {
		List<T> list = null;
		T object;
		Cursor cursor = db.query(
				getTableName(),
				getColumns(),
				whereClause,
				whereArgs,
				null,
				null,
				orderClause);
		
		try {
			// The cursor is closed in finally even if createInstance throws partway through.
			if (cursor.getCount() > 0) {
				AppLog.d(getClass().toString(), "cursor.getCount() : " + cursor.getCount());
				if (cursor.moveToFirst()) {
					object = createInstance(cursor);
					list = new ArrayList<>(cursor.getCount());
					list.add(object);
					while (cursor.moveToNext()) {
						object = createInstance(cursor);
						list.add(object);
					}
				}
			}
		}
		finally {
			cursor.close();
		}
		// An empty result gives an immutable empty list, so callers must not add to it.
		if (list == null)
			list = Collections.emptyList();
		return list;
	}
	
	
	
	/**
	 * Берет одну запись из таблицы
	 * @param id значение PRIMARY KEY
	 * @return - null | объект класса T, если удалось его создать
	 * @throws SQLException - произошли ошибки работы с БД
	 */
	@Nullable
	public final T getSingleRecord(Object id) throws SQLException {
		T object = null;
		Cursor cursor = db.query(
				getTableName(),
				getColumns(),
				getIdColumn()  + " = ?",
				new String[]{String.valueOf(id)},
				null,
				null,
				null);
		// When no row matches, the subclass decides the result through createDefaultInstance,
		// which may return null.
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst())
				object = createInstance(cursor);
		}
		else
			object = createDefaultInstance(cursor);
		// This close is skipped if createInstance throws.
		cursor.close();
		return object;
	}
	
	
	
	public final boolean exists(Object id) throws SQLException {
		Cursor cursor = db.query(getTableName(),
				new String[] {getIdColumn()},
				getIdColumn() + " = ?",
				new String[]{String.valueOf(id)},
				null,
				null,
				null);
		boolean b = cursor.getCount() > 0;
		cursor.close();
		return b;
	}
	
	
	
	public final int getCount() throws SQLException {
		Cursor cursor = db.query(getTableName(),
				new String[] {getIdColumn()},
				null,
				null,
				null,
				null,
				null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}



	public final long getLong(Cursor cursor, String columnName) {
		return cursor.getLong(cursor.getColumnIndexOrThrow(columnName));
	}



	public final int getInt(Cursor cursor, String columnName) {
		return cursor.getInt(cursor.getColumnIndexOrThrow(columnName));
	}



	public final String getString(Cursor cursor, String columnName) {
		return cursor.getString(cursor.getColumnIndexOrThrow(columnName));
	}
	
	
	
	public final float getFloat(Cursor cursor, String columnName) {
		return cursor.getFloat(cursor.getColumnIndexOrThrow(columnName));
	}



	/**
	 * Closes the shared connection for every facade, because all facades hold the same db from
	 * AppDatabase.
	 */
	public final void release() {
    	db.close();
    }



}
