/*
 * Checks the shopping list screen against the database it shows. One test seeds a row with
 * DatabaseHandler before launch, then deletes it from the list. The other adds rows through the
 * screen's dialog. Each test expects the database to start empty, so the cart image and text tell
 * whether the list is empty.
 */
package org.garrorex.apps.meditranianrecipes;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShoppingListActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private ShoppingListActivity start() {
        return Robolectric.buildActivity(ShoppingListActivity.class).setup().get();
    }

    @Test
    public void showsStoredItemsAndDeletesThem() {
        // Written before the activity starts so it must be read from the database when the screen
        // is created.
        new DatabaseHandler(context).addContact(new ShoppingItem("Shakshuka", "4 eggs"));
        ShoppingListActivity activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.cart_img).getVisibility());
        ListView list = activity.findViewById(R.id.listView);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("4 eggs", ((TextView) row.findViewById(R.id.shoppingitem)).getText().toString());
        assertEquals("Shakshuka", ((TextView) row.findViewById(R.id.recipereference)).getText().toString());

        // The delete button removes the row from storage and the list, and the list then shows the
        // empty state; the test idles the main looper first so posted work can run.
        row.findViewById(R.id.delete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, new DatabaseHandler(context).getContactsCount());
        assertEquals(0, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cart_img).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cart_txt).getVisibility());
    }

    @Test
    public void addDialogStoresAFilledItem() {
        ShoppingListActivity activity = start();
        // With no stored items, the cart image marks the empty list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cart_img).getVisibility());
        activity.findViewById(R.id.add_recipes_data).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText3)).setText("Greek Salad");
        dialog.findViewById(R.id.add).performClick();
        // A recipe name alone is refused with a toast and nothing stored; the dialog stays usable
        // for a second try.
        assertEquals("Enter Some Information", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new DatabaseHandler(context).getContactsCount());

        ((EditText) dialog.findViewById(R.id.editText4)).setText(" feta ");
        dialog.findViewById(R.id.add).performClick();
        ShoppingItem stored = new DatabaseHandler(context).getAllContacts().get(0);
        // The item text is stored trimmed: " feta " becomes "feta".
        assertEquals("feta", stored.getShoppingItem());
        assertEquals("Greek Salad", stored.getRecipeRefrence());
        // Adding the first item hides the empty state and refreshes the list to one row.
        assertEquals(View.GONE, activity.findViewById(R.id.cart_img).getVisibility());
        assertEquals(1, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
    }
}
