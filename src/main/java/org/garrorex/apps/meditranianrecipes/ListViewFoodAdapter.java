/*
 * Supplies ListView rows for a list of `FoodItem` objects, each inflated from the cardview layout
 * with its recipe texts, an asset image and a favourite icon. A row's favourite button flips the
 * item's fav value between "like" and "dislike" and mirrors the change in `DatabaseHandler`.
 * Premium rows show a lock overlay unless `BillingProcessor` reports the product ID as purchased.
 * A tap opens `Main2Activity` with the item and a "prim" flag. Positions recorded by
 * `addSeparatorItem` get the separator view type and skip text and image binding.
 */
package org.garrorex.apps.meditranianrecipes;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeSet;

public class ListViewFoodAdapter extends BaseAdapter implements BillingProcessor.IBillingHandler {

    /**
     * Static, so it is shared by every instance: each constructor call replaces the list that all
     * adapters of this class read.
     */
    private static ArrayList<FoodItem> listContact;
    Context mContext;
    BillingProcessor bp;
    private LayoutInflater mInflater;
    boolean alreadyAdded;
    public ListViewFoodAdapter() {
    }

    public ListViewFoodAdapter(Context context, ArrayList<FoodItem> results) {
        listContact = results;
        mInflater = LayoutInflater.from(context);
        mContext=context;
        // One billing processor per adapter, built with the license key from resources and this
        // adapter as handler; the four callbacks are empty, so purchase state is read only through
        // `isPurchased` while rows are drawn.
        bp= new BillingProcessor(mContext,mContext.getResources().getString(R.string.billinglicenseKey), this);

    }

    public void addItem(FoodItem item) {
        listContact.add(item);
        notifyDataSetChanged();
    }
    /**
     * Indices of separator rows, each recorded as the list size minus one right after
     * `addSeparatorItem` appends its item.
     */
    private TreeSet mSeparatorsSet = new TreeSet();
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    /**
     * `getItemViewType` must return values from 0 to `getViewTypeCount() - 1`; here those are 0
     * and 1 with a count of 2.
     */
    private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

