/*
 * Checks the prefs store that Init opens on gamesav.db. Values set singly or from JSON lists
 * survive a fresh Init, and names never set give 0, 0.0 or an empty string. Deletes work per type
 * and for all types, and malformed JSON lists give null. initFresh runs before each test and again
 * mid-test, so reads that follow come from the database file.
 */
package com.alleria.playerprefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AlleriaPlayerPrefsTest {

	/** Drops the instance that Init keeps, so the next Init reads gamesav.db afresh. */
	private static void initFresh() throws Exception {
		// The instance field is private, so reflection clears it; without this Init would keep the
		// old instance.
		Field instance = AlleriaPlayerPrefs.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		Context context = RuntimeEnvironment.getApplication();
		AlleriaPlayerPrefs.Init(context);
	}

	@Before
	public void setUp() throws Exception {
		initFresh();
	}

	@Test
	public void valuesSetSinglyAndAsListsAreReadBackFromTheDatabase() throws Exception {
		AlleriaPlayerPrefs.setIntValue("coins", 42);
		AlleriaPlayerPrefs.setFloatValue("volume", 0.5f);
		AlleriaPlayerPrefs.setStringValue("name", "It's me");
		AlleriaPlayerPrefs.setIntList("{\"level\":3,\"lives\":2}");
		AlleriaPlayerPrefs.setFloatList("{\"speed\":1.5,\"zoom\":2}");
		AlleriaPlayerPrefs.setStringList("{\"city\":\"O'Hare\",\"hat\":\"red\"}");
		// The database file exists once values have been set.
		assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("gamesav.db").exists());

		// Reopening shows the values were written to the file, not only held by the old instance.
		initFresh();
		assertEquals(42, AlleriaPlayerPrefs.getIntValue("coins"));
		assertEquals(0.5f, AlleriaPlayerPrefs.getFloatValue("volume"), 0f);
		assertEquals("It's me", AlleriaPlayerPrefs.getStringValue("name"));
		// getIntList returns values in the order the names are given, whether set singly or from a
		// list, and 0 for a name never set.
		assertEquals("[3,2,42,0]", AlleriaPlayerPrefs.getIntList("[\"level\",\"lives\",\"coins\",\"none\"]"));
		assertEquals("[1.5,2,0]", AlleriaPlayerPrefs.getFloatList("[\"speed\",\"zoom\",\"none\"]"));
		// An apostrophe survives storage, and a missing string comes back as an empty string.
		assertEquals("[\"O'Hare\",\"red\",\"\"]", AlleriaPlayerPrefs.getStringList("[\"city\",\"hat\",\"none\"]"));
		assertEquals(0, AlleriaPlayerPrefs.getIntValue("none"));
		assertEquals(0.0f, AlleriaPlayerPrefs.getFloatValue("none"), 0f);
		assertEquals("", AlleriaPlayerPrefs.getStringValue("none"));
	}

	@Test
	public void hasAndDeleteWorkPerTypeAndForAll() throws Exception {
		// The same name is set in all three types, so each type keeps its own entry.
		AlleriaPlayerPrefs.setIntValue("key", 1);
		AlleriaPlayerPrefs.setFloatValue("key", 1f);
		AlleriaPlayerPrefs.setStringValue("key", "one");
		AlleriaPlayerPrefs.setStringValue("other", "two");

		AlleriaPlayerPrefs.deleteIntKey("key");
		assertFalse(AlleriaPlayerPrefs.hasIntKey("key"));
		assertTrue(AlleriaPlayerPrefs.hasFloatKey("key") && AlleriaPlayerPrefs.hasStringKey("key"));
		AlleriaPlayerPrefs.deleteFloatKey("key");
		assertFalse(AlleriaPlayerPrefs.hasFloatKey("key"));
		// hasKey stays true while any type still holds the name.
		assertTrue(AlleriaPlayerPrefs.hasKey("key"));
		AlleriaPlayerPrefs.deleteStringKey("key");
		assertFalse(AlleriaPlayerPrefs.hasKey("key"));

		AlleriaPlayerPrefs.setIntValue("key", 1);
		AlleriaPlayerPrefs.setFloatValue("key", 1f);
		// deleteKey removes the name from every type but leaves other names alone.
		AlleriaPlayerPrefs.deleteKey("key");
		assertFalse(AlleriaPlayerPrefs.hasKey("key"));
		assertTrue(AlleriaPlayerPrefs.hasStringKey("other"));

		AlleriaPlayerPrefs.deleteAll();
		assertFalse(AlleriaPlayerPrefs.hasKey("other"));
		// deleteAll also empties the file, and the store still takes new values afterwards.
		initFresh();
		assertFalse(AlleriaPlayerPrefs.hasKey("other"));
		AlleriaPlayerPrefs.setIntValue("after", 5);
		assertEquals(5, AlleriaPlayerPrefs.getIntValue("after"));
	}

	@Test
	public void malformedJsonListsGiveNull() {
		// Text that is not JSON, an unclosed array, and an object where an array of names is
		// expected all give null.
		assertNull(AlleriaPlayerPrefs.getIntList("not json"));
		assertNull(AlleriaPlayerPrefs.getFloatList("[\"a\""));
		assertNull(AlleriaPlayerPrefs.getStringList("{}"));
	}
}
