/*
 * A shop screen with two tabs of wallpapers and a coin balance. onCreate builds the LATEST and
 * SELECTED fragments and then fetches categories, items and discounts. Category and item JSON is
 * cached in static fields for the life of the process, so later visits parse it without
 * downloading it again. The wallpapers of each category go to the LATEST tab and the item list
 * goes to the SELECTED tab. Coins live in AppSettings: a first visit grants 20, a watched reward
 * video adds 10 and a purchase subtracts the wallpaper price.
 */
package com.cylatra.application.daily;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cylatra.application.AppContext;
import com.cylatra.application.AppSettings;
import com.cylatra.application.BackgroundStyles;
import com.cylatra.application.FontUtils;
import com.cylatra.application.ToastUtils;
import com.cylatra.application.ads.video.RewardedVideoHelper;
import com.cylatra.application.logging.events.EventLogger;
import com.cylatra.core.R;
import com.cylatra.lib.MessageDialog;
import com.cylatra.prefs.SharedPrefs;
import com.cylatra.tools.analytics.AnalyticsTracker;
import com.cylatra.tools.data.Category;
import com.cylatra.tools.data.Discount;
import com.cylatra.tools.data.ResourceDownloader;
import com.cylatra.tools.data.Wallpaper;
import com.cylatra.tools.data.purchase.WallpaperTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DailyActivity extends AppCompatActivity {

    private ViewPager pager;
    private TabLayout tabLayout;
    private TextView coinsText;
    private Button rewardButton;
    private DailyFragment latestFragment;
    private DailyFragment selectedFragment;
    private List<Discount> discounts;

    /**
     * Raw JSON from the last successful download. While it is null, loadCategories and loadItems
     * download; once set, they parse it directly.
     */
    public static String categoriesJson;
    public static String itemsJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_daily);

        // A stored balance of -1 is treated as a first visit. Setting it to 20 means the welcome
        // message appears only once.
        if (AppSettings.coins.get() == -1) {
            new MessageDialog(this, "Welcome to the shop. You got 20 FREE coins to buy wallpapers!");
            AppSettings.coins.set(20);
        }

        if (getIntent().getBooleanExtra("started_from_notification", false)) {
            AnalyticsTracker.trackNotificationOpened();
        }

        coinsText = findViewById(R.id.text_coins);
        rewardButton = findViewById(R.id.text_reward);
        pager = findViewById(R.id.daily_pager);
        tabLayout = findViewById(R.id.layout_tabs);
        tabLayout.setupWithViewPager(pager);

        coinsText.setTypeface(FontUtils.getTypeface(getApplicationContext()));
        rewardButton.setTypeface(FontUtils.getTypeface(getApplicationContext()));
        // Position 0 marks this as the reward button for the analytics branches in
        // createVideoClickListener and playVideo.
        rewardButton.setOnClickListener(createVideoClickListener("Watch a Video", 0));

        coinsText.setText("" + AppSettings.coins.get());
        // The fragments must exist before loading starts, because the cached paths and the
        // download callbacks write straight to latestFragment and selectedFragment.
        setupPager(pager);

        loadCategories();
        loadItems();

        ResourceDownloader.downloadDiscounts(new ResourceDownloader.DownloadCallback() {
            @Override
            public void onSuccess(byte[] data) {
                Gson gson = new Gson();
                String json = new String(data);
                // The TypeToken keeps the List element type for Gson. The same parsed list is
                // given to both fragments.
                discounts = gson.fromJson(json, new TypeToken<List<Discount>>() {}.getType());
                latestFragment.setDiscounts(discounts);
                selectedFragment.setDiscounts(discounts);
            }

            @Override
            public void onError() {
                ToastUtils.show(DailyActivity.this, "Something went wrong getting discounts :(");
            }
        });

        int tabBackground = getResources().getColor(R.color.colorAccent);
        int r = Color.red(tabBackground);
        int g = Color.green(tabBackground);
        int b = Color.blue(tabBackground);
        // Unselected tab text uses the accent colour at alpha 138 of 255, about 54% opacity, while
        // the selected tab uses the full accent colour.
        tabLayout.setTabTextColors(Color.argb(138, r, g, b), tabBackground);

        // This reaches into TabLayout's view tree, taking child 0 as the tab strip and child 1 of
        // each tab as its title. It needs the two tabs that setupWithViewPager created from the
        // adapter in setupPager.
        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        LinearLayout latestTab = (LinearLayout) tabStrip.getChildAt(0);
        LinearLayout selectedTab = (LinearLayout) tabStrip.getChildAt(1);
        TextView latestTitle = (TextView) latestTab.getChildAt(1);
        TextView selectedTitle = (TextView) selectedTab.getChildAt(1);
        latestTitle.setTypeface(FontUtils.getTypeface(getApplicationContext()));
        selectedTitle.setTypeface(FontUtils.getTypeface(getApplicationContext()));
    }

    /**
     * Analytics fire when the listener is created, not on each click: 0 counts a reward click, 1
     * counts a tab click and any other position counts nothing. Each click then passes the same
     * tab and position to playVideo.
     */
    View.OnClickListener createVideoClickListener(final String tab, final int position) {
        if (position == 0) {
            AnalyticsTracker.trackRewardClick();
        } else if (position == 1) {
            AnalyticsTracker.trackTabClick();
        }

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo(position, tab, v);
            }
        };
    }

    private void playVideo(int position, String tabTitle, final View v) {
        if (position == 0) {
            AnalyticsTracker.trackRewardVideo();
        } else if (position == 1) {
            AnalyticsTracker.trackTabVideo();
        }

        // tabTitle is passed to ToastUtils as its text, along with a callback that opens the
        // reward video for the view it is handed.
        ToastUtils.show(this, view -> showRewardVideo(view), tabTitle);
    }

	/**
	 * When the video rewards, 10 coins are added to the stored balance and the label is refreshed
	 * from the stored value. A failure only logs the event and shows a message, so the balance
	 * stays unchanged.
	 */
	private void showRewardVideo(final View v) {
		RewardedVideoHelper.show(this, new RewardedVideoHelper.RewardedVideoCallback() {
            @Override
            public void onRewarded() {
                AnalyticsTracker.trackVideoWatched();
                ToastUtils.show(DailyActivity.this, "CONGRATULATIONS! You got 10 FREE coins!");
                AppSettings.coins.set(AppSettings.coins.get() + 10);
                coinsText.setText("" + AppSettings.coins.get());
            }

            @Override
            public void onFailed() {
                AnalyticsTracker.trackVideoFailed();
                ToastUtils.show(DailyActivity.this,
                        "Something went horribly wrong with your video :(. Please try again later");
            }
        });
	}

    private void setupPager(ViewPager pager) {
        // Six columns let a row hold either two items of span 3 or three items of span 2. In
        // LATEST, items 0 and 1 share a wide first row and every later item takes a third of the
        // width.
        GridLayoutManager manager = new GridLayoutManager(this, 6);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                switch (i) {
                    case 0: case 1:
                        return 3;
                    default:
                        return 2;
                }
            }
        });
        latestFragment = new DailyFragment().setActivity(this).setLayoutManager(manager);

        manager = new GridLayoutManager(this, 6);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // SELECTED repeats a five-item pattern: positions 0 to 2 of each group fill a row
                // of three, and positions 3 and 4 fill a row of two. For example, item 8 gives 8 %
                // 5 = 3, so it takes half the width.
                switch (i % 5) {
                    case 3: case 4:
                        return 3;
                    default:
                        return 2;
                }
            }
        });
        selectedFragment = new DailyFragment().setActivity(this).setLayoutManager(manager);

        DailyPagerAdapter adapter = new DailyPagerAdapter(getSupportFragmentManager());
        // The order of the pages sets the order of the tabs: LATEST is tab 0 and SELECTED is tab
        // 1, which the tab-title styling in onCreate relies on.
        adapter.addPage(latestFragment, "LATEST");
        adapter.addPage(selectedFragment, "SELECTED");
        pager.setAdapter(adapter);
    }

    private void loadCategories() {
        // Nothing is cached on error, so a later visit retries the download.
        if (categoriesJson == null) {
            ResourceDownloader.downloadCategories(new ResourceDownloader.DownloadCallback() {
                @Override
                public void onSuccess(byte[] data) {
                    categoriesJson = new String(data);
                    populateCategories();
                }

                @Override
                public void onError() {
                    ToastUtils.show(DailyActivity.this, "Something went wrong getting wallpapers :(");
                }
            });
        } else {
            populateCategories();
        }
    }

    private void loadItems() {
        if (itemsJson == null) {
            ResourceDownloader.downloadItems(new ResourceDownloader.DownloadCallback() {
                @Override
                public void onSuccess(byte[] data) {
                    itemsJson = new String(data);
                    populateItems();
                }

                @Override
                public void onError() {
                    ToastUtils.show(DailyActivity.this, "Something went wrong getting wallpapers :(");
                }
            });
        } else {
            populateItems();
        }
    }

    private void populateCategories() {
        Gson gson = new Gson();
        List<Category> categories = gson.fromJson(categoriesJson, new TypeToken<List<Category>>() {}.getType());
        // Each category downloads its own wallpaper list unless its json is already set. Every
        // wallpaper is tagged with its category and prepared, and each category's list goes to
        // LATEST through its own setItems call with index 0.
        for (final Category category : categories) {
            if (category.json == null) {
                ResourceDownloader.downloadCategoryItems(category, new ResourceDownloader.DownloadCallback() {
                    @Override
                    public void onSuccess(byte[] data) {
                        Gson gson = new Gson();
                        category.json = new String(data);
                        List<Wallpaper> items = gson.fromJson(category.json, new TypeToken<List<Wallpaper>>() {}.getType());
                        for (Wallpaper wallpaper : items) {
                            wallpaper.category = category;
                            wallpaper.prepare();
                        }
                        latestFragment.setItems(items, 0);
                    }

                    @Override
                    public void onError() {
                        ToastUtils.show(DailyActivity.this, "Something went wrong getting wallpapers :(");
                    }
                });
            } else {
                List<Wallpaper> items = gson.fromJson(category.json, new TypeToken<List<Wallpaper>>() {}.getType());
                for (Wallpaper wallpaper : items) {
                    wallpaper.category = category;
                    wallpaper.prepare();
                }
                latestFragment.setItems(items, 0);
            }
        }
    }

    private void populateItems() {
        Gson gson = new Gson();
        List<Wallpaper> items = gson.fromJson(itemsJson, new TypeToken<List<Wallpaper>>() {}.getType());
        for (Wallpaper item : items) {
            item.prepare();
            item.category = new Category();
            // Each item gets a made-up category whose title is the year followed by the month
            // padded to two digits, so month 7 appears as "07". Locale.US keeps the digits ASCII.
            item.category.title = String.format(Locale.US, "%d%02d", item.year, item.month);
        }
        selectedFragment.setItems(items, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.trackResume(this);
    }

    /**
     * Connects an adapter's purchase and apply callbacks to this activity, which owns the coin
     * label.
     */
    void setupAdapter(DailyItemAdapter adapter) {
        adapter.setOnPurchaseListener(new DailyItemAdapter.PurchaseListener() {
            @Override
            public void onPurchase(Wallpaper wallpaper) {
                purchaseWallpaper(wallpaper);
            }
        });
        adapter.setOnApplyListener(new DailyItemAdapter.ApplyListener() {
            @Override
            public void onApply(Wallpaper wallpaper) {
                applyBackground(wallpaper);
            }
        });
    }

    private void purchaseWallpaper(Wallpaper wallpaper) {
        // Deducts the price from the stored balance, refreshes the label from the stored value and
        // records the wallpaper id as purchased.
        AppSettings.coins.set(AppSettings.coins.get() - wallpaper.getPrice());
        coinsText.setText("" + AppSettings.coins.get());
        WallpaperTracker.trackPurchase(wallpaper.id);
    }

    /**
     * This method only touches global state. It makes the wallpaper current, saves the style
     * string that BackgroundStyles derives from it under "background_style", and logs an event
     * with the same name.
     */
    private static void applyBackground(Wallpaper wallpaper) {
        BackgroundStyles.current = wallpaper;
        SharedPrefs.getInstance().putString("background_style", BackgroundStyles.getCurrent(AppContext.get()));
        EventLogger.log("background_style");
    }

    /**
     * getItem returns the fragment at a position, getCount returns the page count and
     * getPageTitle returns the title. addPage keeps the two lists the same length and order.
     */
    class DailyPagerAdapter extends FragmentPagerAdapter {
        public DailyPagerAdapter(FragmentManager fm) {
            super(fm);
            // Both lists start empty, so getCount returns 0 until addPage is called.
            fragments = new ArrayList<>();
            titles = new ArrayList<>();
        }

        private final List<Fragment> fragments;
        private final List<String> titles;

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        public void addPage(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }
}
