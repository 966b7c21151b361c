package org.garrorex.apps.meditranianrecipes;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void freeRecipeShowsItsContent() throws Exception {
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class,
                Recipes.open(context, "Greek Salad", "NO")).setup().get();
        assertEquals("Greek Salad", ((TextView) activity.findViewById(R.id.titletext)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.mealtypevalue)).getText().toString());
        assertEquals("280 calories", ((TextView) activity.findViewById(R.id.foodtypevalue)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollview).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.premium_layout).getVisibility());
        LinearLayout rows = activity.findViewById(R.id.optionlist);
        assertEquals(6, rows.getChildCount());
        TextView heading = rows.getChildAt(0).findViewById(R.id.text);
        assertEquals("For the salad:", heading.getText().toString());
        assertSame(Typeface.DEFAULT_BOLD, heading.getTypeface());
        assertNull(rows.getChildAt(0).findViewById(R.id.button).getTag());
        assertEquals("positive", rows.getChildAt(1).findViewById(R.id.button).getTag());
    }
}
