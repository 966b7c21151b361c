/*
 * Shows the recipe list on the launch screen, rebuilding it from the raw JSON resource each time
 * the screen resumes and marking recipes whose names are stored as favourites. onResume gives the
 * same list to the SingeltonPattern instance, which other screens read, and to lv through
 * ListViewFoodAdapter. The menu either opens another screen or, for the calorie filter, first
 * fills the shared filter state from foodItems. foodItems is only set once onResume has run.
 */
package org.garrorex.apps.meditranianrecipes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher: lists every recipe of the bundled data and opens the other screens from its menu.
 */
public class MainActivity extends AppCompatActivity {
    ListView lv;
    ArrayList<FoodItem> foodItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        lv = findViewById(R.id.listView);
        RateUs.app_launched(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so a favourite changed on another screen shows here.
        SingeltonPattern sPattern = SingeltonPattern.getInstance();
        foodItems = loadJSONFromAsset();
        sPattern.setFoodItems(foodItems);
        lv.setAdapter(new ListViewFoodAdapter(this, foodItems));
        // Runs after setAdapter so the stored position applies to the fresh rows; scrollPosition
        // is 0 until some screen sets it.
        lv.setSelection(sPattern.getScrollPosition());
    }

    /**
     * Every entry of the "Southern" array; a recipe is marked "dislike", a favourite, when a stored
     * favourite name equals its name, ignoring case.
     */
    public ArrayList<FoodItem> loadJSONFromAsset() {
        ArrayList<FoodItem> items = new ArrayList<FoodItem>();
        // Favourites are read once, before parsing, and each recipe is compared with this same
        // snapshot.
        ArrayList<favouriteobject> favRecipes = new DatabaseHandler(this).getAllFavourite();
        try {
            InputStream is = getResources().openRawResource(R.raw.southeren);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            // Expects a top-level object holding a "Southern" array; if the array is missing,
            // JSONException lands in the catch below and an empty list is returned.
            JSONArray s = new JSONObject(new String(buffer, "UTF-8")).getJSONArray("Southern");
            for (int i = 0; i < s.length(); i++) {
                JSONObject description = s.getJSONObject(i);
                FoodItem item = new FoodItem();
                // Example: "2 tomatoes\r\n1 cucumber" gives two elements. Any missing key makes
                // getString throw, which stops the loop; recipes added before that point stay in
                // the result.
                item.setIngredientsArray(description.getString("Ingredients").split("\\r?\\n"));
                item.setRecipename(description.getString("Recipe Name"));
                item.setIngredients(description.getString("Ingredients"));
                item.setMethod(description.getString("Method"));
                item.setIngredientType(description.getString("Ingredient Type"));
                item.setMealType(description.getString("Meal Type"));
                item.setFoodType(description.getString("Food Type"));
                item.setServings(description.getString("No. of Servings"));
                item.setCaloriesBudget(description.getString("Calorie Budget"));
                item.setNutriInfo(description.getString("Nutritional Information"));
                item.setPremState(description.getString("isPremium"));
                // There is no break, so every favourite is checked and a repeated name just sets
                // "dislike" again. Both names are lowercased with the default locale, so "greek
                // salad" matches "Greek Salad".
                for (favouriteobject fav : favRecipes) {
                    if (fav.getRecipeName().toLowerCase(Locale.getDefault()).contentEquals(item.getRecipename().toLowerCase(Locale.getDefault()))) {
                        item.setFav("dislike");
                    }
                }
                items.add(item);
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_favourites:
                startActivity(new Intent(this, FavouriteActivity.class));
                return true;
            case R.id.action_shopping_list:
                startActivity(new Intent(this, ShoppingListActivity.class));
                return true;
            case R.id.action_calorie_filter:
                // FilterresultActivity starts from "All recipies" over every recipe of every type.
                LinkedHashSet<String> types = new LinkedHashSet<String>();
                // The LinkedHashSet drops repeats but keeps first-seen order, so the types
                // Vegetables, Legumes, Vegetables become "Vegetables, Legumes" after the join
                // below.
                for (FoodItem food : foodItems) {
                    types.add(food.getIngredientType());
                }
                SingeltonPattern sPattern = SingeltonPattern.getInstance();
                sPattern.setFilterArray(foodItems);
                sPattern.setIngredientType(TextUtils.join(", ", types));
                // Index and label are set together; values[0] is the label for index 0.
                sPattern.setCaloriesBudgetIndex(0);
                sPattern.setMaxCalorie(sPattern.values[0]);
                startActivity(new Intent(this, FilterresultActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
