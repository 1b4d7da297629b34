/*
 * Builds and shows a grid of newspaper entries. onCreate loads title and URL string arrays into
 * static fields. getData pairs them by index with the fixed logo drawables and logo names to make
 * Newspaper objects. onActivityCreated hands that list, wrapped in fade and scale animations, to
 * the RecyclerView. onCreate must run before getData, because the static title and URL arrays stay
 * null until then.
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

public class Kolkata extends Fragment {
    private RecyclerView recyclerView;
    private ASAdapter adapter;

    /**
     * These are static, so every instance of this fragment shares them, and each onCreate
     * overwrites them from resources.
     */
    private static String []titles;
    private static String []urls;
    /**
     * There are 19 drawable ids. Entry i here, logoNames[i] and entry i of both resource arrays
     * describe one newspaper, so all four must stay in the same order.
     */
    private static int [] logos = {R.drawable.k01_anandabazar, R.drawable.k02_syandanpatrika, R.drawable.k03_jagarantripur, R.drawable.k04_bartamanpatrika, R.drawable.k06_ebela, R.drawable.k07_indiatimes, R.drawable.k08_zeenews, R.drawable.k09_sangbadpratidin, R.drawable.k10_aajkaal, R.drawable.k11_hindustantimes, R.drawable.k12_thestatesman, R.drawable.k13_bichitra, R.drawable.k14_hatpakha, R.drawable.k15_nababartaprasanga, R.drawable.k16_thecareerintel, R.drawable.k18_telegraphindia,R.drawable.k20_aamadermalda,R.drawable.k21_dainiksambad,R.drawable.k22_uttarbangasambad};
    private static String []logoNames = { "k01_anandabazar", "k02_syandanpatrika", "k03_jagarantripur", "k04_bartamanpatrika",  "k06_ebela",  "k07_indiatimes",  "k08_zeenews",  "k09_sangbadpratidin",  "k10_aajkaal",  "k11_hindustantimes",  "k12_thestatesman",  "k13_bichitra",  "k14_hatpakha",  "k15_nababartaprasanga",  "k16_thecareerintel",  "k18_telegraphindia",  "k20_aamadermalda", "k21_dainiksambad","k22_uttarbangasambad" };

    /**
     * Returns one Newspaper per index, up to the shorter of titles and logos. For example, 25
     * titles against these 19 logos give 19 entries. urls and logoNames are read at the same index
     * without their own bound, so each must be at least that long.
     */
    public static List<Newspaper> getData(){
        List<Newspaper> newspaperList = new ArrayList<>();
        for(int i = 0; i < titles.length && i < logos.length; i++) {
            Newspaper newspaper = new Newspaper();
            newspaper.logo = logos[i];
            // toUpperCase with no argument uses the device's default locale.
            newspaper.title = titles[i].toUpperCase();
            newspaper.url = urls[i];
            newspaper.logoName = logoNames[i];
            newspaperList.add(newspaper);
        }
        return newspaperList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_kolkata, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is looked up through the activity rather than the inflated root view, so its id
        // must already be in the activity's view hierarchy when this runs.
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.listKolkata);
        // The cast requires the hosting activity to be a MainActivity.
        adapter = new ASAdapter( getActivity(), getData(), false, (MainActivity)getActivity());
        AnimationAdapter animationAdapter = new AlphaInAnimationAdapter(adapter);
        animationAdapter.setDuration(800);
        // The scale wrapper sits outside the alpha wrapper, so each item gets both effects, with
        // durations 800 and 500.
        AnimationAdapter scaleAdapter = new ScaleInAnimationAdapter(animationAdapter);
        scaleAdapter.setDuration(500);
        recyclerView.setAdapter(scaleAdapter);

        RecyclerView.ItemDecoration itemDecoration = new ItemOffsetDecoration(getContext(), R.dimen.item_offset);
        int orientation = getResources().getConfiguration().orientation;

        // one column in portrait, two otherwise
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        }
        else{
            // Any orientation other than portrait, including an undefined one, takes this branch.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        }
        recyclerView.addItemDecoration(itemDecoration);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources resources = this.getResources();
        titles = resources.getStringArray(R.array.kolkataNewsTitles);
        urls = resources.getStringArray(R.array.kolkataNesUrls);
    }
}
