/*
 * Shows the shopping items stored through DatabaseHandler in a ListView, with a cart image and
 * text that appear when the list is empty. A dialog collects a recipe reference and an item, saves
 * them as a new ShoppingItem and rebuilds the list adapter. While the activity is resumed, a
 * receiver for ACTION_MAIN broadcasts reloads the list through refreshAdapter. onResume registers
 * that receiver and onPause unregisters it, so the two must stay paired.
 */
package org.garrorex.apps.meditranianrecipes;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class ShoppingListActivity extends AppCompatActivity {
ImageView add_item,cart;
TextView cart_txt;
    Context mContext;
    /**
     * Opened in onCreate and reused by onResume and refreshAdapter to reload every stored item.
     */
    DatabaseHandler db ;
    List<ShoppingItem> contacts;
    ShoppingItem sItem;
    ListView lv;
ShoppingListActivityAdapter lvfa;
    private BroadcastReceiver mReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mContext=this;


        add_item=findViewById(R.id.add_recipes_data);
cart=findViewById(R.id.cart_img);
        cart_txt=findViewById(R.id.cart_txt);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });


         db = new DatabaseHandler(this);

        add_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add_item_click();
            }
        });

         contacts = db.getAllContacts();

        // An empty table shows the cart placeholder, and any stored item hides it.
        if (contacts.size()<1) {
            cart_txt.setVisibility(View.VISIBLE);
            cart.setVisibility(View.VISIBLE);

        } else {
            cart_txt.setVisibility(View.GONE);
            cart.setVisibility(View.GONE);
        }

        Log.d("Reading: ", Integer.toString(contacts.size()));
         lv = findViewById(R.id.listView);

         lvfa =new ShoppingListActivityAdapter(this,contacts);

        lv.setAdapter(lvfa);


        for (ShoppingItem cn : contacts) {
            String log = "Id: "+cn.get_id()+" ,Name: " + cn.getRecipeRefrence() + " ,Phone: " + cn.shoppingItem;
            // Writing Contacts to log
            Log.d("Name: ", log);

        }
    }



    @Override
    protected void onPause() {
        super.onPause();

        // mReceiver is created in onResume, which runs before every onPause, so it is set here.
        // Unregistering a receiver that is not registered throws IllegalArgumentException.
        unregisterReceiver(mReceiver);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the database so changes made while paused appear; a second swap follows
        // after registering.
        lvfa.swapItems(db.getAllContacts());

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MAIN);

        // A new receiver is made on each resume, matching the one removed in each onPause.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshAdapter();
            }
        };



        this.registerReceiver(mReceiver, intentFilter);
        lvfa.swapItems(db.getAllContacts());
    }
    public void refreshAdapter() {

        // Clears the old list object, replaces the field with a fresh query, and sets a new
        // adapter rather than swapping items. It only turns the empty placeholder on, never off.
        contacts.clear();
        contacts=db.getAllContacts();
        if (contacts.size()<1) {
            cart_txt.setVisibility(View.VISIBLE);
            cart.setVisibility(View.VISIBLE);

        }

        lvfa= new ShoppingListActivityAdapter(this, contacts);
        lv.setAdapter(lvfa);
        lvfa.notifyDataSetChanged();
    }

    public void add_item_click() {
        final Dialog dialog;
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.addrecipesdata, null);

        final EditText recipeReferenceText = view.findViewById(R.id.editText3);
        final EditText shoppingItemText = view.findViewById(R.id.editText4);

        ImageView close = view.findViewById(R.id.closes);
        Button add = view.findViewById(R.id.add);
        dialog = new Dialog(ShoppingListActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields must be non-empty, checked on the untrimmed text while the stored
                // values are trimmed. Otherwise the dialog stays open and a toast asks for input.
                if (!TextUtils.isEmpty(recipeReferenceText.getText().toString())&&!TextUtils.isEmpty(shoppingItemText.getText().toString())) {
                    dialog.dismiss();

                    DatabaseHandler shop_data=new DatabaseHandler(mContext);
                    ShoppingItem shoppingItem=new ShoppingItem();
                    shoppingItem.setShoppingItem(shoppingItemText.getText().toString().trim());
                    shoppingItem.setRecipeRefrence(recipeReferenceText.getText().toString().trim());

                    // After inserting, the whole table is read back and a new adapter is set, so
                    // the list matches the database including the new row. The placeholder is
                    // hidden because at least one item now exists.
                    shop_data.addContact(shoppingItem);
                    contacts=shop_data.getAllContacts();

                    lvfa= new ShoppingListActivityAdapter(ShoppingListActivity.this, contacts);
                    lv.setAdapter(lvfa);
                    lvfa.notifyDataSetChanged();
                    cart_txt.setVisibility(View.GONE);
                    cart.setVisibility(View.GONE);
                } else {
                    Toast.makeText(ShoppingListActivity.this,"Enter Some Information",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
