/*
 * Shows the Bangla newspaper list as an animated grid of logo cards. onCreate loads the title and
 * URL string arrays into static fields. onActivityCreated then builds Newspaper items through
 * getData, wraps an ASAdapter in fade and scale animations and uses one column in portrait or two
 * otherwise. Each item joins the entries at the same index in four parallel arrays: titles, urls,
 * the drawable ids in logos and the resource names in logoNames.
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

public class Bangla extends Fragment {
    private RecyclerView recyclerView;
    private ASAdapter adapter;
    /**
     * Static, so these hold whatever the latest onCreate of any instance loaded. getData depends
     * on them being set first.
     */
    private static String[] titles;
    private static String[] urls;
    /**
     * 29 drawable ids, in the same order as logoNames, and expected to line up by index with the
     * title and URL string arrays.
     */
    private static int[] logos = {
            R.drawable.b01_prothom_alo,
            R.drawable.b02_horerkagoj,
            R.drawable.b03_ittefaq,
            R.drawable.b04_dailyinqilab,
            R.drawable.b05_dailyjanakantha,
            R.drawable.b06_bdnews24,
            R.drawable.b08_dailynayadiganta,
            R.drawable.b09_dailydeshbangla,
            R.drawable.b10_samakal,
            R.drawable.b11_dailysangram,
            R.drawable.b12_mzamin,
            R.drawable.b13_amadershomoy,
            R.drawable.b14_jugantor,
            R.drawable.b15_kalerkantho,
            R.drawable.b16_bdpratidin,
            R.drawable.b17_dailydinkal,
            R.drawable.b19_dailyvorerpata,
            R.drawable.b20_manobkantha,
            R.drawable.b21_shokalerkhobor24,
            R.drawable.b22_dailybartoman,
            R.drawable.b23_thedailysangbad,
            R.drawable.b24_gonokanthor,
            R.drawable.b25_dainikdestiny,
            R.drawable.b26_dainikazadi,
            R.drawable.b27_alokitobangladesh,
            R.drawable.b28_ajkalerkhobor,
            R.drawable.b29_djanata,
            R.drawable.b30_campus_time,
            R.drawable.b31_at_tahreek

    };

    /**
     * Resource names for the entries in logos, index for index. Each Newspaper carries one next to
     * its drawable id.
     */
    private static String[] logoNames = {
            "b01_prothom_alo",
            "b02_horerkagoj",
            "b03_ittefaq",
            "b04_dailyinqilab",
            "b05_dailyjanakantha",
            "b06_bdnews24",
            "b08_dailynayadiganta",
            "b09_dailydeshbangla",
            "b10_samakal",
            "b11_dailysangram",
            "b12_mzamin",
            "b13_amadershomoy",
            "b14_jugantor",
            "b15_kalerkantho",
            "b16_bdpratidin",
            "b17_dailydinkal",
            "b19_dailyvorerpata",
            "b20_manobkantha",
            "b21_shokalerkhobor24",
            "b22_dailybartoman",
            "b23_thedailysangbad",
            "b24_gonokanthor",
            "b25_dainikdestiny",
            "b26_dainikazadi",
            "b27_alokitobangladesh",
            "b28_ajkalerkhobor",
            "b29_djanata",
            "b30_campus_time",
            "b31_at_tahreek"
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_bangla, container, false);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources res = getResources();
        // These must be loaded before getData runs, because it reads these static arrays.
        titles = res.getStringArray(R.array.banglaNewsTitles);
        urls = res.getStringArray(R.array.banglaNesUrls);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.listBangla);
        adapter = new ASAdapter(getActivity(), getData(),false, (MainActivity) getActivity());
        // The ASAdapter is wrapped twice. The alpha adapter fades items in over 800, and the scale
        // adapter around it scales them over 500. The list is given the outer wrapper.
        AnimationAdapter animationAdapter = new AlphaInAnimationAdapter(adapter);
        animationAdapter.setDuration(800);
        AnimationAdapter scaleAnimationAdapter = new ScaleInAnimationAdapter(animationAdapter);
        scaleAnimationAdapter.setDuration(500);
        recyclerView.setAdapter(scaleAnimationAdapter);

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getContext(), R.dimen.item_offset);

        // The number of Columns
        if(getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT){
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),1));
        }else {
            // Landscape and any other orientation that is not portrait get two columns.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        }
        recyclerView.addItemDecoration(itemDecoration);
    }

    public static List<Newspaper> getData() {
        List<Newspaper> data = new ArrayList<>();

        // The loop stops at the shorter of titles and logos, so any extra entries are dropped.
        // With 30 titles and 29 logos, 29 items are built. urls and logoNames are indexed by the
        // same i and must be at least that long. If onCreate has not run, titles is null and this
        // throws.
        for (int i = 0; i < titles.length && i < logos.length; i++) {
            Newspaper current = new Newspaper();
            current.logo = logos[i];
            // toUpperCase without a locale uses the device's default locale.
            current.title = titles[i].toUpperCase();
            current.url = urls[i];
            current.logoName = logoNames[i];
            data.add(current);
        }
        return data;
    }
}
