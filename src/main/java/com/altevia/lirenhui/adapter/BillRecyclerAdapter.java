/*
 * Shows bill rows in a RecyclerView, giving each holder an inflated
 * item_bill_fragment_bills_unamortized view. The row count comes from items, while each row's text
 * comes only from its position.
 */
package com.altevia.lirenhui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.lirenhui.R;

import java.util.List;

public class BillRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> items;
    private View.OnClickListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false applies the parent's layout params
        // without adding the view. RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bill_fragment_bills_unamortized, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns this ViewHolder type.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvItemViewTest.setText("item:" + position);
        // The listener goes on the text view rather than the whole row. It is set again on every
        // bind because holders are reused across positions.
        viewHolder.tvItemViewTest.setOnClickListener(itemClickListener);
    }

    @Override
    public int getItemCount() {
        // No list assigned yet counts as empty.
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_item_bill_fragment_bills_amortized_money)
        TextView tvItemViewTest;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
