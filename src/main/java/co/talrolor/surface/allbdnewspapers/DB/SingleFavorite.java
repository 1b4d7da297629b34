/*
 * Wraps one list of strings so a query can hand back each column as its own object.
 */
package co.talrolor.surface.allbdnewspapers.DB;

import java.util.ArrayList;

public class SingleFavorite {

    ArrayList<String> items;

    public SingleFavorite(ArrayList<String> items)
    {
        this.items = items;
    }
    public ArrayList<String> getArray()
    {
        return items;
    }
}
