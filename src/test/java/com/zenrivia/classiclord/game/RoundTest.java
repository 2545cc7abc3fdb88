/*
 * Plays a whole round in mode 0 through Table. It checks that the settlement moves the player's
 * gold away from the starting 200, writes that same value to user 1's row in classiclord.db, and
 * records one play in the GameSave preferences. Each test starts from a fresh process.
 */
package com.zenrivia.classiclord.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrivia.classiclord.DisplayShadow;
import com.zenrivia.classiclord.Host;
import com.zenrivia.classiclord.core.PlayerDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DisplayShadow.class)
public class RoundTest {

	@Before
	public void newProcess() throws Exception {
		Host.newProcess();
	}

	@Test
	public void aRoundPlaysFromDealToSettlementAndSavesTheGold() throws Exception {
		Table table = new Table(0);
		table.playRound();
		// the settlement sets the record before it writes the row
		assertTrue(Host.await(() -> PlayerDatabase.getCappedGold(0) != 200
				&& storedGold() == PlayerDatabase.getCappedGold(0), 5000));
		assertEquals(1, table.activity.getSharedPreferences("GameSave", 0).getInt("PlayNum", 0));
	}

	private static int storedGold() {
		// Opens the app's database file directly, so the check reads the stored row rather than
		// going through PlayerDatabase.
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("classiclord.db", 0, null);
		try (Cursor c = db.rawQuery("select gold from lord where user_id = ?", new String[] { "1" })) {
			// moveToFirst's result is not checked, so a missing row for user 1 fails inside
			// getInt.
			c.moveToFirst();
			return c.getInt(0);
		}
	}
}
