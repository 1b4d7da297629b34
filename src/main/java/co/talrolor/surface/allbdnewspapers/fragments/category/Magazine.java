/*
 * Builds and shows a scrolling grid of magazine entries, each pairing a bundled logo drawable and
 * its resource name with a title and link read from string-array resources. onCreate loads the
 * titles and links into static arrays, and onActivityCreated later calls getData to join them with
 * the fixed logo tables by position, so index i in every array must describe the same magazine.
 * The list feeds an adapter wrapped in fade and scale animations, laid out in one column in
 * portrait and two otherwise.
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

public class Magazine extends Fragment
{
    /**
     * Set in onCreate and shared by every instance of this class; null until the first onCreate
     * runs.
     */
    private static String[] titles;
    private static String[] urls;

    /**
     * The 25 drawables here line up one for one with the 25 names in logoNames and, by position,
     * with the titles and urls resource arrays.
     */
    private static int[] logos = {
            R.drawable.m01_shatorupa, R.drawable.m02_guruchandali, R.drawable.m03_ananda_alo,
            R.drawable.m04_doshdik, R.drawable.m05_kali_o_kalam, R.drawable.m06_sachalayatan,
            R.drawable.m07_shapludu, R.drawable.m08_banglamati, R.drawable.m09_shaptahik,
            R.drawable.m10_srishti_sandhan, R.drawable.m11_sastha_bangla, R.drawable.m12_abasar,
            R.drawable.m13_charbela_chardik, R.drawable.m14_anannya, R.drawable.m15_hatpakha,
            R.drawable.m16_manchitro, R.drawable.m17_nishorgalogo, R.drawable.m18_the_bengali_times,
            R.drawable.m19_ice_today, R.drawable.m20_weekly_blitz, R.drawable.m21_dhaka_courier,
            R.drawable.m22_kaurab, R.drawable.m23_almodina, R.drawable.m24_al_kawsar,
            R.drawable.m25_al_qualam
    };
    private static String[] logoNames = {
            "m01_shatorupa", "m02_guruchandali", "m03_ananda_alo",
            "m04_doshdik", "m05_kali_o_kalam", "m06_sachalayatan",
            "m07_shapludu", "m08_banglamati", "m09_shaptahik",
            "m10_srishti_sandhan", "m11_sastha_bangla", "m12_abasar",
            "m13_charbela_chardik", "m14_anannya", "m15_hatpakha",
            "m16_manchitro", "m17_nishorgalogo", "m18_the_bengali_times",
            "m19_ice_today", "m20_weekly_blitz", "m21_dhaka_courier",
            "m22_kaurab", "m23_almodina", "m24_al_kawsar",
            "m25_al_qualam"
    };

    private RecyclerView recyclerView;
    private ASAdapter adapter;

    /**
     * Static, so it reads whatever the last onCreate stored; if no onCreate has run yet, titles is
     * null and titles.length throws a NullPointerException.
     */
    public static List<Newspaper> getData()
    {
        List<Newspaper> magazines = new ArrayList<>();

        // The loop stops at the shorter of titles and logos, so 30 titles with 25 logos yield 25
        // entries; urls and logoNames are indexed unchecked and each need at least that many
        // items.
        for(int i = 0; i < titles.length && i < logos.length; i++)
        {
            Newspaper magazine = new Newspaper();

            magazine.logo = logos[i];
            // toUpperCase with no argument follows the device's default locale.
            magazine.title = titles[i].toUpperCase();
            magazine.url = urls[i];
            magazine.logoName = logoNames[i];

            magazines.add(magazine);
        }

        return magazines;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_magazine, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.listMagazine);
        // The cast needs the host activity to be MainActivity, otherwise a ClassCastException is
        // thrown here.
        adapter = new ASAdapter(getActivity(), getData(), false, (MainActivity)getActivity());

        AnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adapter);
        alphaAdapter.setDuration(800);

        //wrap the alphaAdapter in a ScaleInAnimationAdapter
        AnimationAdapter scaleAdapter = new ScaleInAnimationAdapter(alphaAdapter);
        scaleAdapter.setDuration(500);

        recyclerView.setAdapter(scaleAdapter);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getContext(),
                R.dimen.item_offset);

        // Any orientation other than portrait gets two columns.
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

        // onCreate precedes onActivityCreated in the fragment lifecycle, so these arrays are
        // filled before getData runs there.
        titles = resources.getStringArray(R.array.magazineNewsTitles);
        urls = resources.getStringArray(R.array.magazineNesUrls);
    }
}
