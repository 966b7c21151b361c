/*
 * Keeps shopping list rows and favourite recipe names in a local SQLite database through
 * SQLiteOpenHelper. Both tables share one column layout: an integer primary key id, then
 * recipename and shopingingredient. addContact writes shopping rows, which come back as
 * ShoppingItem objects. addFavourite stores only a name, and favourites come back as
 * favouriteobject. Some methods close the database after writing, and the helper reopens it on the
 * next getWritableDatabase or getReadableDatabase call, while the two cursor-returning queries
 * leave their cursors open for the caller.
 */
package org.garrorex.apps.meditranianrecipes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * The helper compares this with the version stored in the database file, and a higher value
     * makes it call onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "contactsManager";

    private static final String TABLE_CONTACTS = "contacts";

    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "recipename";
    private static final String KEY_INGREDIENT = "shopingingredient";

    private static final String TABLE_FAVOURITES ="favourites";

    private static final String Favourite_KEY_ID = "fav_id";
    private static final String Favourite_KEY_NAME = "fav_recipename";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    //Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order id, recipename, shopingingredient matters because getAllContacts reads
        // columns by position 0, 1 and 2.
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CONTACTS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT,"
                + KEY_INGREDIENT + " TEXT"  + ")";
        db.execSQL(CREATE_CONTACTS_TABLE);


        // The favourites table reuses the contacts column names, so the favourite queries address
        // it through id and recipename.
        String CREATE_FAVOURITE_TABLE = "CREATE TABLE " + TABLE_FAVOURITES + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_NAME + " TEXT,"
                + KEY_INGREDIENT + " TEXT"  +")";
        db.execSQL(CREATE_FAVOURITE_TABLE);
    }
    //Upgrading db ...drop tables
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every row in both tables is lost here, and onCreate then rebuilds them empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITES);
        onCreate(db);
    }

    //Inserting Shopping list items
    void addContact(ShoppingItem contact) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The item text goes into the recipename column and the recipe reference into
        // shopingingredient, and getShoppingItems reads them back the same way round.
        values.put(KEY_NAME, contact.getShoppingItem());
        values.put(KEY_INGREDIENT, contact.getRecipeRefrence());

        // No id is supplied, so SQLite assigns one because id is an INTEGER PRIMARY KEY.
        db.insert(TABLE_CONTACTS, null, values);
        db.close();
    }

    //Inserting favourite by recipe name
    void addFavourite(favouriteobject favouriteobject){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        // Only the name is stored, so id is assigned by SQLite and shopingingredient stays NULL
        // for favourites.
        values.put(KEY_NAME,favouriteobject.getRecipeName());
        db.insert(TABLE_FAVOURITES,null,values);
        db.close();
    }

    //Get One query
    public Cursor getOneQuery(String id){

        SQLiteDatabase db = this.getWritableDatabase();

        // SQLite column names are case-insensitive, so ID matches the id column; the returned
        // cursor stays open and the caller must close it.
        String query = "select * from favourites WHERE ID = ?";
        return db.rawQuery(query,new String[] { id });
    }

    //Get shopping list names
    public ArrayList<ShoppingItem> getShoppingItems(String name) {
        SQLiteDatabase db = this.getReadableDatabase();

        // This filters on KEY_NAME, the column addContact fills from getShoppingItem, so name is
        // compared with the item text exactly, case included under SQLite's default binary
        // collation.
        Cursor cursor = db.query(TABLE_CONTACTS, new String[] { KEY_ID,
                        KEY_INGREDIENT, KEY_NAME }, KEY_NAME + "= ?",
                new String[] { name }, null, null, null, null);


        // Stays empty rather than null when no row matches, because moveToFirst returns false.
        ArrayList<ShoppingItem> contactList = new ArrayList<ShoppingItem>();


        Log.d("counte1", Integer.toString(contactList.size()));

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ShoppingItem contact = new ShoppingItem();
                // Columns are looked up by name here, so the projection order above does not
                // matter.
                contact.set_id(cursor.getString(cursor.getColumnIndex(KEY_ID)));
                contact.setShoppingItem(cursor.getString(cursor
                        .getColumnIndex(KEY_NAME)));
                contact.setRecipeRefrence(cursor.getString(cursor.getColumnIndex(KEY_INGREDIENT)));

                contactList.add(contact);
            } while (cursor.moveToNext());




        }
        cursor.close();

        return contactList;
    }


    // Get all shopping lists
    public List<ShoppingItem> getAllContacts() {
        List<ShoppingItem> contactList = new ArrayList<ShoppingItem>();

        String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ShoppingItem contact = new ShoppingItem();
                // Positions 0, 1 and 2 follow the CREATE TABLE order id, recipename,
                // shopingingredient because SELECT * is used.
                contact.set_id(cursor.getString(0));
                contact.setShoppingItem(cursor.getString(1));
                contact.setRecipeRefrence(cursor.getString(2));

                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return contactList;
    }

    // Updating a single shopping list
    public int updateContact(ShoppingItem contact) {
        // Returns the number of rows changed, 0 when no row has that id; unlike the delete methods
        // this leaves the database open.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, contact.getShoppingItem());
        values.put(KEY_INGREDIENT, contact.getRecipeRefrence());

        // updating row
        return db.update(TABLE_CONTACTS, values, KEY_ID + " = ?",
                new String[] { String.valueOf(contact.get_id()) });
    }

    // Deleting a single shopping list
    public void deleteContact(ShoppingItem contact) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Rows are matched by id only, so the item must carry the id read back from the table; its
        // other fields are not compared.
        db.delete(TABLE_CONTACTS, KEY_ID + " = ?",
                new String[] { String.valueOf(contact.get_id()) });
        db.close();
    }


    // Deleting a single favourite
    public void deleteFavourite(favouriteobject favourite) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Uses the id taken from column 0 in getAllFavourite, so favourites sharing a name are
        // removed one row at a time.
        db.delete(TABLE_FAVOURITES, KEY_ID + " = ?",
                new String[] { String.valueOf(favourite.getId_fav()) });
        db.close();
    }

    //Get ID using query
    public Cursor getIDByName(String name){

        SQLiteDatabase db = this.getWritableDatabase();

        // Matches the stored name exactly, and the cursor is returned open for the caller to read
        // and close.
        String query = "select * from favourites WHERE recipename = ?";
        return db.rawQuery(query,new String[] { name });
    }

    // Getting contacts Count
    public int getContactsCount() {
        // Counts by fetching every row and reading the cursor's row count.
        String countQuery = "SELECT  * FROM " + TABLE_CONTACTS;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }


    // Get all favourites
    public ArrayList<favouriteobject> getAllFavourite() {
        ArrayList<favouriteobject> favourites = new ArrayList<favouriteobject>();

        String selectQuery = "SELECT  * FROM " + TABLE_FAVOURITES;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                favouriteobject favourite = new favouriteobject();
                // Column 0 is id and column 1 is recipename; shopingingredient is not read for
                // favourites.
                favourite.setId_fav(cursor.getString(0));
                favourite.setRecipeName(cursor.getString(1));
                 favourites.add(favourite);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return favourites


        return favourites;
    }
}
