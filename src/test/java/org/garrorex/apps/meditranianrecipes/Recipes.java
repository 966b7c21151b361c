package org.garrorex.apps.meditranianrecipes;

import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/** Test helper: a recipe of the bundled data as a FoodItem, and the intent that opens it. */
class Recipes {
    static FoodItem load(Context context, String name) throws Exception {
        InputStream is = context.getResources().openRawResource(R.raw.southeren);
        JSONArray all = new JSONObject(new Scanner(is, "UTF-8").useDelimiter("\\A").next()).getJSONArray("Southern");
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (o.getString("Recipe Name").equals(name)) {
                FoodItem item = new FoodItem();
                item.setRecipename(name);
                item.setIngredients(o.getString("Ingredients"));
                item.setIngredientsArray(o.getString("Ingredients").split("\n"));
                item.setMethod(o.getString("Method"));
                item.setIngredientType(o.getString("Ingredient Type"));
                item.setMealType(o.getString("Meal Type"));
                item.setFoodType(o.getString("Food Type"));
                item.setServings(o.getString("No. of Servings"));
                item.setCaloriesBudget(o.getString("Calorie Budget"));
                item.setNutriInfo(o.getString("Nutritional Information"));
                item.setPremState(o.getString("isPremium"));
                return item;
            }
        }
        throw new IllegalArgumentException(name);
    }

    static Intent open(Context context, String name, String prim) throws Exception {
        return new Intent(context, Main2Activity.class).putExtra("recipie", load(context, name)).putExtra("prim", prim);
    }
}
