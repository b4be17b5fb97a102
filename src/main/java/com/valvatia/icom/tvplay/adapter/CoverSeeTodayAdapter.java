/*
 * Shows EpgProgram entries as grid cells whose width is the screen width divided by spanCount,
 * with an image sized by the chosen aspect ratio, a title and a start-time label. Each bind builds
 * the start time from the program's date and start time. A program that began within the last hour
 * gets a relative label refreshed once a second by a Runnable posted on one shared Handler, while
 * any other program gets fixed date text. Each holder keeps its runnable so that a rebind can
 * cancel it.
 */
package com.valvatia.icom.tvplay.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestManager;
import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.date.DateTimeUtils;
import com.smile.studio.libsmilestudio.listener.OnItemClickListener;
import com.smile.studio.libsmilestudio.utils.DimensionUtils;
import com.smile.studio.libsmilestudio.utils.ScreenUtils;
import com.smile.studio.libsmilestudio.utils.ToastUtils;
import com.valvatia.icom.tvplay.network.model.AspectRatio;
import com.valvatia.icom.tvplay.network.model.EpgProgram;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CoverSeeTodayAdapter extends RecyclerView.Adapter<CoverSeeTodayAdapter.ViewHolder> {

    public ArrayList<EpgProgram> items;

    private Context context;
    private LayoutInflater inflater;
    private RequestManager requestManager;

    private int itemWidth;
    private int itemHeight;
    private int previousCount;
    private int thumbWidth;
    private int thumbHeight;
    private OnItemClickListener itemClickListener;

    /**
     * Parses the start string built in onBindViewHolder. No time zone is given, so the string is
     * read in the device's default zone.
     */
    private DateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    /**
     * Fixed label for programs outside the last hour: hours, a literal h, minutes, then the quoted
     * word and day/month/year.
     */
    private DateFormat displayDateFormat = new SimpleDateFormat("HH'h'mm, 'Ngày' dd/MM/yyyy");

    /**
     * Created on the thread that builds the adapter, so the timers run there; that thread needs a
     * Looper.
     */
    private Handler handler = new Handler();
    /**
     * Holds the runnable from the latest bind. clearItems cancels the timers of every row.
     */
    private Runnable timerRunnable;

    public CoverSeeTodayAdapter(Context context, ArrayList<EpgProgram> items, int spanCount, AspectRatio aspectRatio) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        requestManager = Glide.with(context);
        // Integer division, so a spanCount of 0 throws ArithmeticException.
        itemWidth = ScreenUtils.getScreenSize(context).x / spanCount;
        // Only SIZE16x9 and SIZE3x4 set sizes here. Any other ratio leaves itemHeight, thumbWidth
        // and thumbHeight at 0.
        if (aspectRatio.name().equals(AspectRatio.SIZE16x9.name())) {
            // For a 360-pixel cell, the thumb is 360x202 (360*9/16 with integer division) and
            // itemHeight is 202 plus 40dp in pixels.
            itemHeight = itemWidth * 9 / 16 + DimensionUtils.dpToPx(context, 40);
            thumbWidth = itemWidth;
            thumbHeight = thumbWidth * 9 / 16;
        } else if (aspectRatio.name().equals(AspectRatio.SIZE3x4.name())) {
            // For a 360-pixel cell, the thumb is 360x270 and itemHeight is 270 plus 80dp in
            // pixels.
            itemHeight = itemWidth * 3 / 4 + DimensionUtils.dpToPx(context, 80);
            thumbWidth = itemWidth;
            thumbHeight = thumbWidth * 3 / 4;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custom_item_cover_see_today, parent, false);
        // Width is fixed to the cell width, and height follows the content.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(v, position);
            }
        });

        // Applies the ratio-based thumb size from the constructor on every bind.
        holder.thumb.setLayoutParams(new RelativeLayout.LayoutParams(thumbWidth, thumbHeight));
        // Falls back to the name when the title is null.
        holder.tv_title.setText(items.get(position).getTitle() != null ? items.get(position).getTitle() : items.get(position).getName());
        // Swaps the date's 00:00:00 part for the start time: a date ending in T00:00:00 with start
        // time 20:30:00 gives one ending in T20:30:00, which apiDateFormat then parses. A date
        // without that text is left as it is.
        String startDateTime = items.get(position).getDate().replace("00:00:00", items.get(position).getStartTime());
        // A recycled holder stops the timer of the row it showed before.
        handler.removeCallbacks(holder.timer);
        try {
            // now is read once per bind for the one-hour check, while the running label reads the
            // clock again on each tick.
            final long now = System.currentTimeMillis();
            final Date date = apiDateFormat.parse(startDateTime);
            final long time = date.getTime();
            // Programs from within the last hour show a relative time refreshed every second
            if (time <= now && now - time <= DateUtils.HOUR_IN_MILLIS) {
                // Example: a start 10 minutes ago gives now - time = 600000 ms, which is within
                // the 3600000 ms hour, so this path runs. A future start, or one more than an hour
                // ago, shows the fixed date instead.
                timerRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Shows the span from the start to now with second granularity and
                        // abbreviated units. The range is checked only at bind time, so the label
                        // keeps running past one hour.
                        String result = String.valueOf(DateTimeUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL, context));
                        holder.tv_timer.setText(result);
                        // Removes this runnable before re-posting it, so it is queued at most once.
                        handler.removeCallbacks(this);
                        // Ticks every 1000 ms until a rebind of this holder or clearItems removes
                        // it.
                        handler.postDelayed(this, 1000);
                    }
                };
                holder.timer = timerRunnable;
                // The first relative label appears after one second; until then tv_timer keeps the
                // text it showed before.
                handler.postDelayed(timerRunnable, 1000);
            } else {
                String result = displayDateFormat.format(date);
                holder.tv_timer.setText(result);

            }
        } catch (ParseException e) {
            // A start string that fails to parse only shows a toast, and tv_timer keeps its
            // previous text.
            ToastUtils.show("ERROR: " + e.getMessage());
        }

        // The SimpleTarget sets the drawable by hand and shows the no-image picture on failure.
        // Since it is not tied to the ImageView, the old image stays until a callback runs, and a
        // half-size thumbnail comes first.
        requestManager.load(items.get(position).getImage())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .apply(RequestOptions.formatOf(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888))
                .apply(RequestOptions.fitCenterTransform())
                .thumbnail(0.5f)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                        holder.thumb.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        holder.thumb.setImageResource(R.mipmap.ic_no_image_16x9);
                    }
                });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only the appended range is notified: adding 4 items to 8 gives start 8 and count 4.
     */
    public void addItems(ArrayList<EpgProgram> items) {
        previousCount = getItemCount();
        this.items.addAll(items);
        notifyItemRangeInserted(previousCount, getItemCount() - previousCount);
    }

    /**
     * The pending timers of all rows are cancelled before the full refresh.
     */
    public void clearItems() {
        items.clear();
        handler.removeCallbacksAndMessages(null);
        notifyDataSetChanged();
    }

    public EpgProgram getItem(int position) {
        // Throws IndexOutOfBoundsException for any position outside 0 to getItemCount()-1.
        return items.get(position);
    }

    public void setItemClickListener(OnItemClickListener _itemClickListener) {
        itemClickListener = _itemClickListener;
    }

    /**
     * ButterKnife fills the four view fields through CoverSeeTodayAdapter$ViewHolder_ViewBinding.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.thumb)
        ImageView thumb;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_description)
        TextView tv_description;
        @BindView(R.id.tv_timer)
        TextView tv_timer;
        /**
         * Set only on the relative-time path, and removed from the handler at the start of this
         * holder's next bind.
         */
        Runnable timer;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
