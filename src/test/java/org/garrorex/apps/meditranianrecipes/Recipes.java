package org.garrorex.apps.meditranianrecipes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.anjlab.android.iab.v3.BillingProcessor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/** Test helpers: the bundled recipes as FoodItems, and a billing processor that records purchases. */
class Recipes {
    static ArrayList<FoodItem> all(Context context) throws Exception {
        InputStream is = context.getResources().openRawResource(R.raw.southeren);
        JSONArray data = new JSONObject(new Scanner(is, "UTF-8").useDelimiter("\\A").next()).getJSONArray("Southern");
        ArrayList<FoodItem> items = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject o = data.getJSONObject(i);
            FoodItem item = new FoodItem();
            item.setRecipename(o.getString("Recipe Name"));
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
            items.add(item);
        }
        return items;
    }

    static FoodItem load(Context context, String name) throws Exception {
        for (FoodItem item : all(context)) {
            if (item.getRecipename().equals(name)) {
                return item;
            }
        }
        throw new IllegalArgumentException(name);
    }

    static Intent open(Context context, String name, String prim) throws Exception {
        return new Intent(context, Main2Activity.class).putExtra("recipie", load(context, name)).putExtra("prim", prim);
    }

    static class PurchaseRecorder extends BillingProcessor {
        String asked;

        PurchaseRecorder(Activity activity) {
            super(activity, activity.getString(R.string.billinglicenseKey), (IBillingHandler) activity);
        }

        @Override
        public boolean purchase(Activity activity, String productId) {
            asked = productId;
            return super.purchase(activity, productId);
        }
    }
}
