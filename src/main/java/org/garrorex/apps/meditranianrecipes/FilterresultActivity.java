/*
 * Shows a filtered recipe list in a RecyclerView and lets the user step a calorie budget up or
 * down through the `values` array of the object returned by `SingeltonPattern.getInstance()`.
 * `onCreate` slides the toolbar out of view after its first layout and takes the collapsing title
 * from the stored ingredient type. It then binds the stored filter array through a
 * `MoviesAdapter`. Each budget step writes the new index and max calorie back to that object, then
 * calls `filter` and swaps in a new adapter for the result. `loadJSONFromAsset` turns records from
 * a bundled JSON asset into `FoodItem` objects.
 */
package org.garrorex.apps.meditranianrecipes;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterresultActivity extends AppCompatActivity {
    private MoviesAdapter mAdapter;
    Toolbar toolbar;
    public Context mContext;
    ImageView iconofIngredient;
    SingeltonPattern sPattern;
    CollapsingToolbarLayout collapsingToolbarLayout;
    ArrayList<FoodItem> foodItems;
private RecyclerView recyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filterresult);
        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // The click listeners below are anonymous classes, so they read this field to pass the
        // activity as the adapter's context.
        mContext = this;

        // `getBottom()` is zero until the toolbar has been measured, so the slide waits for a
        // layout pass; the listener removes itself first so it runs only once.
        toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // `removeOnGlobalLayoutListener` exists from API 16 (JELLY_BEAN); older versions
                // only offer `removeGlobalOnLayoutListener`.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    toolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    toolbar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // Shifting by the bottom edge rather than the height also covers any top offset:
                // with top 24 and height 56, bottom is 80, and a shift of -80 puts the toolbar's
                // bottom edge at its parent's top.
                toolbar.animate().translationY(-toolbar.getBottom()).setInterpolator(new AccelerateInterpolator()).start();
            }
        });
        iconofIngredient = findViewById(R.id.iv);
        sPattern = SingeltonPattern.getInstance();
        // The title is set only when an ingredient type is present.
        if(sPattern.getIngredientType()!=null) {
            collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
            collapsingToolbarLayout.setTitle(sPattern.getIngredientType());
        }

        // The screen opens with the full stored list; the budget buttons later replace `foodItems`
        // with a filtered copy.
        foodItems = sPattern.getFilterArray();
        Log.d("Deb smoothiesfilter",Integer.toString(sPattern.getFilterArray().size()+1));
        mAdapter = new MoviesAdapter(FilterresultActivity.this,foodItems);
        recyclerView = findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);


        final ImageView increasecalories = findViewById(R.id.increasecalories);
        final ImageView decreasesecalories = findViewById(R.id.decreasesecalories);
        final TextView  caloriesBudget = findViewById(R.id.caloriesfilter);
        increasecalories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                sPattern = SingeltonPattern.getInstance();
                // Upper bound: the index never goes past `values.length - 1`, so with four values
                // a tap at index 3 does nothing.
                if(sPattern.getCaloriesBudgetIndex()<sPattern.values.length-1) {

                    // The label reads `index + 1` before the new index is stored, so the label and
                    // `setMaxCalorie` use the same entry: index 1 becomes 2, and `values[2]` is
                    // both shown and stored as the max calorie.
                    caloriesBudget.setText(sPattern.values[sPattern.getCaloriesBudgetIndex()+1]);
                    sPattern.setCaloriesBudgetIndex(sPattern.getCaloriesBudgetIndex()+1);
                    sPattern.setMaxCalorie(sPattern.values[(sPattern.getCaloriesBudgetIndex())]);
                    //call filter

                    foodItems = filter(sPattern.getMaxCalorie(), sPattern.getIngredientType(), sPattern.getMealType());
                    // Each step builds a new adapter over the filtered list instead of changing
                    // the old one's data.
                    mAdapter = new MoviesAdapter(mContext, foodItems);
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();

                }


            }
        });



        decreasesecalories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sPattern = SingeltonPattern.getInstance();
                // Lower bound: at index 0 the tap does nothing, so `values[-1]` is never read.
                if(sPattern.getCaloriesBudgetIndex()>0) {
                    caloriesBudget.setText(sPattern.values[sPattern.getCaloriesBudgetIndex()-1]);
                    sPattern.setCaloriesBudgetIndex(sPattern.getCaloriesBudgetIndex()-1);
                    sPattern.setMaxCalorie(sPattern.values[(sPattern.getCaloriesBudgetIndex())]);

                    //callfilter
                    foodItems = filter(sPattern.getMaxCalorie(), sPattern.getIngredientType(), sPattern.getMealType());
                    mAdapter = new MoviesAdapter(mContext, foodItems);
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }



            }
        });


        // Same view id as `caloriesBudget`, so on opening the label shows the stored max calorie
        // that matches the current index, before any tap.
        TextView caloriesinfo = findViewById(R.id.caloriesfilter);
        caloriesinfo.setText(sPattern.getMaxCalorie());

    }
    /**
     * The buffer is sized by `available()`, filled with one `read` call and decoded as UTF-8. An
     * IOException returns null. A JSONException ends parsing and returns the items added so far;
     * because `getString` throws on a missing key, one incomplete record drops itself and every
     * record after it.
     */
    public ArrayList<FoodItem> loadJSONFromAsset() {
        String json = null;
        ArrayList<FoodItem> foodItems = new ArrayList<>();
        FoodItem foodItem;
        try {
            InputStream is = getAssets().open("breakfast.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        try {

            JSONObject obj= new JSONObject(json);
            // Records are read only from the "Smoothies" array of the asset's top-level object.
            JSONArray m_jArry = obj.getJSONArray("Smoothies");
            for(int i=0;i<m_jArry.length();i++){
                JSONObject jo_inside = m_jArry.getJSONObject(i);


                foodItem = new FoodItem();
                // Splitting on an optional CR before LF handles both line-ending styles:
                // "Banana\r\nMilk" gives ["Banana", "Milk"]; the unsplit text is also kept via
                // `setIngredients`.
                foodItem.setIngredientsArray(jo_inside.getString("Ingredients").split("\\r?\\n"));
                foodItem.setRecipename(jo_inside.getString("Recipe Name"));
                foodItem.setIngredients(jo_inside.getString("Ingredients"));
                foodItem.setMethod(jo_inside.getString("Method"));
                foodItem.setIngredientType(jo_inside.getString("Ingedient Type"));
                foodItem.setMealType(jo_inside.getString("Meal Type"));
                foodItem.setFoodType(jo_inside.getString("Food Type"));
                foodItem.setServings(jo_inside.getString("No. of Servings"));
                foodItem.setCaloriesBudget(jo_inside.getString("Calorie Budget"));
                foodItem.setNutriInfo(jo_inside.getString("Nutritional Information"));
                foodItem.setPremState(jo_inside.getString("isPremium"));
                foodItems.add(foodItem);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return foodItems;
    }

    /**
     * Keeps items whose ingredient type appears as a substring of ingdientFilter. For example, a
     * filter of "Beef, Lamb" matches an item of type "Lamb". The value "All recipies" skips the
     * calorie test. Any other value must equal the item's calorie budget string exactly. A null
     * ingredient filter keeps every type; a null calorie filter throws NullPointerException.
     */
    public ArrayList<FoodItem> filter(String caloriesFilter,String ingdientFilter,String mealFilter) {
        // The source is always the stored filter array, not the previous result, so steps never
        // compound: stepping down then back up shows the same items as before.
        ArrayList<FoodItem> foodItems = sPattern.getFilterArray();
        ArrayList<FoodItem> filterArray ;
        // `contentEquals` compares the whole string content, so only the exact text "All recipies"
        // skips the calorie test.
        if( caloriesFilter.contentEquals("All recipies") ){
            filterArray = new ArrayList<FoodItem>();
            for(int i = 0 ; i < foodItems.size() ; i++) {
                if (ingdientFilter == null || ingdientFilter.contains(foodItems.get(i).getIngredientType())) {
                    filterArray.add(foodItems.get(i));
                }
            }
        }
        else {
                filterArray = new ArrayList<FoodItem>();
                for (int i = 0; i < foodItems.size(); i++) {
                    // The calorie test runs first and `&&` short-circuits, so the ingredient test
                    // runs only for items whose budget string matches.
                    if ((foodItems.get(i).getCaloriesBudget().contentEquals(caloriesFilter)) && (ingdientFilter == null || ingdientFilter.contains(foodItems.get(i).getIngredientType()))) {
                        filterArray.add(foodItems.get(i));
                    }
                }
            }

        return filterArray;
    }

}
