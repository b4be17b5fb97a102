/*
 * Shows Stream names as fixed-size RecyclerView items sized from the screen width and a column
 * count, with at most one item highlighted as selected. The item size is computed once in the
 * constructor and set on every inflated view. Binding sets the title and picks a red or gray
 * background depending on whether the position equals selectedPosition. Taps are only forwarded to
 * the OnItemClickListener; the highlight moves only through setSelectedPosition, which redraws all
 * items and then notifies onSelectedListener.
 */
package com.valvatia.icom.tvplay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.recyclerview.OnItemClickListener;
import com.smile.studio.libsmilestudio.utils.DeviceUtils;
import com.valvatia.icom.tvplay.network.model.Stream;

import java.util.ArrayList;

public class StreamAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private RequestManager requestManager;

    public ArrayList<Stream> streams;

    private int itemWidth, itemHeight;

    private OnItemClickListener clickListener;
    /**
     * Public, so callers assign it directly; it is called only from setSelectedPosition.
     */
    public OnStreamSelectedListener onSelectedListener;
    /**
     * -1 matches no position, so at first no item is highlighted.
     */
    private int selectedPosition = -1;

    public interface OnStreamSelectedListener {
        void onStreamSelected(int position);
    }

    public StreamAdapter(Context context, ArrayList<Stream> streams, int columns) {
        this.context = context;
        this.streams = streams;
        this.inflater = LayoutInflater.from(context);
        this.requestManager = Glide.with(context);

        // Integer division: 1080 pixels over 4 columns gives 270 wide and 270 * 9 / 16 = 151 high,
        // dropping the fraction.
        itemWidth = DeviceUtils.getScreenSize(context).x/columns;
        itemHeight = itemWidth * 9/16;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custom_item_stream, parent, false);
        // Set right after inflation, replacing the params inflate produced, so every item gets the
        // constructor's width and height.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemWidth, itemHeight);
        view.setLayoutParams(params);
        return new ViewHolder(view);
    }

    public void bindViewHolder(ViewHolder holder, final int position) {
        // Tapping does not change selectedPosition; only setSelectedPosition does.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(view, position);
                }
            }
        });

        if (selectedPosition == position) {
            holder.tv_title.setBackgroundResource(R.drawable.background_shape_red);
        } else {
            holder.tv_title.setBackgroundResource(R.drawable.background_shape_gray);
        }
        holder.tv_title.setText(streams.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return streams.size();
    }

    public void setSelectedPosition(int position) {
        // Passing the current position does nothing, so the listener fires only on a change.
        // notifyDataSetChanged rebinds every item so both the old and the new highlight are
        // redrawn, and the listener runs after that request.
        if (selectedPosition != position) {
            this.selectedPosition = position;
            notifyDataSetChanged();
            if (onSelectedListener != null) {
                onSelectedListener.onStreamSelected(position);
            }
        }
    }

    public Stream getStream(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list, including -1.
        return streams.get(position);
    }

    /**
     * Static, so it holds no adapter reference; tv_title is filled through
     * StreamAdapter$ViewHolder_ViewBinding.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.clickListener = onItemClickListener;
    }
}
