/*
 * Keeps player statistics (gold, wins, losses, escapes) in SQLite table "lord" in "classiclord.db"
 * and mirrors them in GameConfig.playerRecords. init must run first: it stores the context,
 * creates the table, then seeds or loads rows and closes the database. savePlayerResult updates
 * one seat's record in memory, then writes it to the row with the same user_id, opening and
 * closing the database around the update. GameConfig.statusValues maps each seat index to a record
 * index.
 */
package com.zenrivia.classiclord.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrivia.classiclord.data.GameConfig;
import com.zenrivia.classiclord.data.PlayerRecord;

import java.util.ArrayList;
import java.util.List;

public final class PlayerDatabase {

	private static final PlayerDatabase INSTANCE = new PlayerDatabase();

	public static PlayerDatabase getInstance() {
		return INSTANCE;
	}

	private Context context = null;
	/**
	 * Null while closed; openDatabase opens it on demand and closeDatabase sets it back to null.
	 */
	private SQLiteDatabase database = null;

	private PlayerDatabase() {
	}

	/**
	 * Gold for display and checks, capped at 9999999; a record holding 12000000 reads as 9999999.
	 * Negative values are not raised here.
	 */
	public static int getCappedGold(int playerIndex) {
		int statusIndex = GameConfig.statusValues[playerIndex];
		PlayerRecord record = GameConfig.playerRecords[statusIndex];
		return (record.coins <= 9999999) ? record.coins : 9999999;
	}

	/**
	 * Returns defVal when the key is absent from the "GameSave" preferences.
	 */
	private int getPrefInt(String key, int defVal) {
		return context.getSharedPreferences("GameSave", Context.MODE_PRIVATE).getInt(key,
				defVal);
	}

	/**
	 * Returns null until init has set a context, and reuses the same open handle until
	 * closeDatabase.
	 */
	private SQLiteDatabase openDatabase() {
		SQLiteDatabase db = null;
		if (context != null) {
			if (database == null)
				database = context.openOrCreateDatabase(
						"classiclord.db",
						Context.MODE_PRIVATE, null);
			db = database;
		}
		return db;
	}

	/**
	 * "if not exists" lets repeated init calls keep existing rows; returns false if execSQL
	 * throws.
	 */
	private boolean createTable() {
		boolean result = false;
		try {
			String sql = "create table if not exists lord(_id INTEGER PRIMARY KEY autoincrement,user_id INTEGER,gold INTEGER,win INTEGER,lose INTEGER,escape_num INTEGER,nickname TEXT)";
			database.execSQL(sql);
			result = true;
		} catch (Exception e) {

		}
		return result;
	}

	private void closeDatabase() {
		if (database != null) {
			database.close();
			database = null;
		}
	}

