/*
 * Lists channel names in an AdapterView through BaseAdapter. It inflates one row layout for each
 * new view and reuses rows through a ViewHolder kept in the view's tag. The list given to the
 * constructor is stored and is changed in place by setChannels and clear.
 */
package com.valvatia.icom.tvplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobifone.icom.tvplay.R;
import com.valvatia.icom.tvplay.network.model.Channel;

import java.util.ArrayList;

public class TimeShiftChannelAdaper extends BaseAdapter {
    private Context context;
    private ArrayList<Channel> channels;
    /**
     * Holds only the holder last used by getView; each row keeps its own holder in its tag.
     */
    private ViewHolder holder;

    @Override
    public Object getItem(int position) {
        return getChannel(position);
    }

    public TimeShiftChannelAdaper(Context context, ArrayList<Channel> channels) {
        this.context = context;
        this.channels = channels;
    }

    public void setChannels(ArrayList<Channel> channels) {
        // Copies into the existing list instead of replacing the reference. If the same list
        // instance is passed in, clear() empties it first, so nothing is added back.
        this.channels.clear();
        this.channels.addAll(channels);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    public Channel getChannel(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // IDs are plain positions, so they do not stay stable across setChannels.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView needs a new row and holder; otherwise the holder is read back from
        // the tag set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_item_channel_timeshift, parent, false);
            this.holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            this.holder = (ViewHolder) convertView.getTag();
        }

        holder.bind(this.channels.get(position));

        return convertView;
    }

    public void clear(){
        channels.clear();
        notifyDataSetChanged();
    }

    static class ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bind(Channel channel) {
            tv_title.setText(channel.getName());
        }
    }
}
