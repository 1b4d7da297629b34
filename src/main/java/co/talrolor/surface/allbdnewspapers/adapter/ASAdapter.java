/*
 * Shows newspapers as RecyclerView rows with a logo, a title and a star button, and keeps each
 * star in step with the favourites stored through SurfaceDB. Each constructor loads the favourite
 * titles once into a list. onBindViewHolder checks that list to pick the star icon, and the star's
 * click handler updates both the database and the list. Tapping a row hands its URL to whichever
 * of the two activities was passed in. When removeAppearance is true, unstarring a paper also
 * drops its row from the shown list.
 */
package co.talrolor.surface.allbdnewspapers.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import co.talrolor.surface.allbdnewspapers.DB.SurfaceDB;
import co.talrolor.surface.allbdnewspapers.FavoriteActivity;
import co.talrolor.surface.allbdnewspapers.MainActivity;
import co.talrolor.surface.allbdnewspapers.R;
import co.talrolor.surface.allbdnewspapers.helper.SurfaceHelper;
import co.talrolor.surface.allbdnewspapers.pojos.Newspaper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ASAdapter extends RecyclerView.Adapter<ASAdapter.ASViewHolder> {

    private LayoutInflater inflater;
    /**
     * Resource ids used as tag keys, so one star button can carry the title, logo name and URL
     * side by side.
     */
    private int titleId, logoId, urlId;
    private String txtItemAdded = "has been added to you favorite list!";
    private String txtItemRemoved = "has been removed from you favorite list!";
    private String txtError = "Some error has been occurred! Please, inbox us to fix the bug. Thank you";
    private Context CTX;
    private SurfaceDB SDB;
    private List<Newspaper> mNewspapers = Collections.emptyList();
    private ArrayList<String> favorites;
    /**
     * When true, removing a favourite also removes its row from the list.
     */
    private Boolean removeAppearance = false;
    /**
     * Only one of these two activities is set, by whichever constructor is used, so the row click
     * checks each for null.
     */
    private FavoriteActivity mFavoriteActivity;
    private MainActivity mMainActivity;

    public ASAdapter(Context context, List<Newspaper> mNewspapers, Boolean removeAppearance, FavoriteActivity mFavoriteActivity) {
        inflater = LayoutInflater.from(context);
        titleId = R.id.titleId;
        logoId = R.id.logoId;
        urlId = R.id.urlId;
        CTX = context;
        this.mNewspapers = mNewspapers;
        this.removeAppearance = removeAppearance;
        SDB = new SurfaceDB(context);
        // Read once here, then kept in step with each add and remove below.
        favorites = SDB.getFavoriteTitles();
        this.mFavoriteActivity = mFavoriteActivity;
    }

    public ASAdapter(Context context, List<Newspaper> mNewspapers, Boolean removeAppearance, MainActivity mMainActivity) {
        inflater = LayoutInflater.from(context);
        titleId = R.id.titleId;
        logoId = R.id.logoId;
        urlId = R.id.urlId;
        CTX = context;
        this.mNewspapers = mNewspapers;
        this.removeAppearance = removeAppearance;
        SDB = new SurfaceDB(context);
        favorites = SDB.getFavoriteTitles();
        this.mMainActivity = mMainActivity;
    }

    @Override
    public int getItemCount() {
        return mNewspapers.size();
    }

    // For binding data
    @Override
    public void onBindViewHolder(ASViewHolder holder, int position) {

        Newspaper current = mNewspapers.get(position);

        try {
            // A failing logo resource is caught and printed, so the title and star are still bound
            // below.
            holder.listRowImageView.setImageResource(current.logo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.listRowTextView.setText(current.title);
        // The star's click handler reads these three tags back instead of indexing the list, so
        // they are reset on every bind because holders are reused.
        holder.listRowImageButton.setTag(titleId, current.title);
        holder.listRowImageButton.setTag(logoId, current.logoName);
        holder.listRowImageButton.setTag(urlId, current.url);

        // Favourites are matched by title, so two papers with the same title share one star state.
        if (favorites.contains(current.title)) {
            holder.listRowImageButton.setImageResource(R.drawable.ic_grade_light_24dp);
        } else {
            holder.listRowImageButton.setImageResource(R.drawable.ic_grade_gray_24dp);
        }
    }

    @Override
    public ASViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.single_list_row, parent, false);
        ASViewHolder holder = new ASViewHolder(view);
        return holder;
    }

    /**
     * Mutates the list object passed to the constructor, since only its reference was stored, then
     * animates the row out. The position must be a current index into that list.
     */
    public void removeFavoriteAppearance(int position) {
        mNewspapers.remove(position);
        notifyItemRemoved(position);
    }

    class ASViewHolder extends RecyclerView.ViewHolder {

        TextView listRowTextView;
        ImageView listRowImageView;
        ImageButton listRowImageButton;

        public ASViewHolder(View itemView) {
            super(itemView);

            // Get the variables
            listRowImageView = (ImageView) itemView.findViewById(R.id.listRowImageView);
            listRowTextView = (TextView) itemView.findViewById(R.id.listRowTextView);
            listRowImageButton = (ImageButton) itemView.findViewById(R.id.listRowImageButton);

            itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            //-- interstitial
                            if (mMainActivity != null)
                                mMainActivity.triggerInterstitialAds(mNewspapers.get(getAdapterPosition()).url);

                            if (mFavoriteActivity != null)
                                mFavoriteActivity.triggerInterstitialAds(mNewspapers.get(getAdapterPosition()).url);
                        }
                    }
            );

            listRowImageButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ImageButton imageButton = (ImageButton) view;
                            String title = view.getTag(titleId).toString();
                            String logo = view.getTag(logoId).toString();
                            String url = view.getTag(urlId).toString();

                            // Adding is tried first, and a result of -1 is treated as the title
                            // already being a favourite, so the tap toggles it off. Example:
                            // tapping an unstarred paper returns a row id and lights the star;
                            // tapping again gets -1, removes one row and greys the star.
                            long result = SDB.addToFavorite(title, logo, url);
                            if (result == -1L) {
                                // Only exactly one removed row counts as success. Any other count
                                // shows the error text and leaves the star and list as they were.
                                if (SDB.removeFromFavorite(title) == 1) {
                                    favorites.remove(title);
                                    SurfaceHelper.message(CTX, title + " " + txtItemRemoved);
                                    imageButton.setImageResource(R.drawable.ic_grade_gray_24dp);
                                    // With removeAppearance set, the row disappears as well, so
                                    // the shown list keeps holding only favourites.
                                    if (removeAppearance) {
                                        removeFavoriteAppearance(getAdapterPosition());
                                    }
                                } else {
                                    SurfaceHelper.message(CTX, txtError);
                                }
                            } else {
                                // Keeps the in-memory list matching the database, so later binds
                                // of this row show the lit star.
                                favorites.add(title);
                                SurfaceHelper.message(CTX, title + " " + txtItemAdded);
                                imageButton.setImageResource(R.drawable.ic_grade_light_24dp);
                            }
                        }
                    }
            );
        }
    }
}
