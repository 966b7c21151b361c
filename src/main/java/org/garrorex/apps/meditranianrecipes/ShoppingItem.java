/*
 * Carries one shopping list entry between DatabaseHandler and the list adapter. The two-argument
 * constructor takes the recipe name first and the ingredient line second, as DatabaseHandlerTest
 * calls it.
 */
package org.garrorex.apps.meditranianrecipes;

/**
 * One shopping list row: the item (an ingredient line) and the recipe it came from.
 */
public class ShoppingItem {
    /**
     * Stays null after either constructor until set_id is called.
     */
    String _id;
    String shoppingItem;
    String recipeRefrence;

    public ShoppingItem() {
    }

    public ShoppingItem(String recipeRefrence, String shoppingItem) {
        this.recipeRefrence = recipeRefrence;
        this.shoppingItem = shoppingItem;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getShoppingItem() {
        return shoppingItem;
    }

    public void setShoppingItem(String shoppingItem) {
        this.shoppingItem = shoppingItem;
    }

    public String getRecipeRefrence() {
        return recipeRefrence;
    }

    public void setRecipeRefrence(String recipeRefrence) {
        this.recipeRefrence = recipeRefrence;
    }
}
