/*
 * Shows four job-listing sites as a grid of cards. Titles and URLs are read from string resources
 * in onCreate, paired by index with the four local logo ids and names in getData, and rendered in
 * onActivityCreated through an animated ASAdapter.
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

public class Job extends Fragment {

    private static String[] titles;
    private static String[] urls;
    private RecyclerView recyclerView;
    private ASAdapter adapter;

    /**
     * Four entries, matching logoNames position for position; getData caps the list at this
     * length.
     */
    private static int[] logos = {
            R.drawable.j01_bdjobs, R.drawable.j02_jobsbangladesh,
            R.drawable.j03_chakri, R.drawable.j04_jobsa1
    };
    private static String[] logoNames = {
            "j01_bdjobs", "j02_jobsbangladesh",
            "j03_chakri", "j04_jobsa1"
    };

    /**
     * This requires onCreate to have populated titles and urls; otherwise titles.length throws
     * NullPointerException. If the title resource has only 3 entries, the list has 3 items and the
     * fourth logo goes unused.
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

        // The activity-level lookup depends on this fragment's layout already being attached,
        // which holds once onActivityCreated runs. A null result throws at setAdapter.
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.listJob);
        adapter = new ASAdapter(getActivity(), getData(), false, (MainActivity) getActivity());

        AnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adapter);
        alphaAdapter.setDuration(800);

        final AnimationAdapter scaleAdapter = new ScaleInAnimationAdapter(alphaAdapter);
        scaleAdapter.setDuration(500);

        recyclerView.setAdapter(scaleAdapter);

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getContext(), R.dimen.item_offset);

        // Four items give four rows in portrait and two rows of two otherwise.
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
        // Overwrites the static arrays shared by all Job instances each time any instance is
        // created.
        titles = resources.getStringArray(R.array.jobNewsTitles);
        urls = resources.getStringArray(R.array.jobNesUrls);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching; the fragment framework attaches the returned view to
        // container.
        return inflater.inflate(R.layout.fragment_job, container, false);
    }
}
