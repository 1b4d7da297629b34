/*
 * Builds a grid of stock and business news sources. onCreate loads the titles and URLs from
 * string-array resources into static fields. onActivityCreated then calls getData, which joins
 * them with the hard-coded logo ids and names into Newspaper items. Those items feed an ASAdapter,
 * wrapped in fade-in and scale-in animation adapters, on a RecyclerView that the code looks up in
 * the host activity. getData depends on onCreate having run first, because titles and urls stay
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

public class Stock extends Fragment {

    /**
     * Logo drawable ids, in the same order as logoNames and the resource titles and urls, so entry
     * i of each array describes one source.
     */
    private static int[] logos = new int[]{
            R.drawable.bu01_arthosucha,
            R.drawable.bu02_bonikbarta,
            R.drawable.bu03_thefinancialexpress,
            R.drawable.bu04_energybangla,
            R.drawable.bu05_sharenews24,
            R.drawable.bu06_dsebd,
            R.drawable.bu07_cse,
            R.drawable.bu08_stockbangladesh,
            R.drawable.bu09_biasl,
            R.drawable.bu10_corporatenews,
            R.drawable.bu11_safollo
    };

    /**
     * Resource names that match the logos array entry for entry, stored on each Newspaper as
     * logoName.
     */
    private static String[] logoNames = new String[]{
            "bu01_arthosucha",
            "bu02_bonikbarta",
            "bu03_thefinancialexpress",
            "bu04_energybangla",
            "bu05_sharenews24",
            "bu06_dsebd",
            "bu07_cse",
            "bu08_stockbangladesh",
            "bu09_biasl",
            "bu10_corporatenews",
            "bu11_safollo",
    };

    /**
     * Static so that static getData can read it; each onCreate overwrites it, so every instance
     * shares the latest values.
     */
    private static String[] titles;
    private static String[] urls;


    private RecyclerView recyclerView;
    private ASAdapter adapter;

    public Stock() {
    }

    /**
     * Builds one Newspaper per index from the four parallel arrays, with the title upper-cased.
     * The loop stops at the shorter of titles and logos, so 12 titles and 11 logos give 11 items;
     * urls and logoNames must be at least that long, or indexing throws.
     */
    public static List<Newspaper> getData() {
        List<Newspaper> data = new ArrayList<>();

        for (int i = 0; i < titles.length && i < logos.length; i++) {
            Newspaper newspaper = new Newspaper();
            newspaper.logo = logos[i];
            newspaper.title = titles[i].toUpperCase();
            newspaper.url = urls[i];
            newspaper.logoName = logoNames[i];
            data.add(newspaper);
        }

        return data;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Looks the list up through the activity's views rather than this fragment's inflated
        // view, so the id must be reachable from the activity by now.
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.listStock);

        // The cast means this fragment only works inside a MainActivity; any other host throws
        // ClassCastException.
        adapter = new ASAdapter(getActivity(), getData(), false, (MainActivity) getActivity());
        // The fade-in adapter (800 ms) sits inside the scale-in adapter (500 ms), and the
        // outermost wrapper is the one set on the list.
        AnimationAdapter animationAdapter = new AlphaInAnimationAdapter(adapter);
        animationAdapter.setDuration(800);
        AnimationAdapter scaleAdapter = new ScaleInAnimationAdapter(animationAdapter);
        scaleAdapter.setDuration(500);
        recyclerView.setAdapter(scaleAdapter);

        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(getContext(), R.dimen.item_offset);

        // Portrait uses one column; every other orientation uses two.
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
        Resources resources = getResources();
        titles = resources.getStringArray(R.array.businessNewsTitles);
        urls = resources.getStringArray(R.array.businessNesUrls);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_stock, container, false);
    }
}
