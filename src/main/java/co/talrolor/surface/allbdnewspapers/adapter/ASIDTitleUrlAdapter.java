/*
 * Lists bookmarks as rows of title and URL, each with a remove button. Tapping a row opens its URL
 * in WebViewActivity. Tapping the button deletes the bookmark by id through SurfaceDB and, on
 * success, drops it from the shown list. The id travels from onBindViewHolder to the click handler
 * as a tag on the button.
 */
package co.talrolor.surface.allbdnewspapers.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import co.talrolor.surface.allbdnewspapers.DB.SurfaceDB;
import co.talrolor.surface.allbdnewspapers.R;
import co.talrolor.surface.allbdnewspapers.WebViewActivity;
import co.talrolor.surface.allbdnewspapers.pojos.Newspaper;

import java.util.Collections;
import java.util.List;

public class ASIDTitleUrlAdapter extends RecyclerView.Adapter<ASIDTitleUrlAdapter.ASIDTitleUrlAdapterViewHolder> {

    List<Newspaper> newspapers = Collections.emptyList();
    Context context;
    /**
     * Resource id used as the tag key under which each remove button carries its bookmark id.
     */
    int itemIdTagKey;
    String removeFailedMessage = "The system is unable to remove the item, Please try again by updating the app";
    String removeSuccessMessage = "Item has been removed successfully!";
    LayoutInflater inflater;
    SurfaceDB database;

    public ASIDTitleUrlAdapter(Context context, List<Newspaper> newspapers) {
        itemIdTagKey = R.id.itemId;
        this.inflater = LayoutInflater.from(context);
        this.database = new SurfaceDB(context);
        this.context = context;
        // Only the reference is kept, so removeItem also shrinks the list the caller passed in.
        this.newspapers = newspapers;
    }

    @Override
    public int getItemCount() {
        return newspapers.size();
    }

    @Override
    public void onBindViewHolder(ASIDTitleUrlAdapterViewHolder holder, int position) {
        Newspaper current = newspapers.get(position);

        holder.titleView.setText(current.title);
        holder.urlView.setText(current.url);
        // Rebound on each bind because holders are reused; the click handler casts this tag back
        // to String.
        holder.removeButton.setTag(itemIdTagKey, current.id);
    }

    @Override
    public ASIDTitleUrlAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.single_list_id_title_url, parent, false);
        ASIDTitleUrlAdapterViewHolder holder = new ASIDTitleUrlAdapterViewHolder(view);
        return holder;
    }

    /**
     * Only a database result of -1 counts as failure and keeps the row. Any other value shows the
     * success toast and removes the row. The database goes first, so a failed delete leaves the
     * list untouched.
     */
    public void removeItem(String id, int position) {
        // remove from database
        int ret = database.removeFromBookmark(id);
        if (ret == -1) {
            Toast.makeText(context, removeFailedMessage, Toast.LENGTH_LONG).show();
        } else {
            // Toast
            Toast.makeText(context, removeSuccessMessage, Toast.LENGTH_SHORT).show();

            // updateListOfBookmarks
            newspapers.remove(position);

            // updateAdapt
            notifyItemRemoved(position);
        }
    }

    class ASIDTitleUrlAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView titleView, urlView;
        ImageButton removeButton;

        public ASIDTitleUrlAdapterViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.idTitleUrlTitle);
            urlView = (TextView) itemView.findViewById(R.id.idTitleUrlUrl);
            removeButton = (ImageButton) itemView.findViewById(R.id.idTitleUrlImageButton);

            itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, WebViewActivity.class);
                            // The URL is read from the list at the current adapter position, not
                            // from a tag, and passed under the key "url".
                            intent.putExtra("url", getAdapter().newspapers.get(getAdapterPosition()).url.toString());
                            context.startActivity(intent);
                        }
                    }
            );

            removeButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String itemId = (String) view.getTag(itemIdTagKey);
                            // The adapter position is the list index of the tapped row, also
                            // while an earlier removal is still waiting for layout.
                            getAdapter().removeItem(itemId, getAdapterPosition());
                        }
                    }
            );
        }

        /**
         * Gives the anonymous listeners a named way to reach the outer adapter and its list.
         */
        final ASIDTitleUrlAdapter getAdapter() {
            return ASIDTitleUrlAdapter.this;
        }
    }
}
