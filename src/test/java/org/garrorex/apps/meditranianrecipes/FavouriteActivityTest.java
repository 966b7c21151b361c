/*
 * Stores five favourite names before each test, then starts FavouriteActivity under Robolectric.
 * It checks which recipes the screen lists and in what order, the intent a tapped row sends to
 * Main2Activity, when the upgrade dialog shows, and what its buttons do. "Unknown Dish" is
 * expected to be left out of the list.
 */
package org.garrorex.apps.meditranianrecipes;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavouriteActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void storeFavourites() {
        // SingeltonPattern lives as long as the process, so a flag left by an earlier test could
        // otherwise change whether the dialog shows.
        SingeltonPattern.getInstance().setShowdialog(true);
        DatabaseHandler db = new DatabaseHandler(context);
        for (String name : new String[]{"Shakshuka", "Lentil Soup", "Unknown Dish", "Greek Salad", "Chickpea Falafel"}) {
            favouriteobject favourite = new favouriteobject();
            favourite.setRecipeName(name);
            db.addFavourite(favourite);
        }
    }

    private FavouriteActivity start() {
        return Robolectric.buildActivity(FavouriteActivity.class).setup().get();
    }

    /**
     * Builds the row view straight from the adapter, clicks it and returns the next intent the
     * activity started, or null if none.
     */
    private Intent tap(FavouriteActivity activity, int position) {
        ListView list = activity.findViewById(R.id.listView);
        list.getAdapter().getView(position, null, list).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsStoredFavouritesInOrder() {
        ListView list = start().findViewById(R.id.listView);
        // The stored order, minus "Unknown Dish".
        String[] expected = {"Shakshuka", "Lentil Soup", "Greek Salad", "Chickpea Falafel"};
        assertEquals(expected.length, list.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], ((FoodItem) list.getAdapter().getItem(i)).getRecipename());
        }
    }

    @Test
    public void tapOpensTheRecipeLockedOnlyWhenPremium() {
        FavouriteActivity activity = start();
        // Shakshuka goes out with prim "NO" and Lentil Soup with "YES", both to Main2Activity with
        // the recipe as the "recipie" extra.
        Intent free = tap(activity, 0);
        assertEquals(Main2Activity.class.getName(), free.getComponent().getClassName());
        assertEquals("Shakshuka", ((FoodItem) free.getSerializableExtra("recipie")).getRecipename());
        assertEquals("NO", free.getStringExtra("prim"));
        Intent premium = tap(activity, 1);
        assertEquals("Lentil Soup", ((FoodItem) premium.getSerializableExtra("recipie")).getRecipename());
        assertEquals("YES", premium.getStringExtra("prim"));
    }

    @Test
    public void comingBackOffersTheUpgradeOnce() {
        ActivityController<FavouriteActivity> controller = Robolectric.buildActivity(FavouriteActivity.class).setup();
        // The first setup shows no dialog; only a full stop-and-restart cycle brings it up.
        assertNull(ShadowDialog.getLatestDialog());
        controller.pause().stop().restart().start().resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());

        controller.pause().stop().restart().start().resume();
        // After close, another cycle shows no new dialog, so the latest one is still the dismissed
        // one.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void upgradeDialogButtons() {
        FavouriteActivity activity = start();
        activity.showdialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.notpro).performClick();
        assertFalse(dialog.isShowing());

        // The recorder replaces the activity's own before pro is pressed, so asked captures the
        // product ID the button requests.
        Recipes.PurchaseRecorder bp = new Recipes.PurchaseRecorder(activity);
        activity.bp = bp;
        activity.showdialog();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.pro).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.productID), bp.asked);
    }
}
