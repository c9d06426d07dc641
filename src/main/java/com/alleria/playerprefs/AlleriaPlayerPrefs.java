/*
 * Stores player preferences in a SQLite database of three key/value tables (int, float, string),
 * each mirrored by an in-memory map of text values that every read uses. Init must run once with a
 * Context before any other static method, because every method works through the single instance.
 * The constructor opens the database, compiles parameterized statements and loads each table into
 * its map. Setters compare the new value's text with the cached text and write only on a
 * difference, while list variants take a JSON object and write all changed keys in one built
 * statement. Deletes remove from table and map together.
 */
package com.alleria.playerprefs;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AlleriaPlayerPrefs {
	
	private static final String INT_TABLE = "intdata";
	private static final String FLOAT_TABLE = "floatdata";
	private static final String STRING_TABLE = "stringdata";
	private static final String DATABASE_NAME = "gamesav.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Single shared instance, null until Init runs; the static methods assume it is set.
	 */
	private static AlleriaPlayerPrefs instance = null;

	private Context context;
	private SQLiteDatabase db;
	private OpenHelper openHelper;
	
	/**
	 * Values are cached as text, matching the TEXT columns, so setters compare strings: for
	 * example, "1.0" and "1" count as different.
	 */
	private Map<String, String> intDictionary;
	private Map<String, String> floatDictionary;
	private Map<String, String> stringDictionary;
	
	private static final String INSERT_INT = "insert or replace into " 
		     + INT_TABLE + "(key,value) values (?,?)";
	
	private static final String INSERT_FLOAT = "insert or replace into " 
		     + FLOAT_TABLE + "(key,value) values (?,?)";
	
	private static final String INSERT_STRING = "insert or replace into " 
		     + STRING_TABLE + "(key,value) values (?,?)";
	
	private static final String UPDATE_INT = "update "+INT_TABLE + " set value = ? where key = ?";
	
	private static final String UPDATE_FLOAT = "update "+FLOAT_TABLE + " set value = ? where key = ?";
	
	private static final String UPDATE_STRING = "update "+STRING_TABLE + " set value = ? where key = ?";
	
	private static final String DELETE_INT = "delete from "+INT_TABLE + " where key = ?";
	
	private static final String DELETE_FLOAT = "delete from "+FLOAT_TABLE + " where key = ?";
	
	private static final String DELETE_STRING = "delete from "+STRING_TABLE + " where key = ?";
	
	/**
	 * Compiled once in the constructor and reused; each call rebinds the arguments before
	 * executing.
	 */
	private SQLiteStatement intInsertStmt;
	private SQLiteStatement floatInsertStmt;
	private SQLiteStatement stringInsertStmt;
	
	private SQLiteStatement intUpdateStmt;
	private SQLiteStatement floatUpdateStmt;
	private SQLiteStatement stringUpdateStmt;
	
	private SQLiteStatement intDeleteStmt;
	private SQLiteStatement floatDeleteStmt;
	private SQLiteStatement stringDeleteStmt;

	/**
	 * Only the first call creates the instance, so a later call with another Context is ignored.
	 */
	public static void Init(Context forApplication)
	{
		if(instance == null)
			instance = new AlleriaPlayerPrefs(forApplication);
	}
	
	AlleriaPlayerPrefs(Context forApplication)
	{
		this.context = forApplication;
        this.openHelper = new OpenHelper(this.context);
        // Opening the database runs OpenHelper.onCreate when gamesav.db is first created, so the
        // tables exist before the statements below are compiled against them.
        this.db = this.openHelper.getWritableDatabase();
        
        this.intInsertStmt = db.compileStatement(INSERT_INT);
        this.floatInsertStmt = db.compileStatement(INSERT_FLOAT);
        this.stringInsertStmt = db.compileStatement(INSERT_STRING);
        
        this.intUpdateStmt = db.compileStatement(UPDATE_INT);
        this.floatUpdateStmt = db.compileStatement(UPDATE_FLOAT);
        this.stringUpdateStmt = db.compileStatement(UPDATE_STRING);
        
        this.intDeleteStmt = db.compileStatement(DELETE_INT);
        this.floatDeleteStmt = db.compileStatement(DELETE_FLOAT);
        this.stringDeleteStmt = db.compileStatement(DELETE_STRING);
        
        intDictionary = new HashMap<String, String>();
        // Loads every row into the map; on an empty table moveToFirst is false and the map stays
        // empty. PRIMARY KEY keeps keys unique, so no entry is overwritten.
        Cursor cursor = db.query(INT_TABLE,  new String[] { "key", "value" }, null, null, null, null, null);
        if(cursor.moveToFirst())
        {
            do 
            {
            	intDictionary.put(cursor.getString(0), cursor.getString(1));
            }while(cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        
        Log.w("**PlayerPrefs**", "intDictionary keys = "+intDictionary.size());
        
        floatDictionary = new HashMap<String, String>();
        cursor = db.query(FLOAT_TABLE,  new String[] { "key", "value" }, null, null, null, null, null);
        if(cursor.moveToFirst())
        {
            do 
            {
            	floatDictionary.put(cursor.getString(0), cursor.getString(1));
            }while(cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        
        Log.w("**PlayerPrefs**", "floatDictionary keys = "+floatDictionary.size());
        
        stringDictionary = new HashMap<String, String>();
        cursor = db.query(STRING_TABLE,  new String[] { "key", "value" }, null, null, null, null, null);
        if(cursor.moveToFirst())
        {
            do 
            {
            	stringDictionary.put(cursor.getString(0), cursor.getString(1));
            }while(cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        
        Log.w("**PlayerPrefs**", "stringDictionary keys = "+stringDictionary.size());
	}
	
	// GET
	
	public static String getIntList(String keys)
	{
		try
		{
			// Expects a JSON array of keys: with a=5 stored and b absent, ["a","b"] returns
			// "[5,0]". Malformed JSON prints the stack trace and returns null.
			JSONArray jsonReceived = new JSONArray(keys);
			JSONArray jsonToSend = new JSONArray();
			for(int i=0;i<jsonReceived.length();i++)
			{
				String key = jsonReceived.getString(i);
				jsonToSend.put(getIntValue(key));
			}
			return jsonToSend.toString();
		}catch(JSONException e)
		{
			e.printStackTrace();
			
		}
		return null;
	}
	
	/**
	 * An absent key returns 0, the same as a stored 0; hasIntKey tells them apart. parseInt throws
	 * if the stored text is not an integer.
	 */
	public static int getIntValue(String key)
	{
		if(!instance.intDictionary.containsKey(key))
		{
			return 0;
		}
		return Integer.parseInt(instance.intDictionary.get(key));
	}
	
	public static String getFloatList(String keys)
	{
		try
		{
			JSONArray jsonReceived = new JSONArray(keys);
			JSONArray jsonToSend = new JSONArray();
			for(int i=0;i<jsonReceived.length();i++)
			{
				String key = jsonReceived.getString(i);
				jsonToSend.put(getFloatValue(key));
			}
			return jsonToSend.toString();
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	public static float getFloatValue(String key)
	{
		if(!instance.floatDictionary.containsKey(key))
		{
			// Absent keys read as 0.0f, so hasFloatKey is needed to tell them from a stored zero.
			return 0.0f;
		}
		return Float.parseFloat(instance.floatDictionary.get(key));
	}
	
	public static String getStringList(String keys)
	{
		try
		{
			JSONArray jsonReceived = new JSONArray(keys);
			JSONArray jsonToSend = new JSONArray();
			for(int i=0;i<jsonReceived.length();i++)
			{
				String key = jsonReceived.getString(i);
				jsonToSend.put(getStringValue(key));
			}
			return jsonToSend.toString();
		}catch(JSONException e)
		{
			e.printStackTrace();
			
		}
		return null;
	}
	
	public static String getStringValue(String key)
	{
		if(!instance.stringDictionary.containsKey(key))
		{
			// Absent keys read as the empty string.
			return "";
		}
		return instance.stringDictionary.get(key);
	}
	
	// SET
	
	public static void setIntList(String jsonString)
	{
		try
		{
			String query = "";
			Map<String, String> changed = new HashMap<String, String>();
			// Expects a JSON object of key to value, such as {"a":3,"b":"7"}; getInt accepts "7"
			// as 7, but a non-numeric value throws, which ends the batch before any SQL runs.
			JSONObject jsonReceived=new JSONObject(jsonString);
			Iterator<String> i = jsonReceived.keys();
			
			while(i.hasNext())
			{
				String key = i.next();
				if(!instance.intDictionary.containsKey(key) || 
						instance.intDictionary.get(key).compareTo(jsonReceived.getString(key)) != 0)
				{
					// single quotes are doubled so keys stay SQL literals
					if(query.length() == 0)
					{
						// Two changed keys build "insert or replace into intdata select 'a' as key
						// , '3' as value union select 'b' , '7' ", writing every change in one
						// statement.
						query = "insert or replace into "+INT_TABLE+" select '"+key.replace("'", "''")+
				     		"' as key , '"+jsonReceived.getInt(key)+"' as value ";
					}else
					{
						query = query+"union select '"+key.replace("'", "''")+"' , '"+jsonReceived.getInt(key)+"' ";
					}
					// The map gets the normalized integer text, so {"a":"07"} is cached as "7".
					changed.put(key, Integer.toString(jsonReceived.getInt(key)));
				}


			}
			if(query.length() > 0)
			{
				SQLiteStatement stmt = instance.db.compileStatement(query);
				stmt.execute();
				stmt.close();
				// The map is merged only after the statement has run, so a JSON failure leaves map
				// and table unchanged.
				instance.intDictionary.putAll(changed);
			}
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	public static void setIntValue(String key,int value)
	{
		String newValue = Integer.toString(value);
		// insert or replace covers both new and existing keys; nothing is written when the cached
		// text already equals the new one.
		if(!instance.intDictionary.containsKey(key) || 
			instance.intDictionary.get(key).compareTo(newValue) != 0)
		{
			//insert
			instance.intInsertStmt.bindString(1, key);
			instance.intInsertStmt.bindString(2, newValue);
			instance.intInsertStmt.execute();
		}
		instance.intDictionary.put(key, newValue);
	}

	public static void setFloatList(String jsonString)
	{
		try
		{
			String query = "";
			Map<String, String> changed = new HashMap<String, String>();
            JSONObject jsonReceived=new JSONObject(jsonString);
			Iterator<String> i = jsonReceived.keys();
			
			while(i.hasNext())
			{
				String key = i.next();
				if(!instance.floatDictionary.containsKey(key) || 
						instance.floatDictionary.get(key).compareTo(jsonReceived.getString(key)) != 0)
				{
					// single quotes are doubled so keys stay SQL literals
					if(query.length() == 0)
					{
						// The table value is the Double text from getDouble, so 1.5 is written as
						// '1.5'.
						query = "insert or replace into "+FLOAT_TABLE+" select '"+key.replace("'", "''")+
				     		"' as key , '"+jsonReceived.getDouble(key)+"' as value ";
					}else
					{
						query = query+"union select '"+key.replace("'", "''")+"' , '"+jsonReceived.getDouble(key)+"' ";
					}
					// The map keeps the value's JSON text and is merged after the statement runs.
					changed.put(key, jsonReceived.getString(key));
				}
			}
			if(query.length() > 0)
			{
				SQLiteStatement stmt = instance.db.compileStatement(query);
				stmt.execute();
				stmt.close();
				instance.floatDictionary.putAll(changed);
			}
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	public static void setFloatValue(String key,float value)
	{
		// Float.toString gives the text stored and compared, for example 0.5f becomes "0.5", which
		// getFloatValue parses back.
		String newValue = Float.toString(value);
		if(!instance.floatDictionary.containsKey(key) ||
				instance.floatDictionary.get(key).compareTo(newValue) != 0)
		{
			//insert  	
			instance.floatInsertStmt.bindString(1, key);
			instance.floatInsertStmt.bindString(2, newValue);
			instance.floatInsertStmt.execute();
		}
		instance.floatDictionary.put(key, newValue);
	}
	
	public static void setStringList(String jsonString)
	{
		Log.w("**PlayerPrefs**", "setIntList()");
		try
		{
			String query = "";
            JSONObject jsonReceived=new JSONObject(jsonString);
			Iterator<String> i = jsonReceived.keys();
			
			while(i.hasNext())
			{
				String key = i.next();
				if(!instance.stringDictionary.containsKey(key) || 
						instance.stringDictionary.get(key).compareTo(jsonReceived.getString(key)) != 0)
				{
					// single quotes are doubled so keys and values stay SQL literals
					if(query.length() == 0)
					{
						// Values are also quote-doubled here, so it's is written as 'it''s'.
						query = "insert or replace into "+STRING_TABLE+" select '"+key.replace("'", "''")+
				     		"' as key , '"+jsonReceived.getString(key).replace("'", "''")+"' as value ";
					}else
					{
						query = query+"union select '"+key.replace("'", "''")+"' , '"+jsonReceived.getString(key).replace("'", "''")+"' ";
					}
					// The map is updated for each key as it is added to the query, before the
					// statement executes.
					instance.stringDictionary.put(key, jsonReceived.getString(key));
				}
			}
			if(query.length() > 0)
			{
				SQLiteStatement stmt = instance.db.compileStatement(query);
				stmt.execute();
				stmt.close();
			}
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	public static void setStringValue(String key,String value)
	{
		// Same write-on-change rule as the int and float setters, comparing the raw strings.
		if(!instance.stringDictionary.containsKey(key) || 
				instance.stringDictionary.get(key).compareTo(value) != 0)
		{
			//insert
			instance.stringInsertStmt.bindString(1, key);
			instance.stringInsertStmt.bindString(2, value);
			instance.stringInsertStmt.execute();
		}
		instance.stringDictionary.put(key, value);
	}
	
	/**
	 * The three tables are independent, so one key can exist in several of them; this is true if
	 * it is in any.
	 */
	public static boolean hasKey(String key)
	{
		return (hasIntKey(key) || hasFloatKey(key) || hasStringKey(key));
	}
	
	public static boolean hasIntKey(String key)
	{
		return instance.intDictionary.containsKey(key);
	}
	
	public static boolean hasFloatKey(String key)
	{
		return instance.floatDictionary.containsKey(key);
	}
	
	public static boolean hasStringKey(String key)
	{
		return instance.stringDictionary.containsKey(key);
	}
	
	/**
	 * Clears the key from all three tables; any table lacking it is skipped.
	 */
	public static void deleteKey(String key)
	{
		deleteIntKey(key);
		deleteFloatKey(key);
		deleteStringKey(key);
	}
	
	public static void deleteIntKey(String key)
	{
		// Consults the cache first, so a key absent from the map causes no SQL.
		if(instance.intDictionary.containsKey(key))
		{
			instance.intDeleteStmt.bindString(1, key);
			instance.intDeleteStmt.execute();
			instance.intDictionary.remove(key);
		}
	}
	
	public static void deleteFloatKey(String key)
	{
		if(instance.floatDictionary.containsKey(key))
		{
			instance.floatDeleteStmt.bindString(1, key);
			instance.floatDeleteStmt.execute();
			instance.floatDictionary.remove(key);
		}
	}
	
	public static void deleteStringKey(String key)
	{
		if(instance.stringDictionary.containsKey(key))
		{
			instance.stringDeleteStmt.bindString(1, key);
			instance.stringDeleteStmt.execute();
			instance.stringDictionary.remove(key);
		}
	}
	
	public static void deleteAll()
	{
		// A delete with no where clause removes all rows and returns their count, which is logged.
		Log.w("**PlayerPrefs**", instance.db.delete(INT_TABLE, null, null)+" rows deleted in "+INT_TABLE);
		Log.w("**PlayerPrefs**", instance.db.delete(FLOAT_TABLE, null, null)+" rows deleted in "+FLOAT_TABLE);
        Log.w("**PlayerPrefs**", instance.db.delete(STRING_TABLE, null, null)+" rows deleted in "+STRING_TABLE);
        instance.intDictionary.clear();
        instance.floatDictionary.clear();
        instance.stringDictionary.clear();
        // The CREATE TABLE IF NOT EXISTS statements leave the emptied tables in place and create
        // any that are missing.
        instance.openHelper.onCreate(instance.db);
	}
	

    /**
     * Opens gamesav.db at version 1 and creates the three tables on the database's first creation.
     */
    private static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Each table has a TEXT primary key, which insert or replace relies on to overwrite an
            // existing row for the same key.
            db.execSQL("CREATE TABLE IF NOT EXISTS "+INT_TABLE+"(key TEXT PRIMARY KEY, value TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS "+FLOAT_TABLE+"(key TEXT PRIMARY KEY, value TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS "+STRING_TABLE+"(key TEXT PRIMARY KEY, value TEXT)");
        }
        
		/**
		 * Does nothing, so raising DATABASE_VERSION would leave existing tables and rows
		 * unchanged.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
    }
}
