/*
 * Binds a list of purchase column records to recycler rows: each row shows an icon loaded through
 * the image loader, the column tag, an optional promotional label and content, and a description.
 * setItems copies the given records into the adapter's own list and redraws every row, and a row
 * click goes to the optional listener with the position and record bound at that time.
 */
package com.mirito.shopmall.entrance.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellalix.common.rsbean.PurchaseColumnListVO;
import com.alvovo.tools.utils.StringUtil;
import com.mirito.shopmall.entrance.main.R;
import com.lantarix.util.Tools;
import com.teldalia.webpimgloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class StockAdapter extends RecyclerView.Adapter<StockAdapter.ItemViewHolder> {


    /**
     * Never null, because setItems refills this list in place instead of replacing it, so the list
     * returned by getItems stays the same object.
     */
    private List<PurchaseColumnListVO> items = new ArrayList<>();
    private OnItemClickListener listener;

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemViewHolder(parent, viewType);
    }

    public ItemViewHolder inflateItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_stock, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(final ItemViewHolder holder, final int position) {
        final PurchaseColumnListVO item = items.get(position);
        ImageLoader.getInstance().displayImage(item.iconUrl, holder.icon);
        holder.deliveryPrice.setText(item.columnTag);
        // The label container depends only on the content text and the label view only on the
        // label text, so a record with content but no label shows the container without the label.
        holder.labelLayout.setVisibility(StringUtil.isEmpty(item.promotionalContent) ? View.GONE :
                View.VISIBLE);
        holder.label.setVisibility(StringUtil.isEmpty(item.promotionalLabel) ? View.GONE :
                View.VISIBLE);
        holder.label.setText(item.promotionalLabel);
        holder.labelContent.setText(item.promotionalContent);
        holder.desc.setText(item.columnDesc);
        // A new listener is set on every bind, so a recycled row reports the position and record
        // of its latest bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position, item);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A null argument just empties the list; in both cases every row is rebound.
     */
    public void setItems(List<PurchaseColumnListVO> datas) {
        items.clear();
        if (datas != null) {
            items.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so edits made through it change what is shown without any
     * notify call.
     */
    public List<PurchaseColumnListVO> getItems() {
        return items;
    }


    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView deliveryPrice;
        LinearLayout labelLayout;
        TextView label;
        TextView labelContent;
        TextView desc;
        ImageView arrow;

        public ItemViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            deliveryPrice = itemView.findViewById(R.id.tv_delivery_price);
            labelLayout = itemView.findViewById(R.id.layout_label);
            label = itemView.findViewById(R.id.tv_label);
            labelContent = itemView.findViewById(R.id.tv_label_content);
            desc = itemView.findViewById(R.id.tv_dec);
            arrow = itemView.findViewById(R.id.iv_arrow);
        }

        public String formatPrice(double price) {
            return Tools.formatDouble(price) + "元起送";
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position, PurchaseColumnListVO item);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
