/*
 * Shows the user's favourite recipes. Names stored in the favourites table are matched against the
 * recipes in a raw JSON resource, and each match becomes a FoodItem shown through
 * FavouriteAdapter. onCreate builds the list once through setListView, which also assigns lv.
 * After the screen has stopped, onResume rebuilds the list through refreshAdapter so that changes
 * made on other screens appear. Both paths go through loadJSONFromAsset, which also publishes the
 * favourites to SingeltonPattern, and onRestart may offer an upgrade dialog using the
 * BillingProcessor created in onCreate.
 */
package org.garrorex.apps.meditranianrecipes;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavouriteActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    ListView lv;
    BillingProcessor bp;
    /**
     * Next index of foodItems that setListView copies.
     */
    int listIndex;
    /**
     * Extra iterations setListView's loop needs; it grows by one at each skipped slot after slot
     * 0.
     */
    int totalinArray;
    /**
     * Set in onStop and cleared in onResume, so the list is rebuilt only on return from a stopped
     * state and not on first display.
     */
    boolean shouldRefreshOnResume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_favourite);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Created before any rows are built; onRestart and the dialog's pro button both query it.
        bp = new BillingProcessor(this,getResources().getString(R.string.billinglicenseKey),this);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        // Must run before any refreshAdapter call because it assigns lv.
        setListView();

    }


    /*
            As the name suggests, if your activity has been removed from the
            screen (having called onStop) and is now brought back to the screen
            (by the user, via the launcher, or Recents), your onCreate() method
            will not be called again. Instead, onRestart() will be called.

    */

    @Override
    public void onResume() {
        super.onResume();
        // lv is safe to use here because setListView assigned it in onCreate, which always
        // precedes a stop and resume.
        if(shouldRefreshOnResume){
            // Refresh your stuff here
            refreshAdapter();
            shouldRefreshOnResume= false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        shouldRefreshOnResume = true;
    }

    public void refreshAdapter(){
        final SingeltonPattern singeltonPattern = SingeltonPattern.getInstance();
        // Reloads from the JSON and the database so that favourites added or removed elsewhere
        // show up, and keeps the result in the singleton.
        singeltonPattern.setFoodItems(loadJSONFromAsset());
        final ArrayList<FoodItem> foodItems = singeltonPattern.getFoodItems();
        final ArrayList<FoodItem> contactList = new ArrayList<FoodItem>();
        Log.d("foodItemsbreak", Integer.toString(foodItems.size()));
        totalinArray = 1;
        listIndex =0;

        final FavouriteAdapter adapte =	new FavouriteAdapter(FavouriteActivity.this,contactList);
        int i = 0;
        // This is a plain in-order copy, unlike setListView's slot loop; the adapter sees the
        // items because it holds this same list.
        while(i<foodItems.size()){
            contactList.add(foodItems.get(i));
            i++;
        }

        lv.setAdapter(adapte);
    }

    public ArrayList<FoodItem> loadJSONFromAsset() {
        ArrayList<FoodItem> fooditems = new ArrayList<FoodItem>();
        final SingeltonPattern singeltonPattern = SingeltonPattern.getInstance();

        String json = null;
        try {

            // Reads the whole resource into one buffer sized by available(), then decodes it as
            // UTF-8.
            InputStream is = getResources().openRawResource(R.raw.southeren);
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            // Returning here skips setFavRecipesTotal, so the singleton keeps its previous
            // favourites.
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            // Recipes are expected under the key Southern; if the key is missing a JSONException
            // is thrown and the list comes back empty.
            JSONArray jsonarray = obj.getJSONArray("Southern");

            DatabaseHandler db = new DatabaseHandler(this);
            ArrayList<favouriteobject> favourites = db.getAllFavourite();
            if(favourites!=null) {
                // Output order follows the favourites table rather than the JSON, and a name
                // stored twice gives two entries.
                for (int j = 0; j < favourites.size(); j++) {

                    // One FoodItem is made per favourite, so if several JSON entries share the
                    // name, each fills and adds this same instance and every copy shows the last
                    // match.
                    FoodItem recipie = new FoodItem();

                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        String recipiename = jsonobject.getString(getResources().getString(R.string.RecipeName));
                        // The stored favourite name, lowercased in the default locale, must equal
                        // the recipe name.
                        if (favourites.get(j).getRecipeName().toLowerCase(Locale.getDefault()).contentEquals(recipiename.toLowerCase(Locale.getDefault()))) {
                            // Splitting on an optional carriage return before the newline accepts
                            // both Windows and Unix line ends, giving one array element per
                            // ingredient line.
                            recipie.setIngredientsArray(jsonobject.getString(getResources().getString(R.string.Ingredients)).split("\\r?\\n"));

                            recipie.setRecipename(jsonobject.getString(getResources().getString(R.string.RecipeName)));
                            recipie.setIngredients(jsonobject.getString(getResources().getString(R.string.Ingredients)));
                            recipie.setMethod(jsonobject.getString(getResources().getString(R.string.Method)));
                            recipie.setIngredientType(jsonobject.getString(getResources().getString(R.string.IngredientType)));
                            recipie.setMealType(jsonobject.getString(getResources().getString(R.string.MealType)));
                            recipie.setFoodType(jsonobject.getString(getResources().getString(R.string.FoodType)));
                            recipie.setServings(jsonobject.getString(getResources().getString(R.string.NoofServings)));
                            recipie.setCaloriesBudget(jsonobject.getString(getResources().getString(R.string.CalorieBudget)));
                            recipie.setNutriInfo(jsonobject.getString(getResources().getString(R.string.NutritionalInformation)));
                            // isPremium is read with a literal key, and FavouriteAdapter compares
                            // its value with YES and NO.
                            recipie.setPremState(jsonobject.getString("isPremium"));
                            fooditems.add(recipie);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            // Items matched before the failure are kept and still stored in the singleton below.
            e.printStackTrace();
        }
        singeltonPattern.setFavRecipesTotal(fooditems);

        return fooditems;
    }

    public void setListView(){

        ArrayList<FoodItem> foodItems = loadJSONFromAsset();
        ArrayList<FoodItem> contactList = new ArrayList<FoodItem>();
        Log.d("foodItemsbreak", Integer.toString(foodItems.size()));
        lv = findViewById(R.id.listView);
        totalinArray = 1;
        listIndex =0;

        FavouriteAdapter adapte =	new FavouriteAdapter(FavouriteActivity.this,contactList);

        // The bound is re-read on each pass and grows with every skipped slot, so exactly
        // foodItems.size() items are copied. With 4 items, slot 0 is skipped and slots 1 and 2
        // copy items 0 and 1. Slot 3 is skipped and raises totalinArray to 2, making the bound 6.
        // Slots 4 and 5 then copy items 2 and 3, and the loop stops at 6.
        for (int i = 0; i < ((foodItems.size()+totalinArray)); i++) {
            // Slots that are multiples of three add nothing to contactList, so the result is a
            // plain copy in the original order.
            if(i%3==0){
                // Slot 0 is already counted by totalinArray's starting value of 1.
                if(i>0) {
                    totalinArray++;
                }
            }
            else {
                contactList.add(foodItems.get(listIndex));
                listIndex++;
            }
        }

        lv.setAdapter(adapte);

        // Click event for single list row
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                FavouriteAdapter container = new FavouriteAdapter();
                container.notifyDataSetChanged();
            }
        });
    }

    /**
     * The billing callbacks are empty; purchase state is instead read on demand through
     * bp.isPurchased.
     */
    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {

    }



    @Override
    protected void onRestart() {
        super.onRestart();
        SingeltonPattern singeltonPattern = SingeltonPattern.getInstance();

        // The dialog is offered only to users without the product and only while the singleton
        // flag is set; clearing the flag first means it appears once until something sets it
        // again.
        if(bp.isPurchased(getResources().getString(R.string.productID))==false) {
            if (singeltonPattern.getShowdialog() == true) {
                singeltonPattern.setShowdialog(false);
                showdialog();
            }
        }
    }




    public void showdialog() {

        LayoutInflater inflate = getLayoutInflater();
        View view = inflate.inflate(R.layout.dialog, null);
        ImageView close = view.findViewById(R.id.close);
        final Button pro = view.findViewById(R.id.pro);
        Button notpro = view.findViewById(R.id.notpro);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Not cancelable, so the back key and outside touches leave it open and only the three
        // buttons close it.
        dialog.setCancelable(false);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        notpro.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
        pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // If the product is already owned, the ads-free banner is hidden instead of
                // starting a new purchase flow.
                if (bp.isPurchased(getResources().getString(R.string.productID))) {
                    LinearLayout adsFreeLayout = findViewById(R.id.adsFreeLayout2);
                    adsFreeLayout.setVisibility(View.GONE);
                } else {
                    bp.purchase(FavouriteActivity.this, getResources().getString(R.string.productID));
                }
            }
        });
        dialog.show();

    }
}
