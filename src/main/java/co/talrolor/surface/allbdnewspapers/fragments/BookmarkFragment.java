/*
 * Shows the saved bookmarks as an animated grid. onCreate reads the bookmarks from SurfaceDB into
 * three parallel static arrays of ids, titles and urls, getData turns them into Newspaper items,
 * and onActivityCreated hands those items to the adapter. Because the arrays are static, getData
 * returns whatever the last onCreate of any instance loaded, and it must not run before one has.
 */
package co.talrolor.surface.allbdnewspapers.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.talrolor.surface.allbdnewspapers.DB.SingleFavorite;
import co.talrolor.surface.allbdnewspapers.DB.SurfaceDB;
import co.talrolor.surface.allbdnewspapers.R;
import co.talrolor.surface.allbdnewspapers.adapter.ASIDTitleUrlAdapter;
import co.talrolor.surface.allbdnewspapers.helper.ItemOffsetDecoration;
import co.talrolor.surface.allbdnewspapers.pojos.Newspaper;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class BookmarkFragment extends Fragment {

    /**
     * Parallel arrays: entry i of each describes the same bookmark; getData loops to
     * titles.length, so ids and urls must be at least as long.
     */
    private static String[] ids;
    private static String[] titles;

    private static String[] urls;

    SurfaceDB database;
    RecyclerView recyclerView;

    public static List<Newspaper> getData() {
        List<Newspaper> data = new ArrayList<>();

        for (int i = 0; i < titles.length; i++) {
            Newspaper current = new Newspaper();
            current.id = ids[i];
            current.title = titles[i];
            current.url = urls[i];

            data.add(current);
        }
        return data;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bookmark, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.listBookmark);
        // getData runs here, after onCreate has filled the arrays.
        ASIDTitleUrlAdapter adapter = new ASIDTitleUrlAdapter(getActivity(), getData());

        // The alpha adapter wraps the real adapter and the scale adapter wraps that one, so each
        // new row fades in over 800 ms and scales in over 500 ms.
        AnimationAdapter animationAdapter = new AlphaInAnimationAdapter(adapter);
        animationAdapter.setDuration(800);
        animationAdapter = new ScaleInAnimationAdapter(animationAdapter);
        animationAdapter.setDuration(500);

        recyclerView.setAdapter(animationAdapter);

        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(getContext(), R.dimen.item_offset);

        // One column in portrait and two in landscape; the orientation is read once, when the
        // activity is created.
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
        database = new SurfaceDB(getActivity());

        // The list must hold at least three entries in a fixed order: index 0 ids, 1 titles, 2
        // urls; with fewer, get throws.
        ArrayList<SingleFavorite> arrayList = database.getBookmarks();

        // toArray fills the presized array, so each array is exactly as long as its list; an empty
        // list gives an empty array and an empty grid.
        ids = new String[arrayList.get(0).getArray().size()];
        ids = arrayList.get(0).getArray().toArray(ids);

        titles = new String[arrayList.get(1).getArray().size()];
        titles = arrayList.get(1).getArray().toArray(titles);

        urls = new String[arrayList.get(2).getArray().size()];
        urls = arrayList.get(2).getArray().toArray(urls);
    }
}
