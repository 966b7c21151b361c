/*
 * Turns a list of ShoppingItem into rows showing the item and its recipe, each with a delete icon.
 * Row ids are simply positions, and swapItems replaces the whole list before asking the view to
 * redraw.
 */
package org.garrorex.apps.meditranianrecipes;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the shopping list. A row's delete icon removes the item from the database and sends
 * "android.intent.action.MAIN", which ShoppingListActivity answers with refreshAdapter().
 */
public class ShoppingListActivityAdapter extends BaseAdapter {
    private Context mContext;
    private List<ShoppingItem> items;

    public ShoppingListActivityAdapter(Context context, List<ShoppingItem> items) {
        mContext = context;
        this.items = items;
    }

    /**
     * Keeps the passed list itself, not a copy; notifyDataSetChanged makes the view read the new
     * count and rows.
     */
    public void swapItems(List<ShoppingItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no view to reuse. The texts and listener below are set on
        // every call, so a reused view shows the current item and deletes that item.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.shoppinglistitem, parent, false);
        }
        final ShoppingItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.shoppingitem)).setText(item.getShoppingItem());
        ((TextView) convertView.findViewById(R.id.recipereference)).setText(item.getRecipeRefrence());
        ImageView delete = convertView.findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The items list is left untouched here, so the row stays on screen until the
                // broadcast leads to a reload.
                new DatabaseHandler(mContext).deleteContact(item);
                mContext.sendBroadcast(new Intent(Intent.ACTION_MAIN));
            }
        });
        return convertView;
    }
}
