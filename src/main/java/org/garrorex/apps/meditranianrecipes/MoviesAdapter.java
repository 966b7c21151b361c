/*
 * Binds a list of FoodItem recipes to card views in a RecyclerView, showing each recipe's types,
 * name and an asset image looked up by name. A BillingProcessor built in the constructor is asked
 * on every bind and every tap whether the product is bought. That answer decides whether a premium
 * card shows its lock overlay and whether the detail screen gets "YES" or "NO" as its prim extra.
 * Tapping a card's image stores the row position in the SingeltonPattern instance and opens
 * Main2Activity with the FoodItem. The billing callbacks do nothing.
 */
package org.garrorex.apps.meditranianrecipes;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MoviesAdapter extends RecyclerView.Adapter<MoviesAdapter.MyViewHolder>  implements BillingProcessor.IBillingHandler{
    private List<FoodItem> FoodArray;
    boolean CONTENT_TYPE,AD_TYPE;
    Context mContext;
    /**
     * Time of the last accepted image tap, one value for the whole adapter, so a tap on any row
     * blocks taps on every other row for the next second.
     */
    private long mLastClickTime = 0;

    /**
     * Built once with the license key string resource and this adapter as handler; purchase state
     * is not cached here but asked again through isPurchased.
     */
    BillingProcessor bp;
    public interface RecyclerOnItemClickListener{
        void onItemClick(View v, int pos);
    }

    RecyclerOnItemClickListener mItemClickListener;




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
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView  genre, title, year, ingredient, mealtype, foodtype;
        public ImageView recipieImage,loackback,fav_icon;
        TextView recipiename;


        public MyViewHolder(View view) {
            super(view);

            ingredient = view.findViewById(R.id.ingredientvalue);
            mealtype = view.findViewById(R.id.mealtypevalue);
            foodtype = view.findViewById(R.id.foodtypevalue);
            recipieImage = view.findViewById(R.id.recipieimage);
            recipiename = view.findViewById(R.id.titletext);
            loackback=view.findViewById(R.id.lockback);
            fav_icon=view.findViewById(R.id.fav_icon);

            // Both icons start hidden; binding then sets the overlay per row, while nothing here
            // shows the favourite icon.
            fav_icon.setVisibility(View.GONE);

            loackback.setVisibility(View.GONE);



        }
    }


    public MoviesAdapter(Context mContext,List<FoodItem> foodItems) {
        this.FoodArray = foodItems;
        this.mContext=mContext;
        bp = new BillingProcessor(mContext,mContext.getResources().getString(R.string.billinglicenseKey),this);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        FoodItem foodItem = FoodArray.get(position);
        holder.ingredient.setText(foodItem.getIngredientType());
        holder.mealtype.setText(foodItem.getMealType());
        holder.foodtype.setText(foodItem.getFoodType());
        holder.recipiename.setText(foodItem.getRecipename());
        holder.recipieImage.setScaleType(ImageView.ScaleType.FIT_XY);

        {
            Picasso.with(mContext).load("file:///android_asset/southeren/"+foodItem.getRecipename() + ".jpg").into(holder.recipieImage);



        }

        // Three separate checks set the overlay: premium and bought hides it but keeps its space,
        // premium and not bought shows it, and a state containing "NO" removes it. A state
        // containing neither keeps whatever visibility the recycled holder last had.
        if (FoodArray.get(position).getPremState().contains("YES") && bp.isPurchased(mContext.getResources().getString(R.string.productID)))
        {

            holder.loackback.setVisibility(View.INVISIBLE);



        }
        if (FoodArray.get(position).getPremState().contains("YES") && !bp.isPurchased(mContext.getResources().getString(R.string.productID))) {

            holder.loackback.setVisibility(View.VISIBLE);


        }

        if (FoodArray.get(position).getPremState().contains("NO"))
        {

            holder.loackback.setVisibility(View.GONE);
            Log.d("purchase Status","failed");

        }



        holder.recipieImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // mis-clicking prevention, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // Stores the row index captured when this holder was bound.
                SingeltonPattern.getInstance().setScrollPosition(position);


                // Only an exact "YES" state with no purchase sends prim "YES". Every other case
                // sends "NO", bought premium recipes included.
                if (FoodArray.get(position).getPremState().toString().equals("YES") && !bp.isPurchased(mContext.getResources().getString(R.string.productID))){
                    FoodItem fdata1 = FoodArray.get(position);
                    Intent intent1 = new Intent(mContext,Main2Activity.class);


                    intent1.putExtra("recipie", fdata1);
                    intent1.putExtra("prim","YES");

                    mContext.startActivity(intent1);

                } else {


                    FoodItem fdata = FoodArray.get(position);
                    Intent intent = new Intent(mContext,Main2Activity.class);


                    intent.putExtra("recipie", fdata);
                    intent.putExtra("prim","NO");

                    mContext.startActivity(intent);
                }



            }
        });
    }

    @Override
    public int getItemCount() {
        return FoodArray.size();
    }



    @Override
    public int getItemViewType(int position) {

        // Positions 5, 10, 15 and so on return 1 and set AD_TYPE. Position 0 and all others return
        // 2. onCreateViewHolder inflates the same card layout for both.
        if(position>0 && position%5==0) {
            AD_TYPE = true;
            return 1;
        } else {
            return 2;
        }
    }

}
