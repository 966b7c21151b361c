/*
 * Supplies the recipes for other tests by loading the launcher's bundled JSON, finds one by name,
 * and builds the detail-screen intent with the "recipie" and "prim" extras the launcher sends.
 * PurchaseRecorder keeps the last product id passed to purchase, then goes on with the normal
 * purchase.
 */
package org.garrorex.apps.meditranianrecipes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.anjlab.android.iab.v3.BillingProcessor;

import org.robolectric.Robolectric;

import java.util.ArrayList;

/** Test helpers: the bundled recipes, and a billing processor that records purchase requests. */
class Recipes {
    /** Every recipe, as the launcher loads them. */
    static ArrayList<FoodItem> all() {
        // Runs only onCreate, which is enough to call the loader; a new activity is built on each
        // call.
        return Robolectric.buildActivity(MainActivity.class).create().get().loadJSONFromAsset();
    }

    /**
     * Looks for an exact, case-sensitive name; an unknown name throws with that name as the
     * message.
     */
    static FoodItem load(Context context, String name) {
        for (FoodItem item : all()) {
            if (item.getRecipename().equals(name)) {
                return item;
            }
        }
        throw new IllegalArgumentException(name);
    }

    static Intent open(Context context, String name, String prim) {
        return new Intent(context, Main2Activity.class).putExtra("recipie", load(context, name)).putExtra("prim", prim);
    }

    static class PurchaseRecorder extends BillingProcessor {
        String asked;

        PurchaseRecorder(Activity activity) {
            // The activity must implement IBillingHandler or this cast throws ClassCastException.
            super(activity, activity.getString(R.string.billinglicenseKey), (IBillingHandler) activity);
        }

        @Override
        public boolean purchase(Activity activity, String productId) {
            asked = productId;
            return super.purchase(activity, productId);
        }
    }
}
