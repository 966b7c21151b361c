/*
 * Hands out one lazily created instance whose fields let the activities pass the recipe list,
 * filter settings, list position and a dialog flag to each other. getInstance is synchronized, so
 * two threads calling it first still share one instance. MainActivity fills foodItems on resume.
 * Before opening the filter screen, it sets filterArray, ingredientType, caloriesBudgetIndex and
 * maxCalorie together.
 */
package org.garrorex.apps.meditranianrecipes;

import java.util.ArrayList;

/**
 * State shared by the screens for the life of the process.
 */
public class SingeltonPattern {
    private static SingeltonPattern instance;

    /**
     * Calorie budget steps of the filter screen: every "Calorie Budget" of the recipe data, in
     * rising order, after "All recipies".
     */
    public String[] values = {"All recipies", "Under 300 Calories", "Under 400 Calories",
            "Under 500 Calories"};

    /**
     * Replaced by a freshly parsed list on each MainActivity resume; a reader holding the old list
     * keeps the old one.
     */
    private ArrayList<FoodItem> foodItems;
    private ArrayList<favouriteobject> favRecipes;
    private ArrayList<FoodItem> favRecipesTotal;
    private ArrayList<FoodItem> filterArray;
    private String ingredientType;
    private String mealType;
    /**
     * Holds the label of values at caloriesBudgetIndex; MainActivity keeps the two paired, for
     * example index 0 with "All recipies".
     */
    private String maxCalorie;
    private int caloriesBudgetIndex;
    /**
     * Defaults to 0, the top of the list; MainActivity passes it to setSelection.
     */
    private int scrollPosition;
    /**
     * Starts true; because the instance outlives any one activity, FavouriteActivityTest sets it
     * back to true before each test.
     */
    private boolean showdialog = true;

    public static synchronized SingeltonPattern getInstance() {
        if (instance == null) {
            instance = new SingeltonPattern();
        }
        return instance;
    }

    public ArrayList<FoodItem> getFoodItems() {
        return foodItems;
    }

    public void setFoodItems(ArrayList<FoodItem> foodItems) {
        this.foodItems = foodItems;
    }

    public void setFavRecipes(ArrayList<favouriteobject> favRecipes) {
        this.favRecipes = favRecipes;
    }

    public void setFavRecipesTotal(ArrayList<FoodItem> favRecipesTotal) {
        this.favRecipesTotal = favRecipesTotal;
    }

    public ArrayList<FoodItem> getFilterArray() {
        return filterArray;
    }

    public void setFilterArray(ArrayList<FoodItem> filterArray) {
        this.filterArray = filterArray;
    }

    public String getIngredientType() {
        return ingredientType;
    }

    public void setIngredientType(String ingredientType) {
        this.ingredientType = ingredientType;
    }

    public String getMealType() {
        return mealType;
    }

    public String getMaxCalorie() {
        return maxCalorie;
    }

    public void setMaxCalorie(String maxCalorie) {
        this.maxCalorie = maxCalorie;
    }

    public int getCaloriesBudgetIndex() {
        return caloriesBudgetIndex;
    }

    public void setCaloriesBudgetIndex(int caloriesBudgetIndex) {
        this.caloriesBudgetIndex = caloriesBudgetIndex;
    }

    public int getScrollPosition() {
        return scrollPosition;
    }

    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    public boolean getShowdialog() {
        return showdialog;
    }

    public void setShowdialog(boolean showdialog) {
        this.showdialog = showdialog;
    }
}
