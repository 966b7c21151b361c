/*
 * Gives FilterresultActivity a fixed recipe set from Recipes.all() through SingeltonPattern. It
 * checks the budget step buttons, which recipes each step shows, opening a recipe from its image,
 * and the filter method called directly. setFilter mirrors MainActivity's calorie filter action:
 * the full list, a comma-joined type list, index 0 and its label.
 */
package org.garrorex.apps.meditranianrecipes;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilterresultActivityTest {
    private SingeltonPattern sPattern;

    @Before
    public void setFilter() {
        // Runs before every test, so each test starts from the same shared filter state, whatever
        // an earlier test left.
        sPattern = SingeltonPattern.getInstance();
        sPattern.setFilterArray(Recipes.all());
        sPattern.setIngredientType("Vegetables, Legumes, Fish, Chicken, Eggs");
        sPattern.setCaloriesBudgetIndex(0);
        sPattern.setMaxCalorie(sPattern.values[0]);
    }

    static ArrayList<String> names(RecyclerView list) {
        ArrayList<String> names = new ArrayList<>();
        // Measuring and laying out in a tall 480 by 4000 area makes the rows exist, so
        // findViewHolderForAdapterPosition has holders to return.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            names.add(((TextView) holder.itemView.findViewById(R.id.titletext)).getText().toString());
        }
        return names;
    }

    @Test
    public void stepsThroughTheBudgets() {
        FilterresultActivity activity = Robolectric.buildActivity(FilterresultActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TextView budget = activity.findViewById(R.id.caloriesfilter);
        assertEquals("All recipies", budget.getText().toString());
        assertEquals(6, names(list).size());

        // Decreasing at index 0 changes nothing: the label and all six recipes stay.
        activity.findViewById(R.id.decreasesecalories).performClick();
        assertEquals("All recipies", budget.getText().toString());
        assertEquals(6, names(list).size());

        activity.findViewById(R.id.increasecalories).performClick();
        assertEquals("Under 300 Calories", budget.getText().toString());
        assertEquals("[Greek Salad, Lentil Soup, Shakshuka]", names(list).toString());

        activity.findViewById(R.id.increasecalories).performClick();
        activity.findViewById(R.id.increasecalories).performClick();
        // From index 1 the three presses go to 2, then 3, then stay at 3, the last of the four
        // values.
        activity.findViewById(R.id.increasecalories).performClick();
        assertEquals("Under 500 Calories", budget.getText().toString());
        // Only recipes with exactly this budget show, not those under a lower one, so "Under 500
        // Calories" lists a single recipe.
        assertEquals("[Lemon Chicken Souvlaki]", names(list).toString());

        activity.findViewById(R.id.decreasesecalories).performClick();
        assertEquals("Under 400 Calories", budget.getText().toString());
        assertEquals("[Grilled Sea Bass, Chickpea Falafel]", names(list).toString());
    }

    @Test
    public void budgetStepWithoutIngredientTypeKeepsEveryType() {
        // With no ingredient type set, a budget step still lists the three recipes under 300
        // calories.
        sPattern.setIngredientType(null);
        FilterresultActivity activity = Robolectric.buildActivity(FilterresultActivity.class).setup().get();
        activity.findViewById(R.id.increasecalories).performClick();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals("[Greek Salad, Lentil Soup, Shakshuka]", names(list).toString());
    }

    @Test
    public void tapOnImageOpensTheRecipe() {
        FilterresultActivity activity = Robolectric.buildActivity(FilterresultActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        names(list);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // Position 1 is Lentil Soup, which goes out with prim "YES".
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recipieimage).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Lentil Soup", ((FoodItem) intent.getSerializableExtra("recipie")).getRecipename());
        assertEquals("YES", intent.getStringExtra("prim"));
    }

    @Test
    public void filterKeepsOnlyListedTypesAndTheExactBudget() {
        FilterresultActivity activity = Robolectric.buildActivity(FilterresultActivity.class).setup().get();
        // The arguments are a budget label, a comma-joined type list and null. "All recipies" lets
        // every budget through, and the order of the full list is kept.
        ArrayList<FoodItem> legumes = activity.filter("All recipies", "Legumes", null);
        assertEquals(2, legumes.size());
        assertEquals("Lentil Soup", legumes.get(0).getRecipename());
        assertEquals("Chickpea Falafel", legumes.get(1).getRecipename());
        assertEquals(1, activity.filter("Under 400 Calories", "Legumes", null).size());
        // "Under 400" is not a whole label, so nothing matches even with two types.
        assertEquals(0, activity.filter("Under 400", "Legumes, Fish", null).size());
    }
}
