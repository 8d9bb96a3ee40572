/*
 * Checks the JSQLiteLoader layer against the bundled dictionary. Row values are read back under
 * column keys, with id and bihua as Integer. The lower-level query API returns every column as a
 * string. The last test deletes the database file after release and expects instance to copy it
 * again from the assets.
 */
package com.dradator.dict.charactersdict;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dradator.common.engine.JFillStatus;
import com.dradator.common.engine.JItemInf;
import com.dradator.common.engine.JItemList;
import com.dradator.common.engine.JSQLiteLoader;
import com.dradator.common.engine.JSQLiteLoaderInf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DictionaryEngineTest extends AppTestBase {

	@Test
	public void queriesStoreEachColumnUnderTheNameItsReadersUse() throws Exception {
		JSQLiteLoaderInf db = JSQLiteLoader.instance(startMain());
		JItemList entry = new JItemList();
		assertEquals(JFillStatus.fill_sucess, db.fillItemEntery("喝", entry));
		JItemInf he = entry.getList().get(0);
		// Numeric columns come back as Integer, so the assertions compare Integer values, not
		// strings.
		assertEquals(Integer.valueOf(15), he.getData("id"));
		assertEquals("喝", he.getData("zi"));
		assertEquals("kjqn", he.getData("wubi"));
		assertEquals("口", he.getData("bushou"));
		assertEquals(Integer.valueOf(12), he.getData("bihua"));
		assertEquals("hē,hè", he.getData("pinyin"));
		assertTrue(((String) he.getData("jijie")).length() > 0);

		JItemList readings = new JItemList();
		// The pattern goes to SQL LIKE, so % matches any tone digit; the first match is 好 with
		// hao3.
		db.selectPinYin("hao%", readings);
		assertEquals("好", readings.getList().get(0).getData("zi"));
		assertEquals("hao3", readings.getList().get(0).getData("pinyin"));

		JItemList radical = new JItemList();
		db.selectBuShou("氵", radical);
		assertEquals(4, radical.getCount());

		// History is cleared first, so the inserted row is the only one and sits at index 0.
		db.clearAllHistory();
		db.addHistoryEntry("林", "ss", "木", 8, "lín");
		JItemList history = new JItemList();
		db.selectHistory(history);
		JItemInf row = history.getList().get(0);
		assertEquals("林", row.getData("zi"));
		assertEquals(Integer.valueOf(8), row.getData("bihua"));
		assertTrue(row.getData("id") instanceof Integer);
	}

	@Test
	public void nativeQueryCountsRowsThenReadsThemAsStringsAndRefusesAMissingFile() throws Exception {
		JSQLiteLoader db = (JSQLiteLoader) JSQLiteLoader.instance(startMain());
		assertTrue(db.openDatabase(JSQLiteLoader.getDatabasePath()));
		// executeQuery returns the row count before any read, here 2 for wubi starting with vb.
		// Each nextRecord call gives one row as a String array, then null after the last row.
		assertEquals(2, db.executeQuery("SELECT zi, bihua FROM detail WHERE wubi LIKE 'vb%' ORDER BY id;"));
		assertArrayEquals(new String[] {"好", "6"}, db.nextRecord());
		assertArrayEquals(new String[] {"她", "6"}, db.nextRecord());
		assertNull(db.nextRecord());
		// A query on a missing table yields 0 instead of an exception.
		assertEquals(0, db.executeQuery("SELECT nothing FROM nowhere;"));
		db.closeDatabase();
		assertFalse(db.openDatabase(JSQLiteLoader.getDatabaseDir() + "/missing.db"));
	}

	@Test
	public void aMissingDictionaryIsCopiedFromTheAssets() throws Exception {
		JCharactersDictMain main = startMain();
		File dictionary = new File(JSQLiteLoader.getDatabasePath());
		// release drops the open instance, so the file can be deleted and instance has to open it
		// again.
		JSQLiteLoader.instance(main).release();
		assertTrue(dictionary.delete());

		JSQLiteLoaderInf db = JSQLiteLoader.instance(main);
		assertTrue(dictionary.isFile());
		JItemList found = new JItemList();
		db.selectZi("森", found);
		assertEquals(1, found.getCount());
	}
}
