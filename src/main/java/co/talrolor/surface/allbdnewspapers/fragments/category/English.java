/*
 * Lists English-language newspapers in a RecyclerView grid. Titles and URLs come from string-array
 * resources read in onCreate. getData joins them by position with the 16 logo ids and logo names
 * declared here, building one Newspaper per index. onActivityCreated binds that list through an
 * ASAdapter inside two animation adapters, then picks one or two grid columns from the screen
 * orientation.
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

public class English extends Fragment {

    private static String[] titles;
    private static String[] urls;
    private RecyclerView recyclerView;
    private ASAdapter adapter;

    /**
     * getData copies logos[i] and logoNames[i] into the same Newspaper. Shifting one array without
     * the other gives every later item a name that does not match its drawable.
     */
    private static int[] logos = {
            R.drawable.e01_thedailystar, R.drawable.e02_daily_sun, R.drawable.e03_theindepende,
            R.drawable.e04_newageb, R.drawable.e05_bdnews24, R.drawable.e06_thefinancialexpress,
            R.drawable.e07_dhakatribune, R.drawable.e08_weeklyholiday, R.drawable.e09_newstoday,
            R.drawable.e10_thebangladeshtoday, R.drawable.e11_thedailynewnation,
            R.drawable.e13_dhakacourier, R.drawable.e14_dailypeoplestime,
            R.drawable.e15_energybangla, R.drawable.e16_thegoodmorning, R.drawable.e17_bssnews
    };
    private static String[] logoNames = {
            "e01_thedailystar", "e02_daily_sun", "e03_theindepende", "e04_newageb",
            "e05_bdnews24", "e06_thefinancialexpress", "e07_dhakatribune", "e08_weeklyholiday",
            "e09_newstoday", "e10_thebangladeshtoday", "e11_thedailynewnation", "e13_dhakacourier",
            "e14_dailypeoplestime", "e15_energybangla", "e16_thegoodmorning", "e17_bssnews"
    };

    /**
     * This builds a fresh list on every call from the static arrays, so the result reflects
     * whichever English instance last ran onCreate. With 16 logos, at most 16 items come out even
     * if the title resource is longer.
     */
    public static List<Newspaper> getData() {
        List<Newspaper> data = new ArrayList<>();

        for (int i = 0; i < titles.length && i < logos.length; i++) {
            Newspaper current = new Newspaper();
            current.logo = logos[i];
            current.title = titles[i].toUpperCase();
            current.url = urls[i];
            current.logoName = logoNames[i];
            data.add(current);
        }
        return data;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        recyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerView);
        // The cast requires the hosting activity to be MainActivity; any other host throws
        // ClassCastException here. getData runs now, after onCreate has filled titles and urls.
        adapter = new ASAdapter(getActivity(), getData(), false, (MainActivity) getActivity());

        AnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adapter);
        alphaAdapter.setDuration(800);

        final AnimationAdapter scaleAdapter = new ScaleInAnimationAdapter(alphaAdapter);
        scaleAdapter.setDuration(500);

        recyclerView.setAdapter(scaleAdapter);

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getContext(), R.dimen.item_offset);

        // Portrait gives a span count of 1, a single column. Landscape and any other orientation
        // value give 2, so the 16 items lay out as 8 rows of two.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        else
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Resources resources = getResources();
        titles = resources.getStringArray(R.array.englishNewsTitles);
        // Both arrays are replaced on each onCreate, including when the fragment is recreated, so
        // they are read from the current Resources.
        urls = resources.getStringArray(R.array.englishNesUrls);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_english, container, false);
    }
}
