/*
 * Opens Main2Activity with intents from Recipes.open for a named recipe and a premium flag, then
 * checks the recipe shown on screen. It also covers the premium lock and how it lifts after
 * purchase, and the plus and minus buttons that keep the shopping list. Further tests cover the
 * snackbar link to that list, the favourite toggle, the text size and colour dialog, and the
 * interstitial shown on leaving.
 */
package org.garrorex.apps.meditranianrecipes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * prim is "NO" for an open recipe and "YES" for a locked one; setup runs the activity through
     * create, start and resume.
     */
    private Main2Activity open(String name, String prim) {
        return Robolectric.buildActivity(Main2Activity.class, Recipes.open(context, name, prim)).setup().get();
    }

    @Test
    public void freeRecipeShowsItsContent() {
        Main2Activity activity = open("Greek Salad", "NO");
        assertEquals("Greek Salad", ((TextView) activity.findViewById(R.id.titletext)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.mealtypevalue)).getText().toString());
        assertEquals("280 calories", ((TextView) activity.findViewById(R.id.foodtypevalue)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.method)).getText().toString().startsWith("Chop the tomatoes"));
        assertTrue(((TextView) activity.findViewById(R.id.nutritionalfacts)).getText().toString().startsWith("Calories: 280"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollview).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.premium_layout).getVisibility());
        LinearLayout rows = activity.findViewById(R.id.optionlist);
        // Greek Salad gives six rows. The first, "For the salad:", is a bold heading whose button
        // carries no tag, while ingredient rows start tagged "positive".
        assertEquals(6, rows.getChildCount());
        TextView heading = rows.getChildAt(0).findViewById(R.id.text);
        assertEquals("For the salad:", heading.getText().toString());
        assertSame(Typeface.DEFAULT_BOLD, heading.getTypeface());
        assertNull(rows.getChildAt(0).findViewById(R.id.button).getTag());
        assertEquals("2 tomatoes", ((TextView) rows.getChildAt(1).findViewById(R.id.text)).getText().toString());
        assertEquals("positive", rows.getChildAt(1).findViewById(R.id.button).getTag());
    }

    @Test
    public void premiumRecipeStaysLockedUntilPurchased() {
        Main2Activity activity = open("Lentil Soup", "YES");
        assertEquals(View.GONE, activity.findViewById(R.id.scrollview).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.premium_layout).getVisibility());

        Recipes.PurchaseRecorder bp = new Recipes.PurchaseRecorder(activity);
        activity.bp = bp;
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        activity.findViewById(R.id.premium_noww).performClick();
        assertEquals(activity.getString(R.string.productID), bp.asked);
        // Asking to buy leaves the lock in place; only onProductPurchased with the product ID
        // swaps the scroll view back in.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.premium_layout).getVisibility());

        activity.onProductPurchased(activity.getString(R.string.productID), null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollview).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.premium_layout).getVisibility());
    }

    @Test
    public void plusAndMinusKeepTheShoppingList() {
        Main2Activity activity = open("Greek Salad", "NO");
        DatabaseHandler db = new DatabaseHandler(context);
        // Row 2 is "1 cucumber": a tap turns its tag to "negative" and stores one entry with that
        // text and the recipe name.
        View plus = ((LinearLayout) activity.findViewById(R.id.optionlist)).getChildAt(2).findViewById(R.id.button);
        plus.performClick();
        assertEquals("negative", plus.getTag());
        assertEquals(1, db.getAllContacts().size());
        assertEquals("1 cucumber", db.getAllContacts().get(0).getShoppingItem());
        assertEquals("Greek Salad", db.getAllContacts().get(0).getRecipeRefrence());

        Main2Activity again = open("Greek Salad", "NO");
        LinearLayout rows = again.findViewById(R.id.optionlist);
        // A fresh screen for the same recipe shows the cucumber row as "negative" and the others
        // as "positive", so the tags come from the stored list.
        assertEquals("negative", rows.getChildAt(2).findViewById(R.id.button).getTag());
        assertEquals("positive", rows.getChildAt(1).findViewById(R.id.button).getTag());

        // Tapping a "negative" row removes the entry again and restores "positive".
        rows.getChildAt(2).findViewById(R.id.button).performClick();
        assertEquals("positive", rows.getChildAt(2).findViewById(R.id.button).getTag());
        assertEquals(0, db.getAllContacts().size());
    }

    @Test
    public void snackbarActionOpensTheShoppingList() {
        Main2Activity activity = open("Greek Salad", "NO");
        ((LinearLayout) activity.findViewById(R.id.optionlist)).getChildAt(1).findViewById(R.id.button).performClick();
        // Idling the main looper lets the snackbar appear before its action is looked up in the
        // decor view. The action opens ShoppingListActivity and finishes this screen.
        ShadowLooper.idleMainLooper();
        activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShoppingListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void favouriteButtonTogglesTheFavourite() {
        Main2Activity activity = open("Shakshuka", "NO");
        DatabaseHandler db = new DatabaseHandler(context);
        activity.findViewById(R.id.fav).performClick();
        assertEquals(1, db.getAllFavourite().size());
        assertEquals("Shakshuka", db.getAllFavourite().get(0).getRecipeName());
        // A second tap on the same button removes the favourite again, leaving none.
        activity.findViewById(R.id.fav).performClick();
        assertEquals(0, db.getAllFavourite().size());
    }

    @Test
    public void textDialogSetsSizeAndColour() {
        Main2Activity activity = open("Greek Salad", "NO");
        TextView method = activity.findViewById(R.id.method);
        activity.findViewById(R.id.textsettingsicon).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.textsizeseekbar)).setProgress(25);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(25f, method.getTextSize() / method.getResources().getDisplayMetrics().scaledDensity, 0.01f);

        activity.findViewById(R.id.textsettingsicon).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.textsizeseekbar)).setProgress(8);
        GridView grid = dialog.findViewById(R.id.gridview);
        grid.performItemClick(null, 2, 2);
        // The colour applies on the grid tap itself, before OK; position 2 gives #7d4b4b.
        assertEquals(Color.parseColor("#7d4b4b"), method.getCurrentTextColor());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(12f, method.getTextSize() / method.getResources().getDisplayMetrics().scaledDensity, 0.01f);
    }

    @Test
    public void leavingUnpaidShowsOrLoadsTheInterstitial() {
        Main2Activity activity = open("Greek Salad", "NO");
        // For an unpaid recipe the interstitial is loaded on opening; back finishes the screen and
        // leaves it no longer loaded.
        assertTrue(activity.mInterstitialAd.isLoaded());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertFalse(activity.mInterstitialAd.isLoaded());

        Main2Activity second = open("Shakshuka", "NO");
        // After show(), back is expected to leave a loaded interstitial again.
        second.mInterstitialAd.show();
        second.onBackPressed();
        assertTrue(second.mInterstitialAd.isLoaded());
    }
}
