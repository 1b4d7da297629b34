/*
 * Shows the saved favorite papers in a grid. onCreate reads the three aligned lists from SurfaceDB
 * into arrays and resolves each logo name to a drawable id. onActivityCreated then turns the
 * arrays into Newspaper rows through getData, wraps the ASAdapter in alpha and scale animation
 * adapters, and uses one column in portrait and two otherwise. The arrays are filled in onCreate,
 * which runs before onActivityCreated, so getData must not be called before onCreate.
 */
package co.talrolor.surface.allbdnewspapers.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.talrolor.surface.allbdnewspapers.DB.SingleFavorite;
import co.talrolor.surface.allbdnewspapers.DB.SurfaceDB;
import co.talrolor.surface.allbdnewspapers.FavoriteActivity;
import co.talrolor.surface.allbdnewspapers.R;
import co.talrolor.surface.allbdnewspapers.adapter.ASAdapter;
import co.talrolor.surface.allbdnewspapers.helper.ItemOffsetDecoration;
import co.talrolor.surface.allbdnewspapers.pojos.Newspaper;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

/**
 * Lists the favorite papers saved in SurfaceDB; unstarring a row removes it from the list.
 */
public class FavoriteFragment extends Fragment {

    /**
     * The four arrays are read by the same index, and index i of each describes one favorite;
     * getData loops over titles.length, so the other arrays must be at least that long.
     */
    private String[] titles;
    private String[] logoNames;
    private String[] urls;
    private int[] logos;

    SurfaceDB database;
    RecyclerView recyclerView;

    /**
     * The list is an ArrayList because the adapter removes rows from it when a star is cleared.
     */
    public List<Newspaper> getData() {
        List<Newspaper> data = new ArrayList<>();

        // One row per stored title; with no favorites the list is empty and the grid shows
        // nothing.
        for (int i = 0; i < titles.length; i++) {
            Newspaper current = new Newspaper();
            // Stored titles are already upper-cased by the category lists.
            current.title = titles[i];
            current.logoName = logoNames[i];
            current.url = urls[i];
            current.logo = logos[i];

            data.add(current);
        }
        return data;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorite, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point the activity's view tree holds this fragment's inflated layout, so the
        // list can be found through the activity.
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.listFavorite);
        // The cast means this fragment can only be hosted by FavoriteActivity; any other host
        // throws ClassCastException.
        ASAdapter adapter = new ASAdapter(getActivity(), getData(), true, (FavoriteActivity) getActivity());

        // The alpha adapter wraps the real adapter and the scale adapter wraps the alpha one, so
        // rows fade in over 800 ms and scale in over 500 ms.
        AnimationAdapter animationAdapter = new AlphaInAnimationAdapter(adapter);
        animationAdapter.setDuration(800);
        animationAdapter = new ScaleInAnimationAdapter(animationAdapter);
        animationAdapter.setDuration(500);

        recyclerView.setAdapter(animationAdapter);

        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(getContext(), R.dimen.item_offset);

        // Portrait gets one column, landscape and any other orientation get two.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        }

        recyclerView.addItemDecoration(itemOffsetDecoration);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        database = new SurfaceDB(getActivity());

        // getFavorites gives three aligned lists: titles, logo names, urls.
        ArrayList<SingleFavorite> arrayList = database.getFavorites();

        // Each toArray gets an array of exactly the list's size, so it fills and returns that same
        // array; get(0), get(1) and get(2) need getFavorites to return at least three entries.
        titles = new String[arrayList.get(0).getArray().size()];
        titles = arrayList.get(0).getArray().toArray(titles);

        logoNames = new String[arrayList.get(1).getArray().size()];
        logoNames = arrayList.get(1).getArray().toArray(logoNames);

        urls = new String[arrayList.get(2).getArray().size()];
        urls = arrayList.get(2).getArray().toArray(urls);

        // Logos are stored by drawable name; 0 (no such drawable) leaves the row without a logo.
        logos = new int[logoNames.length];
        for (int i = 0; i < logoNames.length; i++) {
            // Each stored name is looked up as a drawable of this package; a name with no matching
            // drawable gives 0.
            logos[i] = getResources().getIdentifier(logoNames[i], "drawable", getActivity().getPackageName());
        }
    }
}