    public void addSeparatorItem(final FoodItem item) {
        listContact.add(item);
        // save separator position
        mSeparatorsSet.add(listContact.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }
    public int getCount() {
        return listContact.size();
    }

    public Object getItem(int position) {
        return listContact.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
    /**
     * One timestamp for the whole adapter, so a tap on any row blocks taps on every row for the
     * next second.
     */
    private long mLastClickTime = 0;
    private class ViewHolder {
        TextView ingredient;
        TextView mealtype;
        TextView foodtype;
        TextView recipiename;
        ImageView foodName,loackback;
        ImageView recipeImage,fav_btn,serveicon;

    }

    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        // A new holder and a newly inflated view are made on every call, so `convertView` is
        // replaced and `setTag` only attaches this holder to the new view.
        final ViewHolder holder = new ViewHolder();

        int type = getItemViewType(position);
        convertView=mInflater.inflate(R.layout.cardview, null);

        holder.ingredient = convertView.findViewById(R.id.ingredientvalue);
        holder.mealtype = convertView.findViewById(R.id.mealtypevalue);
        holder.foodtype = convertView.findViewById(R.id.foodtypevalue);
        holder.recipeImage = convertView.findViewById(R.id.recipieimage);
        holder.recipiename = convertView.findViewById(R.id.titletext);
        holder.fav_btn=  convertView.findViewById(R.id.fav_icon);
        holder.loackback=convertView.findViewById(R.id.lockback);
        holder.serveicon=  convertView.findViewById(R.id.serveicon);

        convertView.setTag(holder);
        if (type == TYPE_ITEM) {

            holder.ingredient.setText(listContact.get(position).getIngredientType());
            holder.mealtype.setText(listContact.get(position).getMealType());
            holder.foodtype.setText(listContact.get(position).getFoodType());
            holder.recipiename.setText(listContact.get(position).getRecipename());
            holder.recipeImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // Image file names come from item values: the recipe name gives the photo, and a fav
            // value of "like" loads southeren/like.png as the button icon.
            Picasso.with(mContext).load("file:///android_asset/southeren/" + listContact.get(position).getRecipename() + ".jpg").into(holder.recipeImage);
            Picasso.with(mContext).load("file:///android_asset/southeren/" + listContact.get(position).getFav() + ".png").into(holder.fav_btn);


        }
        holder.fav_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                DatabaseHandler db = new DatabaseHandler(mContext);

                Log.d("Insert: ", "Inserting ..");


                // The item is looked up at click time from the captured position, and `holder` is
                // this row's holder, so the icon change lands on the tapped row.
                FoodItem item = listContact.get(position);
                favouriteobject favobj = new favouriteobject();
                favobj.setRecipeName(item.getRecipename());
                // A "like" value means not yet saved: the tap stores a favourite and flips the
                // value to "dislike", so "dislike" marks a saved favourite; any other value makes
                // the tap do nothing.
                if(item.getFav().equals("like"))
                {
                    Picasso.with(mContext).load("file:///android_asset/southeren/dislike.png").into(holder.fav_btn);

                    db.addFavourite(favobj);
                    item.setFav("dislike");





                }


                else


                if(item.getFav().equals("dislike"))
                {

                    Picasso.with(mContext).load("file:///android_asset/southeren/like.png").into(holder.fav_btn);
                    item.setFav("like");

                    ArrayList<favouriteobject> favourites = db.getAllFavourite();
                    for (int i = 0; i < favourites.size(); i++) {
                        // Both names are lowercased with the default locale, so "Green Smoothie"
                        // matches "green smoothie"; every matching row is deleted, including
                        // duplicates.
                        if (favourites.get(i).getRecipeName().toLowerCase(Locale.getDefault()).contentEquals(item.getRecipename().toLowerCase(Locale.getDefault()))) {
                            db.deleteFavourite(favourites.get(i));
                        }
                    }
                    db.close();
                }

                Log.d("Reading: ", "Reading all contacts..");


            }
        });


        // Lock visibility is set only for premium states containing "YES"; other rows keep the
        // visibility their layout gives the lock view.
        if(listContact.get(position).getPremState().contains("YES") &&
                bp.isPurchased(mContext.getResources().getString(R.string.productID))){
            holder.loackback.setVisibility(View.INVISIBLE);
        }
        if(listContact.get(position).getPremState().contains("YES") &&
                !bp.isPurchased(mContext.getResources().getString(R.string.productID))){
            holder.loackback.setVisibility(View.VISIBLE);
        }
        if(listContact.get(position).getPremState().contains("NO") ){
            Log.d("purchase Status", "failed");
        }
convertView.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
       // ignore repeated taps within one second
       if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        // The time is recorded only when a tap gets through, so the one-second window starts at
        // the last accepted tap.
        mLastClickTime = SystemClock.elapsedRealtime();
        SingeltonPattern.getInstance().setScrollPosition(position);
        // Only a premium state exactly equal to "YES" with no purchase sends prim "YES"; every
        // other case, including purchased premium items, sends "NO".
        if (listContact.get(position).getPremState().toString().equals("YES") &&
                !bp.isPurchased(mContext.getResources().getString(R.string.productID))){
            FoodItem item = listContact.get(position);
            Intent i=new Intent(mContext,Main2Activity.class);

            // Passing an object as an extra requires `FoodItem` to be Serializable or Parcelable.
            i.putExtra("recipie", item);
            i.putExtra("prim","YES");
            mContext.startActivity(i);

        }else{
            FoodItem item = listContact.get(position);
            Intent i=new Intent(mContext,Main2Activity.class);
            i.putExtra("recipie", item);
            i.putExtra("prim","NO");
            mContext.startActivity(i);
        }

    }
});
        return convertView;
    }



    /**
     * Redraws the rows without replacing the list, for callers that changed items in place.
     */
    public void updateList() {
        notifyDataSetChanged();
    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {

    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }
}
