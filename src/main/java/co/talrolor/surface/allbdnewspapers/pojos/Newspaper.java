package co.talrolor.surface.allbdnewspapers.pojos;

/**
 * One row of a list: a paper (title, url, logo) or a bookmark (id, title, url).
 */
public class Newspaper {
    public String id;
    public String title;
    public String url;
    public String logoName;
    /**
     * Drawable resource id looked up from logoName; 0 when no such drawable exists.
     */
    public int logo;
}