	/**
	 * Turns every row into a PlayerRecord. If reading fails partway, the rows read so far are
	 * returned.
	 */
	private List loadPlayers() {
		List userList = new ArrayList();
		Cursor cursor = database.query("lord", null, null, null, null, null,
				null);
		try {
			int amount = cursor.getCount();
			if (amount <= 0) {
				return userList;
			}
			cursor.moveToFirst();
			// Steps the cursor once per row, amount times in all.
			for (int i = 0; i <= amount - 1; i++) {
				int userId = cursor.getInt(cursor.getColumnIndex("user_id"));
				int win = cursor.getInt(cursor.getColumnIndex("win"));
				int lose = cursor.getInt(cursor.getColumnIndex("lose"));
				int gold = cursor.getInt(cursor.getColumnIndex("gold"));
				int escape_num = cursor
						.getInt(cursor.getColumnIndex("escape_num"));
				String nickname = cursor.getString(cursor
						.getColumnIndex("nickname"));
				PlayerRecord record = new PlayerRecord("", nickname, gold,
						userId);
				record.wins = win;
				record.losses = lose;
				record.coins = gold;
				record.escapes = escape_num;
				userList.add(record);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.getStackTrace();
		} finally {
			try {
				if (cursor != null)
					cursor.close();
			} catch (Exception e) {
				e.getStackTrace();
			}
		}
		return userList;
	}

	/**
	 * Returns the new row id, or -1 when the insert fails or throws.
	 */
	private long insertRow(ContentValues cv) {
		long result = -1;
		try {
			result = database.insert("lord", null, cv);
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Returns the number of rows changed, or -1 on an exception; every row with this user_id is
	 * updated.
	 */
	private int updateRow(int userId, ContentValues cv) {
		int result = -1;
		try {
			String[] args = { Integer.toString(userId) };
			result = database.update("lord", cv, "user_id = ?", args);
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Returns the first record with a matching userId, or null.
	 */
	private static PlayerRecord findByUserId(List list, int userId) {
		PlayerRecord result = null;
		for (int i = 0; i <= list.size() - 1; i++) {
			if (((PlayerRecord) list.get(i)).userId == userId) {
				result = (PlayerRecord) list.get(i);
				return result;
			}
		}
		return result;
	}

	/**
	 * Picks record indexes from 1 to length - 1, so record 0 is never chosen. Example: with 5
	 * records, Math.random() * 4 truncates to 0..3, giving 1..4. The two seats can get the same
	 * record.
	 */
	public static void randomizeOpponents() {
		GameConfig.statusValues[1] = 1 + (int) (Math.random() * (GameConfig.playerRecords.length - 1));
		GameConfig.statusValues[2] = 1 + (int) (Math.random() * (GameConfig.playerRecords.length - 1));
	}

	/**
	 * Seats above 2 are ignored. resultRole -1 counts a loss, 0 an escape and 1 a win; any other
	 * value counts nothing.
	 */
	public final void savePlayerResult(int resultGold, int playerIndex, int resultRole) {
		if (playerIndex <= 2) {
			int statusIndex = GameConfig.statusValues[playerIndex];
			GameConfig.playerRecords[statusIndex].coins = resultGold;
			// Gold is clamped to 0..9999999; for example, resultGold -50 is stored as 0.
			if (GameConfig.playerRecords[statusIndex].coins > 9999999)
				GameConfig.playerRecords[statusIndex].coins = 9999999;
			if (GameConfig.playerRecords[statusIndex].coins < 0)
				GameConfig.playerRecords[statusIndex].coins = 0;
			if (resultRole == -1)
				GameConfig.playerRecords[statusIndex].losses++;
			else if (resultRole == 0)
				GameConfig.playerRecords[statusIndex].escapes++;
			else if (resultRole == 1)
				GameConfig.playerRecords[statusIndex].wins++;

			ContentValues cv = new ContentValues();
			cv.put("gold", Integer.valueOf(GameConfig.playerRecords[statusIndex].coins));
			cv.put("win", Integer.valueOf(GameConfig.playerRecords[statusIndex].wins));
			cv.put("lose", Integer.valueOf(GameConfig.playerRecords[statusIndex].losses));
			cv.put("escape_num", Integer.valueOf(GameConfig.playerRecords[statusIndex].escapes));
			// Without a prior init, the database stays null, so the update throws inside
			// updateRow, is swallowed, and the row stays unchanged.
			openDatabase();
			updateRow(GameConfig.playerRecords[statusIndex].userId, cv);
			closeDatabase();
		}
	}

	/**
	 * Must run before any other database use because it sets the context. With an empty table, it
	 * seeds one row per record, and record 0 takes gold, wins and losses from the "GameSave"
	 * preferences when present. The in-memory records take the values written to their rows.
	 */
	public final void init(Context innerContext) {
		context = innerContext;
		openDatabase();
		createTable();
		List players = loadPlayers();
		// An empty table means a first run, so every record gets a row.
		if (players.size() <= 0) {
			for (int i = 0; i <= GameConfig.playerRecords.length - 1; i++) {
				ContentValues cv = new ContentValues();
				if (i == 0) {
					cv.put("user_id", Integer.valueOf(GameConfig.playerRecords[0].userId));
					cv.put("gold", Integer.valueOf(getPrefInt("player_gold_0", GameConfig.playerRecords[0].defaultCoins)));
					cv.put("win", Integer.valueOf(getPrefInt("player_win_0", 0)));
					cv.put("lose", Integer.valueOf(getPrefInt("player_lose_0", 0)));
					cv.put("escape_num", Integer.valueOf(0));
					cv.put("nickname", GameConfig.playerRecords[0].nickname);
				} else {
					cv.put("user_id", Integer.valueOf(GameConfig.playerRecords[i].userId));
					cv.put("gold", Integer.valueOf(GameConfig.playerRecords[i].defaultCoins));
					cv.put("win", Integer.valueOf(0));
					cv.put("lose", Integer.valueOf(0));
					cv.put("escape_num", Integer.valueOf(0));
					cv.put("nickname", GameConfig.playerRecords[i].nickname);
				}
				insertRow(cv);
				// Mirrors the values just written so memory and table agree even if the insert
				// failed.
				GameConfig.playerRecords[i].coins = cv.getAsInteger("gold");
				GameConfig.playerRecords[i].wins = cv.getAsInteger("win");
				GameConfig.playerRecords[i].losses = cv.getAsInteger("lose");
				GameConfig.playerRecords[i].escapes = 0;
			}
		} else {
			// Records without a matching row keep their current in-memory values.
			int i = 0;
			while (true) {
				if (i > GameConfig.playerRecords.length - 1) {
					break;
				}
				PlayerRecord res = findByUserId(players,
						GameConfig.playerRecords[i].userId);
				if (res != null) {
					GameConfig.playerRecords[i].wins = res.wins;
					GameConfig.playerRecords[i].losses = res.losses;
					GameConfig.playerRecords[i].coins = res.coins;
					GameConfig.playerRecords[i].escapes = res.escapes;
				}
				i++;
			}
		}
		closeDatabase();
	}

}
