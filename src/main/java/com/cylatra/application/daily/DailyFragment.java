/*
 * Shop tab that shows wallpapers in a RecyclerView through its own DailyItemAdapter.
 * setLayoutManager must be called before the view is created, since onCreateView uses the stored
 * manager. Items and discounts may arrive in either order: applyDiscounts runs in both setItems
 * and setDiscounts, so prices end up discounted whichever comes last.
 */
package com.cylatra.application.daily;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylatra.tools.data.Discount;
import com.cylatra.tools.data.Wallpaper;

import java.util.List;

/** A tab of the shop. Items and discounts may come before the view. */
public class DailyFragment extends Fragment {
    private final DailyItemAdapter adapter = new DailyItemAdapter();
    private GridLayoutManager layoutManager;
    private List<Discount> discounts;

    public DailyFragment setActivity(DailyActivity activity) {
        activity.setupAdapter(adapter);
        return this;
    }

    public DailyFragment setLayoutManager(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recycler = new RecyclerView(inflater.getContext());
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        return recycler;
    }

    /**
     * Appends rather than replaces, so two calls show both lists; discounts already known are
     * applied before the items are added.
     */
    public void setItems(List<Wallpaper> items, int tab) {
        applyDiscounts(items);
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Reprices the items already shown, for when the items arrived before the discounts.
     */
    public void setDiscounts(List<Discount> discounts) {
        this.discounts = discounts;
        applyDiscounts(adapter.items);
        adapter.notifyDataSetChanged();
    }

    private void applyDiscounts(List<Wallpaper> items) {
        if (discounts == null) {
            return;
        }
        for (Wallpaper wallpaper : items) {
            // Each matching discount is assigned in turn, so if two discounts list the same id,
            // the later one wins; a price of 100 with amount 30 shows 70.
            for (Discount discount : discounts) {
                if (discount.ids.contains(wallpaper.id)) {
                    wallpaper.discount = discount.amount;
                }
            }
        }
    }
}
