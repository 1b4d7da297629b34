/*
 * Shows a grid of sports news sources, joining eight fixed logo drawables and their names with
 * title and link string arrays loaded from resources. onCreate fills the static arrays, then
 * onActivityCreated builds the entries with getData and attaches an animated adapter with one
 * column in portrait and two otherwise.
 */
package co.talrolor.surface.allbdnewspapers.fragments.category;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.talrolor.surface.allbdnewspapers.MainActivity;
import co.talrolor.surface.allbdnewspapers.R;
import co.talrolor.surface.allbdnewspapers.adapter.ASAdapter;
import co.talrolor.surface.allbdnewspapers.helper.ItemOffsetDecoration;
import co.talrolor.surface.allbdnewspapers.pojos.Newspaper;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class Sports extends Fragment
{
    private static String[] titles;
    private static String[] urls;

    /**
     * Eight drawables, matched by position to the eight logoNames and to the titles and urls
     * resource arrays.
     */
    private static int[] logos = {
            R.drawable.s01_iccsports, R.drawable.s02_khelarjagat, R.drawable.s03_bangladesherkhela,
            R.drawable.s04espncricinf, R.drawable.s05_espnfc, R.drawable.s06_bbcsport,
            R.drawable.s07_bangladeshcric, R.drawable.s08_banglafootball
    };

    private static String[] logoNames = {
            "s01_iccsports", "s02_khelarjagat", "s03_bangladesherkhela", "s04espncricinf",
            "s05_espnfc", "s06_bbcsport", "s07_bangladeshcric", "s08_banglafootball"
    };

    private RecyclerView recyclerView;
    private ASAdapter adapter;

    /**
     * Needs onCreate to have filled titles and urls; before that, titles is null and this throws a
     * NullPointerException.
     */
    public static List<Newspaper> getData()
    {
        List<Newspaper> sportses = new ArrayList<>();

        // With 8 logos and, for example, 6 titles, only 6 entries are built; with 10 titles, 8 are
        // built, and urls must have at least as many items as the entries built.
        for(int i = 0; i < titles.length && i < logos.length; i++)
        {
            Newspaper sports = new Newspaper();

            sports.logo = logos[i];
            sports.title = titles[i].toUpperCase();
            sports.url = urls[i];
            sports.logoName = logoNames[i];

            sportses.add(sports);
        }

        return sportses;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sports, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Found through the activity's view tree; the id comes from the layout inflated in
        // onCreateView.
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.listSports);
        // Throws ClassCastException unless the host activity is MainActivity.
        adapter = new ASAdapter(getActivity(), getData(), false, (MainActivity)getActivity());

        AnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adapter);
        alphaAdapter.setDuration(800);

        //wrap the alphaAdapter in a ScaleInAnimationAdapter
        AnimationAdapter scaleAdapter = new ScaleInAnimationAdapter(alphaAdapter);
        scaleAdapter.setDuration(500);

        // Items both fade in over 800 ms and scale in over 500 ms, as the scale wrapper encloses
        // the fade wrapper.
        recyclerView.setAdapter(scaleAdapter);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getContext(),
                R.dimen.item_offset);

        // Two columns for any orientation other than portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        else
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Resources resources = getResources();

        // Filled here so getData, called later from onActivityCreated, finds them set.
        titles = resources.getStringArray(R.array.sportsNewsTitles);
        urls = resources.getStringArray(R.array.sportsNesUrls);
    }
}
