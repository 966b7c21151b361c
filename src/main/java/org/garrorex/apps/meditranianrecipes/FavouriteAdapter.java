/*
 * Renders FoodItem recipes as card rows for a ListView. A second row type holds a native ad at the
 * positions addSeparatorItem records in mSeparatorsSet. Each bind fills the text fields, loads the
 * recipe image from assets with Picasso, and shows a lock overlay on premium recipes when bp
 * reports the product as not purchased. Tapping a row opens Main2Activity with the recipe and a
 * prim flag telling whether it is locked. The item list is a static field, so every instance reads
 * the list passed to the most recent two-argument constructor.
 */
package org.garrorex.apps.meditranianrecipes;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.TreeSet;

public class FavouriteAdapter extends BaseAdapter implements BillingProcessor.IBillingHandler{

    /**
     * Caches a row's views on the row's tag so a recycled row skips findViewById; only item rows
     * fill it.
     */
    private class ViewHolder {
        TextView ingredient;
        TextView mealtype;
        TextView foodtype;

        ImageView recipeImage;
        TextView recipiename;
        ImageView fav_btn;
        ImageView loackback;
    }

    /**
     * TYPE_MAX_COUNT must equal the number of distinct values getItemViewType can return, since
     * ListView keeps a recycle pool for each type.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    private static final int TYPE_MAX_COUNT = 2;

    /**
     * Shared by all instances, so the no-argument constructor leaves it pointing at whichever list
     * was set last.
     */
    private static ArrayList<FoodItem> listContact;

    BillingProcessor bp;
    private LayoutInflater mInflater;
    Context mContext;
    TypedArray imgs;
    /**
     * Positions in listContact that render as ad rows; they stay valid because items are only ever
     * appended.
     */
    private TreeSet mSeparatorsSet = new TreeSet();

    public FavouriteAdapter(){

    }

    public FavouriteAdapter(Context context, ArrayList<FoodItem> result) {
        listContact = result;
        mInflater = LayoutInflater.from(context);
        mContext = context;
        // Each adapter creates its own BillingProcessor, which getView and the click handler use
        // to check the purchase.
        bp = new BillingProcessor(mContext,mContext.getResources().getString(R.string.billinglicenseKey),this);
        imgs = context.getResources().obtainTypedArray(R.array.lunch_imgs);
        imgs.recycle();


    }

    public void addItem(final FoodItem item) {
        listContact.add(item);
        notifyDataSetChanged();
    }

    public void addSeparatorItem(final FoodItem item) {
        listContact.add(item);
        // save separator position
        mSeparatorsSet.add(listContact.size()-1);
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
        // Ids are plain positions, so they change if the list is reordered.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Because getViewTypeCount is 2, ListView only hands back a convertView of the same type,
        // so the holder taken from its tag fits this position.
        if (convertView == null) {

            holder = new ViewHolder();

            int type = getItemViewType(position);
            System.out.println("getView " + position + " " + convertView
                    + " type = " + type);

            switch (type) {
                case TYPE_SEPARATOR:
                    // The ad is requested once, when the row is inflated; a recycled separator row
                    // keeps the ad it already loaded.
                    convertView = mInflater.inflate(R.layout.list_fruit, null);
                    NativeExpressAdView admobView = convertView.findViewById(R.id.adView);
                    AdRequest request = new AdRequest.Builder().build();
                    admobView.loadAd(request);
                    break;
                case TYPE_ITEM:
                    convertView = mInflater
                            .inflate(R.layout.cardview, null);


                    holder.ingredient = convertView
                            .findViewById(R.id.ingredientvalue);
                    holder.mealtype = convertView
                            .findViewById(R.id.mealtypevalue);

                    holder.foodtype = convertView
                            .findViewById(R.id.foodtypevalue);

                    holder.recipeImage = convertView
                            .findViewById(R.id.recipieimage);

                    holder.recipiename = convertView.findViewById(R.id.titletext);

                    holder.fav_btn = convertView.findViewById(R.id.fav_icon);

                    holder.loackback = convertView.findViewById(R.id.lockback);



                    break;
            }

            // Separator rows also get a holder, with every field null, and the TYPE_ITEM check
            // below keeps those fields from being used.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (getItemViewType(position) == TYPE_ITEM) {

            holder.ingredient.setText(listContact.get(position)
                    .getIngredientType());
            holder.mealtype.setText(listContact.get(position).getMealType());
            holder.foodtype.setText(listContact.get(position).getFoodType());
            holder.recipiename.setText(listContact.get(position).getRecipename());

            holder.recipeImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // The favourite icon is hidden on this screen's cards.
            holder.fav_btn.setVisibility(View.INVISIBLE);


            // Images are looked up by the exact recipe name under assets/southeren, so the JSON
            // name must match the file name, including case and spaces.
            Picasso.with(mContext).load("file:///android_asset/southeren/"+listContact.get(position).getRecipename()+".jpg").into(holder.recipeImage);
            // Lock visibility is set on every bind because recycled rows keep the previous row's
            // state: YES shows the lock only when unpurchased, NO hides it, and any other value
            // leaves the recycled state as it was.
            if(listContact.get(position).getPremState().toString().contentEquals("YES")){
                if(bp.isPurchased(mContext.getResources().getString(R.string.productID)) ==true){
                    holder.loackback.setVisibility(View.INVISIBLE);
                }
            }
            if(listContact.get(position).getPremState().toString().contentEquals("YES")){
                if(bp.isPurchased(mContext.getResources().getString(R.string.productID)) ==false){
                    holder.loackback.setVisibility(View.VISIBLE);}
            }
            if(listContact.get(position).getPremState().toString().contentEquals("NO")){
                holder.loackback.setVisibility(View.INVISIBLE);
                Log.d("purchase Status","failed");

            }

        }

        // A new listener replaces the old one on each bind, so it captures the current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                final FoodItem result = listContact.get(position);
                // prim is YES only for a premium recipe without a purchase; because the FoodItem
                // goes in as an extra, FoodItem has to be Serializable or Parcelable.
                if (result.getPremState().equals("YES") && bp.isPurchased(mContext.getResources().getString(R.string.productID)) == false) {
                    Intent in = new Intent(mContext, Main2Activity.class);
                    in.putExtra("recipie", result);
                    in.putExtra("prim","YES");
                    mContext.startActivity(in);
                } else {
                    Intent in = new Intent(mContext, Main2Activity.class);
                    in.putExtra("recipie", result);
                    in.putExtra("prim","NO");
                    mContext.startActivity(in);
                }


            }
        });

        return convertView;

    }

    public void updateList(){
        // Only redraws the rows; callers change the list itself through the shared reference.
        notifyDataSetChanged();
    }

    /**
     * The billing callbacks are empty, and purchase state is polled with bp.isPurchased during
     * binds and clicks.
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
}
