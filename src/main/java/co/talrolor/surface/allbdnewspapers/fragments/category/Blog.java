/*
 * Shows the list of blog sites as an animated grid of logo cards, in the same way as the newspaper
 * categories. onCreate reads the blog titles and URLs from string resources into static arrays.
 * onActivityCreated turns them into Newspaper items with getData, hands those to an ASAdapter
 * wrapped in fade and scale animations and picks one column in portrait or two otherwise. Items
 * are formed by index from titles, urls, logos and logoNames, so all four arrays must stay in the
 * same order.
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

public class Blog extends Fragment {

    private RecyclerView recyclerView;
    private ASAdapter adapter;
    /**
     * Shared by every Blog instance and overwritten by each onCreate. The static getData reads
     * them, so it needs onCreate to have run first.
     */
    private static String[] titles;
    private static String[] urls;
    /**
     * 27 blog logo drawables, matched by position to logoNames and to the title and URL resources.
     */
    private static int[] logos = {
            R.drawable.bl_01_somewhere_in_blog,
            R.drawable.bl_02_bd_news_blog,
            R.drawable.bl_03_shoncharon,
            R.drawable.bl_04_blog_mukto_mona,
            R.drawable.bl_05_choturmatrik_com,
            R.drawable.bl_06_biggan_projukti,
            R.drawable.bl_07_pnachforon,
            R.drawable.bl_08_sachalayatan,
            R.drawable.bl_09_sabuj_bangla_blog,
            R.drawable.bl_10_muktangan_nirmaaan_blog,
            R.drawable.bl_11_rongmohol_com,
            R.drawable.bl_12_bishorgo_blog,
            R.drawable.bl_13_quraner_alo,
            R.drawable.bl_14_priyo_blog,
            R.drawable.bl_15_shodalap_blog,
            R.drawable.bl_16_as_sunnah_trust,
            R.drawable.bl_17_shoily_blog,
            R.drawable.bl_18_muslim_media,
            R.drawable.bl_19_shamokal_darpon,
            R.drawable.bl_20_al_quran_bd,
            R.drawable.bl_21_amar_thikana,
            R.drawable.bl_22_biggani_org,
            R.drawable.bl_23_projanmo_forum,
            R.drawable.bl_24_nak_bangla,
            R.drawable.bl_25_hadith_bd,
            R.drawable.bl_26_islamic_alo,
            R.drawable.bl_27_quraner_kotha
    };

    /**
     * The resource name of each drawable in logos at the same index, stored on the item along with
     * the id.
     */
    private static String[] logoNames = {
            "bl_01_somewhere_in_blog",
            "bl_02_bd_news_blog",
            "bl_03_shoncharon",
            "bl_04_blog_mukto_mona",
            "bl_05_choturmatrik_com",
            "bl_06_biggan_projukti",
            "bl_07_pnachforon",
            "bl_08_sachalayatan",
            "bl_09_sabuj_bangla_blog",
            "bl_10_muktangan_nirmaaan_blog",
            "bl_11_rongmohol_com",
            "bl_12_bishorgo_blog",
            "bl_13_quraner_alo",
            "bl_14_priyo_blog",
            "bl_15_shodalap_blog",
            "bl_16_as_sunnah_trust",
            "bl_17_shoily_blog",
            "bl_18_muslim_media",
            "bl_19_shamokal_darpon",
            "bl_20_al_quran_bd",
            "bl_21_amar_thikana",
            "bl_22_biggani_org",
            "bl_23_projanmo_forum",
            "bl_24_nak_bangla",
            "bl_25_hadith_bd",
            "bl_26_islamic_alo",
            "bl_27_quraner_kotha"
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_blog, container, false);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources res = getResources();
        // getData relies on these two static arrays being set here first.
        titles = res.getStringArray(R.array.blogNewsTitles);
        urls = res.getStringArray(R.array.blogNesUrls);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.listBlog);
        adapter = new ASAdapter(getActivity(), getData(), false, (MainActivity) getActivity());
        // The fade adapter runs over 800 and wraps the ASAdapter. The scale adapter wraps the fade
        // one and runs over 500, and only that outermost wrapper is set on the list.
        AnimationAdapter animationAdapter = new AlphaInAnimationAdapter(adapter);
        animationAdapter.setDuration(800);
        AnimationAdapter scaleAnimationAdapter = new ScaleInAnimationAdapter(animationAdapter);
        scaleAnimationAdapter.setDuration(500);
        recyclerView.setAdapter(scaleAnimationAdapter);

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getContext(), R.dimen.item_offset);

        // The number of Columns
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        } else {
            // Any orientation that is not portrait, such as landscape, gets a two-column grid.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        }
        recyclerView.addItemDecoration(itemDecoration);
    }

    public static List<Newspaper> getData() {
        List<Newspaper> data = new ArrayList<>();
        // The item count is the smaller of the titles and logos lengths. For example, 25 titles
        // with 27 logos yields 25 items. urls and logoNames share the same index and must not be
        // shorter. If titles is still null because onCreate has not run, this throws.
        for (int i = 0; i < titles.length && i < logos.length; i++) {
            Newspaper current = new Newspaper();
            current.logo = logos[i];
            // toUpperCase here follows the device's default locale.
            current.title = titles[i].toUpperCase();
            current.url = urls[i];
            current.logoName = logoNames[i];
            data.add(current);
        }
        return data;
    }

}
