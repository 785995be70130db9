/*
 * Runs on the IntentService worker thread, one intent at a time. It streams the URL's body into
 * update.apk in the cache directory, overwriting any earlier download, then opens the installer on
 * that file. Progress, completion and failure all reach the UI as UpdateEvent posts on RxBus.
 */
package com.evdatec.cashbox.server.download;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.evdatec.cashbox.event.UpdateEvent;
import com.evdatec.cashbox.util.RxBus;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the new version's package from the "download_url" extra, posting UpdateEvent(size,
 * totalSize) on RxBus as it goes and UpdateEvent(size, size) when done, then hands the file to the
 * package installer. A failure is posted as UpdateEvent(-1, -1): the negative size tells
 * LoadingDialogFragment to close.
 */
public class DownloadService extends IntentService {

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        File file = new File(getCacheDir(), "update.apk");
        try (Response response = new OkHttpClient().newCall(
                new Request.Builder().url(intent.getStringExtra("download_url")).build()).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            // contentLength is -1 when the server sends no length, so progress events then carry a
            // total of -1.
            long total = response.body().contentLength();
            long size = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    size += n;
                    // One event per read of up to 8192 bytes, so a 1 MB body posts at least 128
                    // events.
                    RxBus.getInstance().post(new UpdateEvent(size, total));
                }
            }
            RxBus.getInstance().post(new UpdateEvent(size, size));
        } catch (IOException | IllegalArgumentException e) {
            Logger.e("download failed: %s", e.getMessage());
            // Returning here skips the install step, so a partial file is never offered to the
            // installer.
            RxBus.getInstance().post(new UpdateEvent(-1, -1));
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        // FileProvider's authority must be the package name plus .fileprovider, and its paths must
        // cover the cache directory.
        install.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file),
                "application/vnd.android.package-archive");
        // NEW_TASK is needed to start an activity from a service; the grant flag lets the
        // installer read the content URI.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(install);
    }
}
