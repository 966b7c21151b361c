/*
 * Drives the launcher screen under Robolectric. Each test builds MainActivity through its full
 * lifecycle, gets list rows by asking the adapter for fresh views, and clicks rows, icons and menu
 * items. It then follows the intents those clicks start into the next screens. Favourites are
 * checked through DatabaseHandler and the rating prompt through the "rateus" preferences, so tests
 * read those stores directly to see what a click saved. The shared scroll position and the fake
 * clock are set before every test, and image checks poll until the bitmaps arrive.
 */
package org.garrorex.apps.meditranianrecipes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void atTheTop() {
        // Resets the singleton's scroll position so a position stored by an earlier test does not
        // carry into the next MainActivity.
        SingeltonPattern.getInstance().setScrollPosition(0);
        // Moves the fake clock on, as the tap test does again between its two row taps, so a click
        // at the start of a test is not close in time to anything that came before.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
    }

    /**
     * Asks the adapter for a new row view rather than reading a laid-out child, so it works even
     * when the list has not been measured; clicks on the returned view act on that view only.
     */
    private static View row(MainActivity activity, int position) {
        ListView list = activity.findViewById(R.id.listView);
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Polls up to 100 times: each round sleeps 20 ms of real time so image loading off the main
     * thread can finish, moves the fake clock 50 ms, and runs pending main-thread work. It stops
     * as soon as a drawable is set and never fails by itself, so a missing image shows up in the
     * caller's assertion after about 2 s.
     */
    private static void waitForImages(ImageView image) throws InterruptedException {
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void startListsEveryRecipe() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        // Six recipes are bundled; row 0 is Greek Salad and row 1 is Lentil Soup, which the tap
        // test expects to open as premium.
        assertEquals(6, list.getAdapter().getCount());
        View salad = row(activity, 0);
        assertEquals("Greek Salad", text(salad, R.id.titletext));
        assertEquals("Vegetables", text(salad, R.id.ingredientvalue));
        assertEquals("Lunch", text(salad, R.id.mealtypevalue));
        assertEquals("Salad", text(salad, R.id.foodtypevalue));
        waitForImages((ImageView) salad.findViewById(R.id.recipieimage));
        waitForImages((ImageView) salad.findViewById(R.id.fav_icon));
        assertNotNull(((ImageView) salad.findViewById(R.id.recipieimage)).getDrawable());
        assertNotNull(((ImageView) salad.findViewById(R.id.fav_icon)).getDrawable());
        // The lock overlay is hidden on the free first row and shown on row 1.
        assertEquals(View.INVISIBLE, salad.findViewById(R.id.lockback).getVisibility());
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.lockback).getVisibility());
    }

    /**
     * Reads pixel (1, 1) of the heart bitmap as a fingerprint, so two states can be compared
     * without knowing which image each one uses.
     */
    private static int heart(View row) throws InterruptedException {
        ImageView heart = row.findViewById(R.id.fav_icon);
        waitForImages(heart);
        return ((BitmapDrawable) heart.getDrawable()).getBitmap().getPixel(1, 1);
    }

    @Test
    public void heartTogglesTheFavourite() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DatabaseHandler db = new DatabaseHandler(context);
        // Row 5 is Shakshuka; the same view is reused after each click, so the heart must update
        // in place.
        View shakshuka = row(activity, 5);
        int notFavourite = heart(shakshuka);
        shakshuka.findViewById(R.id.fav_icon).performClick();
        assertEquals("Shakshuka", db.getAllFavourite().get(0).getRecipeName());
        assertTrue(heart(shakshuka) != notFavourite);
        shakshuka.findViewById(R.id.fav_icon).performClick();
        assertEquals(0, db.getAllFavourite().size());
        assertEquals(notFavourite, heart(shakshuka));

        // The third click makes Shakshuka a favourite again, so the favourites screen built from
        // the started intent should list exactly that one recipe.
        shakshuka.findViewById(R.id.fav_icon).performClick();
        shadowOf(activity).clickMenuItem(R.id.action_favourites);
        FavouriteActivity favourites = Robolectric.buildActivity(FavouriteActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView list = favourites.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Shakshuka", ((FoodItem) list.getAdapter().getItem(0)).getRecipename());
    }

    @Test
    public void tapOpensTheRecipeAndAFavouriteShowsOnReturn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Row 1 is premium and should open the detail screen with "prim" set to "YES"; row 2 is
        // free and gets "NO".
        row(activity, 1).performClick();
        Intent premium = shadowOf(activity).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), premium.getComponent().getClassName());
        assertEquals("Lentil Soup", ((FoodItem) premium.getSerializableExtra("recipie")).getRecipename());
        assertEquals("YES", premium.getStringExtra("prim"));

        // Without this gap the second tap comes at the same fake time as the first.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        row(activity, 2).performClick();
        Intent free = shadowOf(activity).getNextStartedActivity();
        assertEquals("Grilled Sea Bass", ((FoodItem) free.getSerializableExtra("recipie")).getRecipename());
        assertEquals("NO", free.getStringExtra("prim"));

        // Stops the launcher before the detail screen changes the favourite, so the values checked
        // after restart must come from reloading in the restart path, not from the old list.
        controller.pause().stop();
        Robolectric.buildActivity(Main2Activity.class, free).setup().get().findViewById(R.id.fav).performClick();
        controller.restart().start().resume();
        ListView list = activity.findViewById(R.id.listView);
        // The test expects row 2 to report "dislike" and row 1 "like" after the return, and the
        // selection to sit on row 2, the last row tapped.
        assertEquals("dislike", ((FoodItem) list.getAdapter().getItem(2)).getFav());
        assertEquals("like", ((FoodItem) list.getAdapter().getItem(1)).getFav());
        assertEquals(2, list.getSelectedItemPosition());
    }

    @Test
    public void menuOpensEachScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_shopping_list);
        assertEquals(ShoppingListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.action_calorie_filter);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilterresultActivity.class.getName(), intent.getComponent().getClassName());
        FilterresultActivity filter = Robolectric.buildActivity(FilterresultActivity.class, intent).setup().get();
        RecyclerView list = filter.findViewById(R.id.recyclerView);
        assertEquals("All recipies", ((TextView) filter.findViewById(R.id.caloriesfilter)).getText().toString());
        // FilterresultActivityTest.names reads the recipe names shown in the RecyclerView; with no
        // calorie limit all six recipes appear.
        assertEquals(6, FilterresultActivityTest.names(list).size());
        filter.findViewById(R.id.increasecalories).performClick();
        // One step of the limit leaves three recipes, in list order.
        assertEquals("[Greek Salad, Lentil Soup, Shakshuka]", FilterresultActivityTest.names(list).toString());
    }

    /**
     * Presets the launch counter and first-launch time, then launches once more, so launches=4
     * makes this the fifth launch. daysSinceFirst is taken back from the current time, which sets
     * the age the prompt checks.
     */
    private MainActivity launchAfter(SharedPreferences prefs, long launches, long daysSinceFirst) {
        prefs.edit().putLong("launch_count", launches)
                .putLong("date_firstlaunch", System.currentTimeMillis() - Duration.ofDays(daysSinceFirst).toMillis()).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void fifthLaunchAfterADayAsksForARating() {
        SharedPreferences prefs = context.getSharedPreferences("rateus", 0);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The first launch creates the counter at 1.
        assertEquals(1, prefs.getLong("launch_count", 0));
        // Backdates the first launch two days so that only the count holds the prompt back during
        // launches 2 to 4.
        prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - Duration.ofDays(2).toMillis()).commit();
        for (int launch = 2; launch <= 4; launch++) {
            Robolectric.buildActivity(MainActivity.class).setup();
        }
        assertNull(ShadowDialog.getLatestDialog());

        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Declining resets the counter to 0, so the prompt starts counting again.
        assertEquals(0, prefs.getLong("launch_count", -1));

        // A fifth launch on the same day as the first should not prompt: the latest dialog is
        // still the one declined above.
        launchAfter(prefs, 4, 0);
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        // After one day the fifth launch prompts again; accepting opens the store page with
        // ACTION_VIEW and sets "dontshowagain".
        MainActivity fifth = launchAfter(prefs, 4, 1);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(fifth).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=org.garrorex.apps.meditranianrecipes", store.getDataString());
        assertTrue(prefs.getBoolean("dontshowagain", false));
    }
}
