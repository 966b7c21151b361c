/*
 * Exercises DatabaseHandler against the Robolectric application context. Shopping items and
 * favourites must stay in separate stores, and lookups, deletes and updates must touch only the
 * intended entry. onUpgrade must empty both stores yet leave them usable.
 */
package org.garrorex.apps.meditranianrecipes;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {
    private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

    private void favourite(String name) {
        favouriteobject favourite = new favouriteobject();
        favourite.setRecipeName(name);
        db.addFavourite(favourite);
    }

    @Test
    public void shoppingItemsAndFavouritesKeepToTheirTables() {
        db.addContact(new ShoppingItem("Shakshuka", "4 eggs"));
        db.addContact(new ShoppingItem("Shakshuka", "1 tsp paprika"));
        favourite("Shakshuka");
        // The favourite added just before is not counted by getContactsCount, only the two
        // shopping items.
        assertEquals(2, db.getContactsCount());
        assertEquals(1, db.getAllFavourite().size());

        ArrayList<ShoppingItem> found = db.getShoppingItems("1 tsp paprika");
        assertEquals(1, found.size());
        assertEquals("Shakshuka", found.get(0).getRecipeRefrence());
        // getShoppingItems searches by the item text, not the recipe name, so the recipe name
        // finds nothing.
        assertEquals(0, db.getShoppingItems("Shakshuka").size());

        db.deleteContact(found.get(0));
        // With the paprika entry deleted, eggs is the only shopping item left, and the favourite
        // count is unchanged.
        ShoppingItem eggs = db.getAllContacts().get(0);
        assertEquals("4 eggs", eggs.getShoppingItem());
        assertEquals(1, db.getAllFavourite().size());

        eggs.setShoppingItem("6 eggs");
        // The entry read back is updated in place: its text changes while its recipe reference
        // stays.
        db.updateContact(eggs);
        assertEquals("6 eggs", db.getAllContacts().get(0).getShoppingItem());
        assertEquals("Shakshuka", db.getAllContacts().get(0).getRecipeRefrence());
    }

    @Test
    public void favouritesAreDeletedAndFoundById() {
        favourite("Greek Salad");
        favourite("Lentil Soup");
        ArrayList<favouriteobject> all = db.getAllFavourite();
        // Index 1 is Lentil Soup because getAllFavourite returns favourites in the order they were
        // added here. The cursor holds the name in column 1 and the id in column 0.
        Cursor cursor = db.getOneQuery(all.get(1).getId_fav());
        cursor.moveToFirst();
        assertEquals("Lentil Soup", cursor.getString(1));
        cursor.close();
        cursor = db.getIDByName("Greek Salad");
        cursor.moveToFirst();
        assertEquals(all.get(0).getId_fav(), cursor.getString(0));
        cursor.close();

        db.deleteFavourite(all.get(0));
        assertEquals(1, db.getAllFavourite().size());
        assertEquals("Lentil Soup", db.getAllFavourite().get(0).getRecipeName());
    }

    @Test
    public void upgradeEmptiesAndRecreatesTheTables() {
        favourite("Greek Salad");
        db.addContact(new ShoppingItem("Shakshuka", "4 eggs"));
        // Called directly with versions 1 and 2; the zero counts and the successful add afterwards
        // show both stores are dropped and rebuilt.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertEquals(0, db.getAllFavourite().size());
        assertEquals(0, db.getContactsCount());
        favourite("Lentil Soup");
        assertEquals(1, db.getAllFavourite().size());
    }
}
