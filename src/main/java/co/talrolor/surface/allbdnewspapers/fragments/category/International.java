/*
 * Displays 50 international news sites as an animated grid, each entry joining a logo drawable,
 * its resource name, an upper-cased title and a URL by array position. The lifecycle order
 * matters. onCreate fills the static titles and urls from string-array resources, and onCreateView
 * inflates the layout holding the list. onActivityCreated then looks that list up, builds the
 * items through the static getData and attaches the adapter, layout manager and spacing
 * decoration. Column count follows orientation: one in portrait, two otherwise.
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

public class International extends Fragment {

    /**
     * These are held statically so the static getData can reach them. They are null until the
     * first onCreate and are shared by every International instance.
     */
    private static String[] titles;
    private static String[] urls;
    private RecyclerView recyclerView;
    private ASAdapter adapter;

    /**
     * Fifty drawable ids, numbered 01 to 50, in the same order as logoNames. Position i here, in
     * logoNames and in the title and URL resources must all name the same paper.
     */
    private static int[] logos = {
            R.drawable.i_01_the_new_york_times, R.drawable.i_02_the_guardian, R.drawable.i_03_the_daily_mail,
            R.drawable.i_04_china_daily, R.drawable.i_05_the_washington_post,
            R.drawable.i_06_the_daily_telegraph, R.drawable.i_07_the_wall_street_journal,
            R.drawable.i_08_usa_today, R.drawable.i_09_the_times_of_india,
            R.drawable.i_10_the_independent, R.drawable.i_11_los_angeles_times, R.drawable.i_12_el_pais,
            R.drawable.i_13_financial_times, R.drawable.i_14_the_people_daily,
            R.drawable.i_15_united_daily_news, R.drawable.i_16_the_economic_daily, R.drawable.i_17_le_monde,
            R.drawable.i_18_daily_mirror, R.drawable.i_19_el_mundo,
            R.drawable.i_20_daily_news, R.drawable.i_21_la_repubblica, R.drawable.i_22_bild,
            R.drawable.i_23_le_figaro, R.drawable.i_24_the_sydney_morning_herald,
            R.drawable.i_25_houston_chronicle, R.drawable.i_26_hurriyet, R.drawable.i_27_chicago_tribune,
            R.drawable.i_28_the_examiner, R.drawable.i_29_new_york_post,
            R.drawable.i_30_asahi_shimbun, R.drawable.i_31_corriere_della_sera, R.drawable.i_32_the_economic_times,
            R.drawable.i_33_milliyet_gazetesi, R.drawable.i_34_marca, R.drawable.i_35_liberty_times,
            R.drawable.i_36_die_welt, R.drawable.i_37_the_globe_and_mail,
            R.drawable.i_38_nihon_keizai_shimbun, R.drawable.i_39_the_hollywood_reporter, R.drawable.i_40_sabah,
            R.drawable.i_41_the_christian_science_monitor, R.drawable.i_42_daily_express,
            R.drawable.i_43_kompas, R.drawable.i_44_the_indian_express,R.drawable.i_45_yomiuri_shimbun,
            R.drawable.i_46_gazeta_wyborcza, R.drawable.i_47_the_toronto_star, R.drawable.i_48_the_sun,
            R.drawable.i_49_the_age, R.drawable.i_50_the_boston_globe
    };
    private static String[] logoNames = {
            "i_01_the_new_york_times" , "i_02_the_guardian" , "i_03_the_daily_mail",
            "i_04_china_daily" , "i_05_the_washington_post" , "i_06_the_daily_telegraph" , "i_07_the_wall_street_journal",
            "i_08_usa_today" , "i_09_the_times_of_india" , "i_10_the_independent" , "i_11_los_angeles_times", "i_12_el_pais",
            "i_13_financial_times" , "i_14_the_people_daily" , "i_15_united_daily_news" , "i_16_the_economic_daily", "i_17_le_monde",
            "i_18_daily_mirror" , "i_19_el_mundo" , "i_20_daily_news" , "i_21_la_repubblica" , "i_22_bild",
            "i_23_le_figaro" , "i_24_the_sydney_morning_herald" , "i_25_houston_chronicle" , "i_26_hurriyet" , "i_27_chicago_tribune",
            "i_28_the_examiner" , "i_29_new_york_post" , "i_30_asahi_shimbun" , "i_31_corriere_della_sera" , "i_32_the_economic_times",
            "i_33_milliyet_gazetesi" , "i_34_marca" , "i_35_liberty_times" , "i_36_die_welt" , "i_37_the_globe_and_mail",
            "i_38_nihon_keizai_shimbun" , "i_39_the_hollywood_reporter" , "i_40_sabah" , "i_41_the_christian_science_monitor" , "i_42_daily_express",
            "i_43_kompas" , "i_44_the_indian_express" , "i_45_yomiuri_shimbun", "i_46_gazeta_wyborcza" , "i_47_the_toronto_star", "i_48_the_sun",
            "i_49_the_age" , "i_50_the_boston_globe"
    };

    /**
     * This walks indices from 0 while both titles and logos have an entry. If the title resource
     * had 48 items, entries 49 and 50 would be left out; if it had 52, only 50 items are built.
     * For every index reached, urls and logoNames need an entry too, or an
     * ArrayIndexOutOfBoundsException is thrown.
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

        // The list is looked up through the activity rather than the fragment's own view. It is
        // found because the fragment's view has already been added to the activity by the time
        // this callback runs.
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.listInternational);
        adapter = new ASAdapter(getActivity(), getData(), false, (MainActivity) getActivity());

        // The two wrappers stack: ScaleInAnimationAdapter wraps AlphaInAnimationAdapter, which
        // wraps the ASAdapter. Each newly bound item therefore fades in over 800 ms while scaling
        // in over 500 ms.
        AnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adapter);
        alphaAdapter.setDuration(800);

        final AnimationAdapter scaleAdapter = new ScaleInAnimationAdapter(alphaAdapter);
        scaleAdapter.setDuration(500);

        recyclerView.setAdapter(scaleAdapter);

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getContext(), R.dimen.item_offset);

        // With 50 items, portrait shows 50 single-column rows and landscape 25 rows of two.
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
        titles = resources.getStringArray(R.array.internationalNewsTitles);
        urls = resources.getStringArray(R.array.internationalNesUrls);
    }

    /**
     * Returns the layout unattached because attachToRoot is false; the FragmentManager adds it to
     * the container itself. The container only supplies layout parameters for inflation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_international, container, false);
    }
}
