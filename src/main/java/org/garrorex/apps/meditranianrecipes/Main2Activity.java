/*
 * Shows one recipe passed in through the intent: its name, servings, calorie count, nutrition
 * text, method and photo, plus one row per ingredient whose plus or minus icon adds it to or
 * removes it from the shopping-list database. A heart-style button toggles the recipe in the
 * favourites table, and a text-settings dialog changes the size and colour of the method text.
 * When the "prim" extra is "YES", the content stays hidden behind a premium layout until the
 * billing processor reports the product as bought, and onProductPurchased then reveals it.
 * onCreate has to set mContext, nutritionLines and the views before addIngredients, initializeView
 * and setValues run. Pressing back shows an interstitial ad unless the product is bought.
 */
package org.garrorex.apps.meditranianrecipes;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main2Activity extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    /**
     * Recipe being shown, read from the "recipie" extra in onCreate; every method that fills a
     * view or toggles a favourite reads it.
     */
    FoodItem fItem;
    RelativeLayout pro_layout;
    /**
     * Elapsed-realtime stamp of the last accepted premium click; starting at 0 lets the first
     * click through.
     */
    private long mLastClickTime = 0;
    TextView servings;
    TextView calories;
    TextView method;
    ImageView recipeImage;
    TextView recipeName;
    TextView nutritiions;
    TextView ingredients;
    TextView calLabel;
    Context mContext;
    /**
     * Nutrition text split into lines; only the first line is read, to get the calorie count.
     */
    String[] nutritionLines;
    Button fav_btn;
    /**
     * True once fItem's name has been found in the favourites table; the favourite click handler
     * resets it before each scan.
     */
    boolean alreadyAdded;
    ScrollView scrollView;
    InterstitialAd mInterstitialAd;
    ArrayList<ShoppingItem> sItemglobal;
    LayoutInflater inflater;
    boolean minusFlag;
    boolean plusFlag;
    /**
     * Text size applied to the method text; it starts at 12 and keeps the last dragged value
     * between dialog openings.
     */
    int seekbarvalue;
    SingeltonPattern sPattern;
    TextView productdetail;
    ImageView premium_now;
    List Listtasks;
    int resourceID;
    TextView title;
    TextView time;
    TextView ingredientCount;
    ImageView imag_txt;
    ImageView gImageView;
    BillingProcessor bp;
    String prim;
    /**
     * Colour swatches shown in the dialog grid; position i pairs with colorIDs[i], so both arrays
     * must stay the same length and order.
     */
    Integer[] imageIDs = new Integer[]
            {
                    R.drawable.first, R.drawable.second, R.drawable.third, R.drawable.fourth, R.drawable.sixth,
                    R.drawable.seventh, R.drawable.eighth, R.drawable.nineth, R.drawable.tenth,


            };
    /**
     * Colours parsed with Color.parseColor when the swatch at the same position is tapped.
     */
    String[] colorIDs = new String[]
            {
                    "#0099cc", "#000000", "#7d4b4b", "#9fc05a", "#ff8b5a",
                    "#ff4081", "#ffce00", "#684D91", "#63ffbb",


            };
    ImageView textsettingicon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // Passing this as the handler routes billing callbacks to onBillingInitialized,
        // onProductPurchased and onBillingError below.
        bp = new BillingProcessor(this, getResources().getString(R.string.billinglicenseKey), this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        mInterstitialAd = new InterstitialAd(Main2Activity.this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest1);
        sPattern = SingeltonPattern.getInstance();
        // loadJSONFromAsset already stores its list on the singleton, so this second set stores
        // the same list again.
        sPattern.setFoodItems(loadJSONFromAsset());
        imag_txt = findViewById(R.id.imag_txt);
        pro_layout = findViewById(R.id.premium_layout);
        scrollView = findViewById(R.id.scrollview);
        // Both extras are needed here, because a missing "prim" extra makes equalsIgnoreCase
        // throw.
        fItem = (FoodItem) getIntent().getSerializableExtra("recipie");
        prim = getIntent().getStringExtra("prim");
        // "YES" marks a premium recipe that is shown only if the product is bought. Any value
        // other than YES or NO leaves both layouts as the XML defines them.
        if (prim.equalsIgnoreCase("YES")) {
            if (bp.isPurchased(getResources().getString(R.string.productID)) == true) {
                scrollView.setVisibility(View.VISIBLE);
                pro_layout.setVisibility(View.GONE);

                Log.d("purchase Status", "Success");
            } else if (bp.isPurchased(getResources().getString(R.string.productID)) == false) {
                scrollView.setVisibility(View.GONE);
                pro_layout.setVisibility(View.VISIBLE);


                Log.d("purchase Status", "Failed");
            }

        } else if (prim.equalsIgnoreCase("NO")) {
            scrollView.setVisibility(View.VISIBLE);
            pro_layout.setVisibility(View.GONE);


            Log.d("purchase Status", "Free");
        }
        // Splits on \n or \r\n; for example "Calories 320\nFat 9g" gives ["Calories 320", "Fat
        // 9g"].
        nutritionLines = fItem.getNutriInfo().split("\\r?\\n");
        mContext = this;
        // mContext must be set first, because addIngredients opens DatabaseHandler with it.
        addIngredients(fItem);
        // The views stay null until they are found here, so this must come before setValues and
        // productdetail.setText.
        initializeView();
        setValues();
        productdetail.setText(fItem.getRecipename());
        setSupportActionBar(toolbar);
        seekbarvalue = 12;


        fav_btn = findViewById(R.id.fav);
        fav_btn.setBackgroundResource(R.drawable.like);
        // The button starts as "like" and switches to "dislike" only if the recipe is already a
        // favourite; "dislike" is the favourited state.
        enableDisableFav_Button();

        fav_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the favourite. With an empty table it adds the recipe; otherwise each
                // row whose name matches ignoring case is deleted, and the recipe is added only if
                // no row matched.
                DatabaseHandler dbHandler = new DatabaseHandler(Main2Activity.this);
                favouriteobject obj1 = new favouriteobject();
                obj1.setRecipeName(fItem.getRecipename());
                final ArrayList<favouriteobject> favRecipes = dbHandler.getAllFavourite();
                if (favRecipes.size() == 0) {

                    add_fav(obj1);
                    fav_btn.setBackgroundResource(R.drawable.dislike);


                }

                if (favRecipes.size() > 0) {
                    alreadyAdded = false;
                    for (int j = 0; j < favRecipes.size(); j++) {
                        if (favRecipes.get(j).getRecipeName().toLowerCase(Locale.getDefault()).contentEquals(fItem.getRecipename().toLowerCase(Locale.getDefault()))) {
                            alreadyAdded = true;
                            dbHandler.deleteFavourite(favRecipes.get(j));
                            fav_btn.setBackgroundResource(R.drawable.like);

                        }
                    }

                    if (!alreadyAdded) {
                        add_fav(obj1);
                        fav_btn.setBackgroundResource(R.drawable.dislike);
                    }
                }
                SingeltonPattern sPattern = SingeltonPattern.getInstance();
                // favRecipes was read before this click's insert or delete, so the singleton gets
                // the list as it stood before the toggle.
                sPattern.setFavRecipes(favRecipes);


            }

        });
        premium_now = findViewById(R.id.premium_noww);
        premium_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps within 1000 ms of the last accepted tap are ignored, so a double tap cannot
                // start two purchase flows.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                bp.purchase(Main2Activity.this, getResources().getString(R.string.productID));




            }
        });


    }

    /**
     * Inserts one favourite row with no duplicate check of its own; the click handler checks for
     * matches before calling it.
     */
    public void add_fav(favouriteobject obj) {


        DatabaseHandler db = new DatabaseHandler(this);

        Log.d("Insert: ", "Inserting ..");
        db.addFavourite(obj); // Inserting data in the database

        Log.d("Reading: ", "Reading all contacts..");


    }

    /**
     * Reads the whole raw JSON resource into a buffer sized by available(), then keeps only the
     * "Southern" entries whose "Ingredient Type" contains "Nutribullet". It returns null if
     * reading fails. A JSONException ends the loop, but the items parsed so far are still stored
     * and returned.
     */
    public ArrayList<FoodItem> loadJSONFromAsset() {
        ArrayList<FoodItem> items = new ArrayList<FoodItem>();
        String json = null;
        try {


            InputStream is = getResources().openRawResource(R.raw.southeren);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

        //parsing to json array
        try {
            sPattern = SingeltonPattern.getInstance();

            JSONObject obj = new JSONObject(json);
            JSONArray s = obj.getJSONArray("Southern");
            for (int i = 0; i < s.length(); i++) {
                JSONObject description = s.getJSONObject(i);
                FoodItem item;
                if (description.getString("Ingredient Type").contains("Nutribullet")) {
                    item = new FoodItem();
                    // Each ingredient line later becomes its own row in addIngredients.
                    String[] arrySub = description.getString("Ingredients").split("\\r?\\n");
                    item.setIngredientsArray(arrySub);
                    item.setRecipename(description.getString("Recipe Name"));
                    item.setIngredients(description.getString("Ingredients"));
                    item.setMethod(description.getString("Method"));
                    item.setIngredientType(description.getString("Ingredient Type"));
                    item.setMealType(description.getString("Meal Type"));
                    item.setFoodType(description.getString("Food Type"));
                    item.setServings(description.getString("No. of Servings"));
                    item.setCaloriesBudget(description.getString("Calorie Budget"));
                    item.setNutriInfo(description.getString("Nutritional Information"));
                    // The favourites table is queried once per kept entry. A favourite whose name
                    // equals this recipe's name, ignoring case, marks it "dislike", which means
                    // favourite.
                    DatabaseHandler dbHandler = new DatabaseHandler(this);
                    ArrayList<favouriteobject> favRecipes1 = dbHandler.getAllFavourite();
                    if(favRecipes1 !=null)
                    {
                        for(int k=0;k<favRecipes1.size();k++) {
                            if (favRecipes1.get(k).getRecipeName().toLowerCase(Locale.getDefault()).contentEquals(description.getString("Recipe Name").toLowerCase(Locale.getDefault()))) {
                                item.setFav("dislike");
                            }
                        }
                    }
                    items.add(item);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs after a partial parse too, so the singleton may hold fewer items than the file
        // has.
        sPattern.setFoodItems(items);

        return items;
    }

    /**
     * Marks the button "dislike" if any favourite matches fItem ignoring case. It never sets
     * "like", so it relies on the default set in onCreate.
     */
    public void enableDisableFav_Button() {

        DatabaseHandler dbHandler = new DatabaseHandler(this);
        ArrayList<favouriteobject> favRecipes = dbHandler.getAllFavourite();

        for (int j = 0; j < favRecipes.size(); j++) {
            if (fItem.getRecipename().toLowerCase(Locale.getDefault()).contentEquals(favRecipes.get(j).getRecipeName().toLowerCase(Locale.getDefault()))) {
                alreadyAdded = true;
                fav_btn.setBackgroundResource(R.drawable.dislike);

            }
        }
    }

    public void initializeView() {
        servings = findViewById(R.id.mealtypevalue);
        calories = findViewById(R.id.foodtypevalue);
        method = findViewById(R.id.method);
        recipeImage = findViewById(R.id.recipieimage);
        recipeName = findViewById(R.id.titletext);
        nutritiions = findViewById(R.id.nutritionalfacts);
        productdetail = findViewById(R.id.product_details_title);
        textsettingicon = findViewById(R.id.textsettingsicon);
        // The settings icon opens the size and colour dialog for the method text.
        textsettingicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekbarTextSize();
            }
        });


    }

    public void setValues() {

        // digits of the first nutrition line are the calorie count
        String calorieCount = nutritionLines[0].replaceAll("\\D+", "");
        servings.setText(fItem.getServings());
        // For a first line such as "Calories: 320 kcal", the digits give "320 calories"; a line
        // with no digits shows just " calories".
        calories.setText(calorieCount + " calories");
        recipeImage.setScaleType(ImageView.ScaleType.FIT_XY);
        recipeName.setText(fItem.getRecipename());
        nutritiions.setText(fItem.getNutriInfo());
        // Picasso loads assets/southeren/<recipe name>.jpg, so the asset file names must match the
        // recipe names exactly.
        String file = "file:///android_asset/southeren/";
        Picasso.with(mContext).
                load(file + fItem.getRecipename() + ".jpg").

                into(recipeImage);

        method.setText(fItem.getMethod());
    }

    /**
     * Inflates one row per ingredient line into the option list, sets its icon from the
     * shopping-list table and wires the icon to add or delete that ingredient.
     */
    public void addIngredients(FoodItem fItem) {
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout optionsListView = findViewById(R.id.optionlist);
        final String[] options = fItem.getIngredientsArray();

        for (int i = 0; i < fItem.getIngredientsArray().length; i++) {
            final int j = i;

            //getting View for row item
            View rowView = inflater.inflate(R.layout.ingredientitem, optionsListView, false);

            //Getting widgets reference from XML file
            TextView option = rowView.findViewById(R.id.text);
            final ImageView add = rowView.findViewById(R.id.button);


            DatabaseHandler dbhandler = new DatabaseHandler(mContext);
            // Looks up shopping items by the ingredient text. Any match shows a minus icon tagged
            // "negative", meaning the item is already on the list.
            ArrayList<ShoppingItem> sItems = dbhandler.getShoppingItems(options[i]);
            if (sItems.size() == 0) {
                // Lines containing ":" are headings: they get no icon or tag, so a click on them
                // matches neither branch, and they are shown in bold below.
                if (!fItem.getIngredientsArray()[i].contains(":")) {
                    add.setImageResource(R.drawable.plus);
                    add.setTag("positive");
                }

            }

            if (sItems.size() > 0) {
                add.setImageResource(R.drawable.minus);
                add.setTag("negative");
            }

            gImageView = add;
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    gImageView = add;
                    boolean flag = false;
                    // The tag is compared by reference; this works only because every tag is set
                    // from these same string literals.
                    if (gImageView.getTag() == "positive") {

                        add.setImageResource(R.drawable.minus);
                        minusFlag = true;
                        plusFlag = false;
                        // flag stops the "negative" branch below from undoing, in the same click,
                        // the add that just changed the tag.
                        flag = true;
                        add(new ShoppingItem(fItem.getRecipename(), options[j]), view);
                        add.setTag("negative");
                    }

                    if (gImageView.getTag() == "negative") {
                        if (!flag) {
                            add.setImageResource(R.drawable.plus);
                            // Reloads the rows matching this ingredient text and deletes every one
                            // of them.
                            ArrayList<ShoppingItem> sItems = new DatabaseHandler(mContext).getShoppingItems(options[j]);
                            delete(sItems, view);
                            add.setTag("positive");
                        }

                    }

                }


            });


            option.setText(options[i]);
            if (fItem.getIngredientsArray()[i].contains(":")) {
                option.setTypeface(Typeface.DEFAULT_BOLD);
            }
            optionsListView.addView(rowView);


        }

    }

    /**
     * Inserts the item through addContact and shows a snackbar whose action opens the shopping
     * list and finishes this screen.
     */
    public void add(ShoppingItem shoppingItem, View view) {

        // Inserting Contacts
        DatabaseHandler db = new DatabaseHandler(mContext);

        Log.d("Insert: ", "Inserting ..");
        db.addContact(shoppingItem); // Inserting data in the database

        Log.d("Reading: ", "Reading all contacts..");

        Snackbar.make(view, Html.fromHtml("<font color=\"#ffffff\">Ingredient Added</font>"), Snackbar.LENGTH_LONG)
                .setAction(Html.fromHtml("<font color=\"#b4ac01\">View Shopping List</font>"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(Main2Activity.this, ShoppingListActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }).show();

    }

    /**
     * Deletes each given item; its snackbar action opens the shopping list but keeps this screen
     * on the back stack.
     */
    public void delete(ArrayList<ShoppingItem> items, View view) {

        DatabaseHandler db = new DatabaseHandler(mContext);
        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                db.deleteContact(items.get(i));
            }
        }
        Snackbar.make(view, Html.fromHtml("<font color=\"#ffffff\">Ingredient Item Deleted</font>"), Snackbar.LENGTH_LONG)
                .setAction("View List", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Main2Activity.this, ShoppingListActivity.class);
                        startActivity(intent);
                    }
                }).show();
    }

    /**
     * Builds a dialog with a 0 to 40 seekbar for text size and a grid of colour swatches. The size
     * is applied only on "Set", while a colour is applied as soon as it is tapped.
     */
    public void seekbarTextSize() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = li.inflate(R.layout.textsizedialoge, findViewById(R.id.root));
        final SeekBar seekbar = layout.findViewById(R.id.textsizeseekbar);
        seekbar.setMax(40);
        seekbar.setProgress(seekbarvalue);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress of 10 or less falls back to 12; for example 5 gives 12 and 25 gives 25.
                // seekbarvalue changes while dragging, so Cancel does not restore it.
                if (progress > 10) {
                    seekbarvalue = progress;
                } else {
                    seekbarvalue = 12;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        builder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                method.setTextSize(seekbarvalue);

            }
        });
        builder.setNegativeButton("Cancel", null);
        GridView gridopt = layout.findViewById(R.id.gridview);
        gridopt.setAdapter(new ImageAdapter(this));

        gridopt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // The tapped grid position indexes colorIDs, the same order as imageIDs in
                // ImageAdapter.
                method.setTextColor(Color.parseColor(colorIDs[position]));


            }
        });


        builder.setView(layout);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        // Reveals the recipe once a purchase completes, reversing the locked layout set in
        // onCreate.
        scrollView.setVisibility(View.VISIBLE);
        pro_layout.setVisibility(View.GONE);

    }

    @Override
    public void onPurchaseHistoryRestored() {


    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        Log.d("error code :", String.valueOf(errorCode));
        if (errorCode == 102) {
            bp.purchase(null, getResources().getString(R.string.productID));
        }


    }

    @Override
    public void onBillingInitialized() {
        // Loads the purchases the account owns, so later isPurchased checks such as the one in
        // onBackPressed see them.
        bp.loadOwnedPurchasesFromGoogle();

    }

    /**
     * Feeds the swatch drawables in imageIDs to the dialog grid. Item and id are both the
     * position, which the click listener uses to index colorIDs.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context context;

        public ImageAdapter(Context c) {

            context = c;
        }

        @Override
        public int getCount() {
            // Length of array.
            return imageIDs.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // Uses the imageIDs array of resource integers to load into an ImageView.
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // if returned view is empty, create a new ImageView.
            if (convertView == null) {
                imageView = new ImageView(Main2Activity.this);
                // Cells are 185 by 185 pixels with 5 px padding, created only when no recycled
                // view is passed in.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(185, 185);
                imageView.setLayoutParams(params);

                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setPadding(5, 5, 5, 5);
            } else {
                imageView = (ImageView) convertView;
            }
            imageView.setImageResource(imageIDs[position]);
            return imageView;

        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the screen first; the ad is then shown over the previous screen only when
        // the product is not bought.
        super.onBackPressed();
        if (!bp.isPurchased(getResources().getString(R.string.productID))) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
                // If no ad is loaded yet, nothing is shown and a fresh request is made for the
                // next back press.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            // The listener is set only here, after show, and loads the next ad when this one
            // closes.
            mInterstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });

        }
    }
}
