/*
 * Shows EPG programme rows in a RecyclerView, each with a name, description, start time, VOD icon
 * and live label. bindItem builds start and end instants by putting the row's start and end times
 * into its date string. It compares them with a clock reading taken once in the constructor and
 * colours the row that is on air red. The channels list is shared with the caller; appendItems and
 * clearItems change it and send the matching notifications. Item clicks go with their bound
 * position to an optional listener.
 */
package com.valvatia.icom.tvplay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.listener.OnItemClickListener;
import com.valvatia.icom.tvplay.network.model.EPGChannel;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EPGAdapter extends RecyclerView.Adapter<EPGAdapter.ViewHolder> {
    private Context context;
    public ArrayList<EPGChannel> channels;
    private LayoutInflater inflater;
    /**
     * Parses the row's date string after bindItem rewrites its time part; a string of any other
     * shape makes parse throw ParseException, which bindItem catches.
     */
    private DateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    private DateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private int rangeStart; // for append items
    /**
     * Read once in the constructor and not refreshed, so a row counts as live against that moment
     * rather than the moment it is bound.
     */
    private long currentTime;
    private OnItemClickListener clickListener;


    public EPGAdapter(Context context, ArrayList<EPGChannel> channels) {
        this.context = context;
        this.channels = channels;
        inflater = LayoutInflater.from(context);
        currentTime = System.currentTimeMillis();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custom_item_epgs, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        bindItem(holder, position);
    }

    /**
     * The click listener captures the position given at bind time and is replaced on every bind,
     * so a reused holder reports the row it currently shows.
     */
    public void bindItem(final ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.onClick(v, position);
            }
        });

        holder.tv_name.setText(channels.get(position).getName());
        holder.tv_description.setText(channels.get(position).getDescription());

        if (channels.get(position).getStatusVod() == 1) {
            holder.img_vod.setVisibility(View.VISIBLE);
        } else {
            holder.img_vod.setVisibility(View.INVISIBLE);
        }

        Date startTime;
        Date endTime;
        try {
            // the day's date with its midnight time replaced by the programme's start and end times
            startTime = fullDateFormat.parse(channels.get(position).getDate().replace("00:00:00", channels.get(position).getStartTime()));
            endTime = fullDateFormat.parse(channels.get(position).getDate().replace("00:00:00", channels.get(position).getEndTime()));

            // Shows only hours and minutes of the start, e.g. a start time of 20:30:00 prints
            // 20:30.
            holder.tv_timer_shift.setText(timeFormat.format(startTime));

            // Example: a start of 23:30 and an end of 00:30 on the same date put end 23 hours
            // before start; adding 86,400,000 ms moves end to 00:30 on the next day, one hour
            // after start.
            long start = startTime.getTime();
            long end = endTime.getTime();
            // A programme ending after midnight ends on the next day.
            if (end < start) end += 24 * 60 * 60 * 1000L;

            // Both bounds are strict, so a row is not live at the exact millisecond it starts or
            // ends.
            if (start < currentTime && currentTime < end) {
                holder.tv_Live.setVisibility(View.VISIBLE);
                holder.tv_description.setTextColor(context.getResources().getColor(R.color.red));
                holder.tv_timer_shift.setTextColor(context.getResources().getColor(R.color.red));
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.red));

                // This runs after the VOD check above, so the live row never shows the VOD icon
                // whatever getStatusVod returns.
                holder.img_vod.setVisibility(View.INVISIBLE);
            } else {
                // Holders are reused, so the white colours and the hidden live label must be set
                // again here; otherwise a holder last bound to the live row would keep its red
                // text.
                holder.tv_Live.setVisibility(View.INVISIBLE);
                holder.tv_description.setTextColor(context.getResources().getColor(R.color.white));
                holder.tv_timer_shift.setTextColor(context.getResources().getColor(R.color.white));
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.white));
            }

        } catch (ParseException e) {
            // On a parse failure the row is drawn as not live with an empty time, while the VOD
            // icon keeps the state set by the check above.
            holder.tv_timer_shift.setText("");
            holder.tv_Live.setVisibility(View.INVISIBLE);
            holder.tv_description.setTextColor(context.getResources().getColor(R.color.white));
            holder.tv_timer_shift.setTextColor(context.getResources().getColor(R.color.white));
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.white));
        }

    }


    @Override
    public int getItemCount() {
        return channels.size();
    }

    /**
     * The parameter shadows the field: this.channels is the adapter's list, and channels.size() is
     * the number appended. Example: 10 rows plus 5 new ones notifies an insert of 5 at index 10.
     */
    public void appendItems(ArrayList<EPGChannel> channels) {
        rangeStart = getItemCount();
        this.channels.addAll(channels);
        notifyItemRangeInserted(rangeStart, channels.size());
    }

    public void clearItems() {
        channels.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes made through it send no change notifications.
     */
    public ArrayList<EPGChannel> getChannels() {
        return channels;
    }

    public EPGChannel getChannel(int position) {
        return channels.get(position);
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name) TextView tv_name;
        @BindView(R.id.tv_description) TextView tv_description;
        @BindView(R.id.tv_Live) TextView tv_Live;
        @BindView(R.id.tv_timer_shift) TextView tv_timer_shift;
        @BindView(R.id.img_vod) ImageView img_vod;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
