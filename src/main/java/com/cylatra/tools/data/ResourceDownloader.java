/*
 * Downloads named JSON files from the data server, starting a new thread for each request, and
 * passes the whole body, or a failure, to a DownloadCallback on the main thread. The public
 * methods only choose the file name; download builds the address and does the transfer.
 */
package com.cylatra.tools.data;

import android.os.Handler;
import android.os.Looper;

import com.cylatra.application.AppContext;
import com.cylatra.core.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** Fetches the shop's files from the data server named by R.string.data_server. */
public final class ResourceDownloader {
    public interface DownloadCallback {
        void onSuccess(byte[] data);

        void onError();
    }

    public static void downloadCategories(DownloadCallback callback) {
        download("categories.json", callback);
    }

    public static void downloadItems(DownloadCallback callback) {
        download("items.json", callback);
    }

    public static void downloadDiscounts(DownloadCallback callback) {
        download("discounts.json", callback);
    }

    public static void downloadCategoryItems(Category category, DownloadCallback callback) {
        download("category_" + category.id + ".json", callback);
    }

    private static void download(final String file, final DownloadCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        // The file name is appended directly, so the data_server string must end with a slash;
        // category 5's items come from category_5.json under it.
        final String address = AppContext.get().getString(R.string.data_server) + file;
        new Thread(() -> {
            try (InputStream in = new URL(address).openStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // Posting to the main looper lets callbacks touch views. Only IOException reaches
                // onError, so any other exception ends the thread without a callback.
                main.post(() -> callback.onSuccess(out.toByteArray()));
            } catch (IOException e) {
                main.post(callback::onError);
            }
        }).start();
    }
}
