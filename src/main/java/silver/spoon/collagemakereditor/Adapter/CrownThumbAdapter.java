/*
 * Binds a list of crown entries to thumbnail rows in a RecyclerView and reports taps to a
 * listener. Each entry's crown_id is given to Glide as a drawable resource id to load the
 * thumbnail. The same id goes to the CrownItemClickListener when its row is tapped.
 */
package silver.spoon.collagemakereditor.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import silver.spoon.collagemakereditor.R;

public class CrownThumbAdapter extends RecyclerView.Adapter<CrownThumbAdapter.MyViewHolder> {

    private ArrayList<CrownDataList> crownarrayList = new ArrayList<>();
    /**
     * Static, so every instance of this adapter shares the last tapped position, and it outlives
     * any one adapter; -1 means nothing has been tapped yet.
     */
    private static int lastPosition = -1;
    private CrownItemClickListener crownItemClickListener;
    private Context context;

    /**
     * The list reference is stored as given, so later changes to the caller's list change what
     * this adapter shows.
     */
    public CrownThumbAdapter(final ArrayList<CrownDataList> crownarrayList, CrownItemClickListener crownItemClickListener, Context context) {
        this.crownarrayList = crownarrayList;
        this.crownItemClickListener = crownItemClickListener;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_sticker_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final CrownDataList crownDataList = crownarrayList.get(position);
        // An int passed to Glide's load is read as a resource id, so crown_id must name a
        // drawable.
        Glide.with(context).load(crownDataList.getCrown_id()).into(holder.ivStricker);
        holder.ivStricker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the same position as the previous tap is ignored. For example, tapping
                // rows 3, 3, 5, 3 reports 3, 5, 3. The position is read when the tap happens, so
                // it follows moves made after binding.
                if (lastPosition != holder.getAdapterPosition()) {
                    crownItemClickListener.onCrownItemClick(crownDataList.getCrown_id());
                    lastPosition = holder.getAdapterPosition();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return crownarrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView ivStricker;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivStricker = (ImageView) itemView.findViewById(R.id.ivStricker);
        }
    }
}
