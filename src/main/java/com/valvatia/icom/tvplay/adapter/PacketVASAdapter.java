/*
 * Shows a list of ServicePackage entries in a RecyclerView, using the first and last list
 * positions as header and footer rows and picking one of three packet layouts for the rest from
 * each packet's numeric group id. getItemViewType picks the type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder hands the packet to that holder's bind, which fills the
 * texts, loads an image for types 2 and 3, styles the register button and rewrites the packet's
 * SMS text. A tap on the button passes the bind-time position and the packet to the
 * OnPacketClickListener given to the constructor. The packets list is held by reference and
 * changed in place by addPackets and clearPackets, each with its matching notification.
 */
package com.valvatia.icom.tvplay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mobifone.icom.tvplay.R;
import com.valvatia.icom.tvplay.network.model.ServicePackage;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PacketVASAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Index 0 and the last index are drawn as header and footer, so their ServicePackage data is
     * never bound; real packets sit between them.
     */
    public ArrayList<ServicePackage> packets;
    /**
     * Header and footer types are negative so they cannot collide with the group-derived types 1
     * to 3.
     */
    private final int VIEW_TYPE_HEADER = -1;
    private final int VIEW_TYPE_FOOTER = -2;
    private final int VIEW_TYPE_01 = 1;
    private final int VIEW_TYPE_02 = 2;
    private final int VIEW_TYPE_03 = 3;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Groups by three with at least three integer digits: 50000 formats as 50,000 and 1234567 as
     * 1,234,567 when the default locale groups with commas.
     */
    private DecimalFormat priceFormat = new DecimalFormat("#,000");
    /**
     * Item count just before the latest addPackets call, used as the start of the reported
     * inserted range.
     */
    private int lastItemCount = 0;

    private OnPacketClickListener listener;

    /**
     * Each holds the holder of that type most recently bound in onBindViewHolder and is
     * overwritten on every bind of that type.
     */
    ViewHolderType01 holderType01;
    ViewHolderType02 holderType02;
    ViewHolderType03 holderType03;

    /**
     * Receives taps on a packet's register button, with the adapter position captured at bind time
     * and the packet whose SMS text bind has just rewritten.
     */
    public interface OnPacketClickListener {
        void onPacketClick(int position, ServicePackage packet);
    }

    /**
     * The list is stored by reference, so changes the caller makes through it also change what
     * this adapter reads.
     */
    public PacketVASAdapter(Context context, ArrayList<ServicePackage> packets, OnPacketClickListener listener) {
        this.context = context;
        this.packets = packets;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Roles follow positions: after appending, the new last element is drawn as the footer. With
     * 10 entries and 5 added, lastItemCount is 10 and positions 10 to 14 are reported as inserted.
     */
    public void addPackets(ArrayList<ServicePackage> packets) {
        lastItemCount = getItemCount();
        this.packets.addAll(packets);
        // packets here is the parameter, not the field, so the count is the number of added
        // entries.
        notifyItemRangeInserted(lastItemCount, packets.size());
    }

    public void clearPackets() {
        this.packets.clear();
        // With the list empty, getItemCount is 0 and no header or footer row remains either.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The first and the last entries are the header and the footer
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        }
        // Checked after position 0, so a one-element list shows only the header and a two-element
        // list shows header then footer.
        if (position == getItemCount() - 1) {
            return VIEW_TYPE_FOOTER;
        }

        // A null or non-numeric group id makes parseInt throw NumberFormatException here, while
        // the list is being laid out.
        int groupId = Integer.parseInt(packets.get(position).getGroupId());
        if (groupId == 1) {
            return VIEW_TYPE_01;
        } else if (groupId%2==0) {
            return VIEW_TYPE_02;
        } else {
            return VIEW_TYPE_03;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer get fixed layouts and holders with no fields, since nothing is bound
        // into them.
        if (viewType == VIEW_TYPE_HEADER) {
            View view = inflater.inflate(R.layout.layout_header, parent, false);
            return new HeaderViewHolder(view);
        }
        if (viewType == VIEW_TYPE_FOOTER) {
            View view = inflater.inflate(R.layout.layout_bottom_home, parent, false);
            return new BottomViewHolder(view);
        }
        if (viewType == VIEW_TYPE_01) {
            View view = inflater.inflate(R.layout.custom_item_packet_vas_type_01, parent, false);
            return new ViewHolderType01(view);
        } else if (viewType == VIEW_TYPE_02) {
            View view = inflater.inflate(R.layout.custom_item_packet_vas_type_02, parent, false);
            return new ViewHolderType02(view);
        } else if (viewType == VIEW_TYPE_03) {
            View view = inflater.inflate(R.layout.custom_item_packet_vas_type_03, parent, false);
            return new ViewHolderType03(view);
        } else {
            // getItemViewType yields only the five types above, so this branch is not reached
            // through it.
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts below rely on the type recomputed from position matching the type this holder
        // was created for.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_01:
                holderType01 = (ViewHolderType01) holder;
                holderType01.bind(context, position, packets.get(position));
                break;

            case VIEW_TYPE_02:
                holderType02 = (ViewHolderType02) holder;
                holderType02.bind(context, position, packets.get(position));
                break;

            case VIEW_TYPE_03:
                holderType03 = (ViewHolderType03) holder;
                holderType03.bind(context, position, packets.get(position));
                break;

            // Header and footer positions land here and keep their inflated content.
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Counts the header and footer entries too, since they are elements of packets.
        return packets.size();
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class BottomViewHolder extends RecyclerView.ViewHolder {
        BottomViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Non-static because bind reads the adapter's priceFormat and listener. ButterKnife.bind in
     * the constructor fills the annotated fields through
     * PacketVASAdapter$ViewHolderType01_ViewBinding.
     */
    class ViewHolderType01 extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_timer)
        TextView tv_timer;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_description)
        TextView tv_description;
        @BindView(R.id.btn_register)
        TextView btn_register;

        ViewHolderType01(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }

        /**
         * Fills every field for one packet and also rewrites the packet's SMS text in place, so
         * after each bind the stored text matches the button shown.
         */
        public void bind(Context context, final int position, final ServicePackage packet) {
            tv_title.setText(packet.getName());
            // The day count fills the timer_packet string, and the result is parsed as HTML.
            tv_timer.setText(Html.fromHtml(context.getString(R.string.timer_packet, packet.getDay())));
            // price_packet receives the formatted repeat price and then the day count, in that
            // order.
            tv_price.setText(Html.fromHtml(context.getString(R.string.price_packet, priceFormat.format(packet.getPacPriceRepeat()), packet.getDay())));
            // Each # becomes a line break followed by a dash, so A#B#C shows A, then - B and - C
            // on new lines.
            tv_description.setText(Html.fromHtml(packet.getDescription().replace("#", "<br/>- ")));

            // Switch the SMS syntax between register (DK) and cancel (HUY)
            if (packet.getRegister() == null || packet.getRegister().getStatus() == 2) {
                // No registration record, or a record with status 2, counts as not registered.
                btn_register.setText(R.string.register);
                btn_register.setBackgroundResource(R.color.red);
                // replace swaps every occurrence, so HUY ABC becomes DK ABC; a null SMS text
                // throws here, as this holder has no fallback.
                packet.setPacSms(packet.getPacSms().replace("HUY", "DK"));
            } else {
                // Any other status counts as registered, and the SMS text is turned the other way.
                btn_register.setText(R.string.message_cancel);
                btn_register.setBackgroundResource(R.color.gray);
                packet.setPacSms(packet.getPacSms().replace("DK", "HUY"));
            }

            // Each bind sets a new listener that replaces the previous one, so the button reports
            // the position and packet of the latest bind.
            btn_register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onPacketClick(position, packet);
                    }
                }
            });

        }
    }

    /**
     * Same as ViewHolderType01 plus a thumb image loaded with Glide; its SMS rewrite also survives
     * an exception from getPacSms or replace.
     */
    class ViewHolderType02 extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_timer)
        TextView tv_timer;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_description)
        TextView tv_description;
        @BindView(R.id.btn_register)
        TextView btn_register;
        @BindView(R.id.thumb)
        ImageView thumb;

        ViewHolderType02(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }

        public void bind(Context context, final int position, final ServicePackage packet) {
            tv_title.setText(packet.getName());
            tv_timer.setText(Html.fromHtml(context.getString(R.string.timer_packet, packet.getDay())));
            tv_price.setText(Html.fromHtml(context.getString(R.string.price_packet, priceFormat.format(packet.getPacPriceRepeat()), packet.getDay())));
            tv_description.setText(Html.fromHtml(packet.getDescription().replace("#", "<br/>- ")));

            // Decodes at 400 by 225 pixels, fit-centred, caching both source and decoded data on
            // disk, with the same no-image drawable as placeholder and on error, and a half-size
            // thumbnail request shown first if it finishes sooner.
            Glide.with(context)
                    .load(packet.getPacImage())
                    .apply(RequestOptions.overrideOf(400, 225))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(RequestOptions.placeholderOf(R.mipmap.ic_no_image_16x9))
                    .apply(RequestOptions.errorOf(R.mipmap.ic_no_image_16x9))
                    .apply(RequestOptions.formatOf(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888))
                    .apply(RequestOptions.fitCenterTransform())
                    .thumbnail(0.5F)
                    .into(thumb);

            // Switch the SMS syntax between register (DK) and cancel (HUY)
            if (packet.getRegister() == null || packet.getRegister().getStatus() == 2) {
                btn_register.setText(R.string.register);
                btn_register.setBackgroundResource(R.color.red);
                // Any exception, such as from a null SMS text, replaces the whole text with just
                // DK.
                try {
                    packet.setPacSms(packet.getPacSms().replace("HUY", "DK"));
                } catch (Exception e) {
                    packet.setPacSms("DK");
                }
            } else {
                btn_register.setText(R.string.message_cancel);
                btn_register.setBackgroundResource(R.color.gray);
                try {
                    packet.setPacSms(packet.getPacSms().replace("DK", "HUY"));
                } catch (Exception e) {
                    // Same fallback for the cancel case, leaving only HUY as the SMS text.
                    packet.setPacSms("HUY");
                }
            }

            btn_register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onPacketClick(position, packet);
                    }
                }
            });

        }
    }

    /**
     * Same fields and bind as ViewHolderType02 but inflated from the type 03 layout, and its SMS
     * rewrite has no exception fallback.
     */
    class ViewHolderType03 extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_timer)
        TextView tv_timer;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_description)
        TextView tv_description;
        @BindView(R.id.btn_register)
        TextView btn_register;
        @BindView(R.id.thumb)
        ImageView thumb;

        ViewHolderType03(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(Context context, final int position, final ServicePackage packet) {
            tv_title.setText(packet.getName());
            tv_timer.setText(Html.fromHtml(context.getString(R.string.timer_packet, packet.getDay())));
            tv_price.setText(Html.fromHtml(context.getString(R.string.price_packet, priceFormat.format(packet.getPacPriceRepeat()), packet.getDay())));
            tv_description.setText(Html.fromHtml(packet.getDescription().replace("#", "<br/>- ")));

            // Same Glide options as type 02: 400 by 225, fit-centred, full disk caching and a
            // half-size thumbnail first.
            Glide.with(context)
                    .load(packet.getPacImage())
                    .apply(RequestOptions.overrideOf(400, 225))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(RequestOptions.placeholderOf(R.mipmap.ic_no_image_16x9))
                    .apply(RequestOptions.errorOf(R.mipmap.ic_no_image_16x9))
                    .apply(RequestOptions.formatOf(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888))
                    .apply(RequestOptions.fitCenterTransform())
                    .thumbnail(0.5F)
                    .into(thumb);

            // Switch the SMS syntax between register (DK) and cancel (HUY)
            if (packet.getRegister() == null || packet.getRegister().getStatus() == 2) {
                btn_register.setText(R.string.register);
                btn_register.setBackgroundResource(R.color.red);
                packet.setPacSms(packet.getPacSms().replace("HUY", "DK"));
            } else {
                btn_register.setText(R.string.message_cancel);
                btn_register.setBackgroundResource(R.color.gray);
                packet.setPacSms(packet.getPacSms().replace("DK", "HUY"));
            }

            // Captures position and packet from this bind, as the other holders do.
            btn_register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onPacketClick(position, packet);
                    }
                }
            });

        }
    }
}
