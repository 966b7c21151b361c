/*
 * Carries one favourite between DatabaseHandler and the screens. id_fav is kept as text;
 * DatabaseHandlerTest passes it to getOneQuery and matches it with the first column of
 * getIDByName.
 */
package org.garrorex.apps.meditranianrecipes;

/**
 * One favourite recipe, stored by name.
 */
public class favouriteobject {
    private String id_fav;
    private String recipeName;

    public String getId_fav() {
        return id_fav;
    }

    public void setId_fav(String id_fav) {
        this.id_fav = id_fav;
    }

    public String getRecipeName() {
        return recipeName;
    }

    public void setRecipeName(String recipeName) {
        this.recipeName = recipeName;
    }
}
