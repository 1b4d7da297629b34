/*
 * Shows a list of education websites as a grid of cards, each with a logo, an upper-cased title
 * and a URL. onCreate loads the titles and URLs from string resources into static arrays.
 * onActivityCreated then calls the static getData to pair them by index with the logo arrays
 * declared here, and hands the result to an ASAdapter wrapped in fade-in and scale-in animation
 * adapters. The grid has one column in portrait and two otherwise.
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

public class Education extends Fragment {

    /**
     * These are static, so every instance of this fragment shares them and the latest onCreate
     * overwrites them. getData reads them without an instance, so they stay null until onCreate
     * has run.
     */
    private static String[] titles;
    private static String[] urls;
    private RecyclerView recyclerView;
    private ASAdapter adapter;

    /**
     * This runs parallel with logoNames, titles and urls: index i of each array describes the same
     * site, so inserting or removing an entry means changing all four at the same position. Both
     * logo arrays hold 26 entries.
     */
    private static int[] logos = {
            R.drawable.ed01_amar_pathshala      , R.drawable.ed02_lekha_pora_bd         , R.drawable.ed03_10_minute_school,
            R.drawable.ed04_teachers_gov_bd     , R.drawable.ed05_tottho                , R.drawable.ed06_ghankosh,
            R.drawable.ed07_teaching_bd_24      , R.drawable.ed08_edpdbd                , R.drawable.ed09_eshikhon,
            R.drawable.ed10_ministry_of_education, R.drawable.ed11_study_press          , R.drawable.ed12_bangladesh_result,
            R.drawable.ed13_bdren               , R.drawable.ed14_dainik_shiksha        , R.drawable.ed15_shikkhok_com,
            R.drawable.ed16_bangla_books_pd     , R.drawable.ed17_educarnival           , R.drawable.ed18_sunshine_school,
            R.drawable.ed19_repto               , R.drawable.ed20_examresultbd          , R.drawable.ed21_edutube,
            R.drawable.ed22_bangladesh_education_article , R.drawable.ed23_srijonshil   , R.drawable.ed24_resultinbd,
            R.drawable.ed25_pre_testbd          , R.drawable.ed26_pakhi_tottho
    };
    private static String[] logoNames = {
            "ed01_amar_pathshala"      ,  "ed02_lekha_pora_bd"         ,  "ed03_10_minute_school",
            "ed04_teachers_gov_bd"     ,  "ed05_tottho"                ,  "ed06_ghankosh",
            "ed07_teaching_bd_24"      ,  "ed08_edpdbd"                ,  "ed09_eshikhon",
            "ed10_ministry_of_education",  "ed11_study_press"          ,  "ed12_bangladesh_result",
            "ed13_bdren"               ,  "ed14_dainik_shiksha"        ,  "ed15_shikkhok_com",
            "ed16_bangla_books_pd"     ,  "ed17_educarnival"           ,  "ed18_sunshine_school",
            "ed19_repto"               ,  "ed20_examresultbd"          ,  "ed21_edutube",
            "ed22_bangladesh_education_article" , "ed23_srijonshil"    ,  "ed24_resultinbd",
            "ed25_pre_testbd"          ,  "ed26_pakhi_tottho"
    };

    /**
     * Calling this before onCreate throws a NullPointerException on titles.length. The loop stops
     * at the shorter of titles and logos, so a 30-entry title resource yields 26 items. urls and
     * logoNames have no bound of their own and must hold at least that many entries.
     */
    public static List<Newspaper> getData() {
        List<Newspaper> data = new ArrayList<>();

        for (int i = 0; i < titles.length && i < logos.length; i++) {
            Newspaper current = new Newspaper();
            current.logo = logos[i];
            // toUpperCase uses the device's default locale.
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

        // This searches the activity's whole view hierarchy. By this callback the layout inflated
        // in onCreateView is already attached, so the list is found.
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.listEducation);
        adapter = new ASAdapter(getActivity(), getData(), false, (MainActivity) getActivity());

        // The ASAdapter is wrapped twice: items fade in over 800 ms, and that adapter is wrapped
        // again so they also scale in over 500 ms. The outermost wrapper is the one given to the
        // RecyclerView.
        AnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adapter);
        alphaAdapter.setDuration(800);

        final AnimationAdapter scaleAdapter = new ScaleInAnimationAdapter(alphaAdapter);
        scaleAdapter.setDuration(500);

        recyclerView.setAdapter(scaleAdapter);

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getContext(), R.dimen.item_offset);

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
        titles = resources.getStringArray(R.array.educationalNewsTitles);
        urls = resources.getStringArray(R.array.educationalNewsUrls);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_education, container, false);
    }
}
