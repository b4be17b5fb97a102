/*
 * Lists a customer's VAS history rows, each with a one-based number, creation date, content and a
 * payment text, on backgrounds that alternate between white and sliver. A flag fixed at
 * construction picks which of the two payment values every row shows. The items list is shared
 * with the caller; appendItems and clearItems change it and notify the RecyclerView.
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

import com.mobifone.icom.tvplay.R;
import com.valvatia.icom.tvplay.network.model.CustomerHistory;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class HistoryVASAdapter extends RecyclerView.Adapter<HistoryVASAdapter.ViewHolder> {
    private Context context;
    public ArrayList<CustomerHistory> items;
    private LayoutInflater inflater;
    private DateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    private DateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private int rangeStart;
    /**
     * Set once in the constructor: false shows getPayment and true shows getSecondaryPayment for
     * every row.
     */
    private boolean useSecondaryPayment;

    public HistoryVASAdapter(Context context, ArrayList<CustomerHistory> items, boolean useSecondaryPayment) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.useSecondaryPayment = useSecondaryPayment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custom_item_history_packet, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        bindItem(holder,  position);
    }

    public void bindItem(final ViewHolder holder, final int position) {
        // Stripes follow the bound position: rows 0, 2 and 4 get white, and rows 1, 3 and 5 get
        // sliver. Both branches set a colour, so a reused holder never keeps the colour of its
        // last row.
        if (position%2 == 0) {
            holder.rootView.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.rootView.setBackgroundColor(context.getResources().getColor(R.color.sliver));
        }
        // Position 0 is shown as 1.
        holder.tv_number.setText(String.valueOf(position + 1));
        holder.tv_date_create.setText(items.get(position).getDateCreate());
        holder.tv_content.setText(items.get(position).getContent());
        if (!useSecondaryPayment) {
            holder.tv_payment.setText(items.get(position).getPayment());
        } else {
            holder.tv_payment.setText(items.get(position).getSecondaryPayment());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * rangeStart is read before addAll, so appending 3 items to 7 notifies an insert of 3 at index
     * 7; the size passed is the parameter's, not the field's.
     */
    public void appendItems(ArrayList<CustomerHistory> items) {
        rangeStart = getItemCount();
        this.items.addAll(items);
        notifyItemRangeInserted(rangeStart, items.size());
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_number) TextView tv_number;
        @BindView(R.id.tv_date_create) TextView tv_date_create;
        @BindView(R.id.tv_content) TextView tv_content;
        @BindView(R.id.tv_payment) TextView tv_payment;
        /**
         * Kept as the row's whole view so bindItem can colour its background.
         */
        View rootView;

        ViewHolder(View view) {
            super(view);
            this.rootView = view;
            ButterKnife.bind(this, view);
        }
    }

}
