/*
 * Binds each Wallpaper in items to a Tile and routes its button. A bought wallpaper goes to the
 * ApplyListener, an affordable one goes to the PurchaseListener, and otherwise a toast explains
 * the shortfall. Both listeners must be set before any tile is clicked, because the click handler
 * calls them without a null check. items is package-visible so DailyFragment can fill it directly
 * and then notify.
 */
package com.cylatra.application.daily;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylatra.application.AppSettings;
import com.cylatra.application.ToastUtils;
import com.cylatra.tools.data.Wallpaper;
import com.cylatra.tools.data.purchase.WallpaperTracker;

import java.util.ArrayList;
import java.util.List;

/** A tile per wallpaper: its category's title, its price and Buy, or Apply once bought. */
public class DailyItemAdapter extends RecyclerView.Adapter<DailyItemAdapter.Tile> {
    final List<Wallpaper> items = new ArrayList<>();
    private PurchaseListener purchaseListener;
    private ApplyListener applyListener;

    public interface PurchaseListener {
        void onPurchase(Wallpaper wallpaper);
    }

    public interface ApplyListener {
        void onApply(Wallpaper wallpaper);
    }

    public void setOnPurchaseListener(PurchaseListener purchaseListener) {
        this.purchaseListener = purchaseListener;
    }

    public void setOnApplyListener(ApplyListener applyListener) {
        this.applyListener = applyListener;
    }

    @Override
    public Tile onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Tile(parent.getContext());
    }

    @Override
    public void onBindViewHolder(final Tile tile, int position) {
        final Wallpaper wallpaper = items.get(position);
        // Ownership is read once per bind, so the label and the click behaviour follow
        // WallpaperTracker as it was at bind time until the tile is rebound.
        final boolean bought = WallpaperTracker.isPurchased(wallpaper.id);
        tile.title.setText(wallpaper.category.title);
        tile.price.setText(wallpaper.getPrice() + " coins");
        tile.button.setText(bought ? "Apply" : "Buy");
        tile.button.setOnClickListener(v -> {
            if (bought) {
                applyListener.onApply(wallpaper);
            } else if (AppSettings.coins.get() >= wallpaper.getPrice()) {
                purchaseListener.onPurchase(wallpaper);
                // Rebinds this tile so that, if the listener recorded the purchase in
                // WallpaperTracker, the button turns to Apply; getAdapterPosition is used because
                // the position may have shifted since binding.
                notifyItemChanged(tile.getAdapterPosition());
            } else {
                ToastUtils.show(v.getContext(), "Not enough coins to buy this wallpaper");
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Built in code: a vertical LinearLayout holding the title, price and button in that order.
     */
    static class Tile extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView price;
        final Button button;

        Tile(Context context) {
            super(new LinearLayout(context));
            LinearLayout layout = (LinearLayout) itemView;
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(title = new TextView(context));
            layout.addView(price = new TextView(context));
            layout.addView(button = new Button(context));
        }
    }
}
