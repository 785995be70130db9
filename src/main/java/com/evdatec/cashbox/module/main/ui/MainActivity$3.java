package com.evdatec.cashbox.module.main.ui;

import android.content.Intent;

import com.evdatec.cashbox.entity.AppVersionEntity;
import com.evdatec.cashbox.server.download.DownloadService;
import com.evdatec.cashbox.widget.dialog.OnResultListener;

class MainActivity$3 implements OnResultListener {
    final MainActivity activity;
    final AppVersionEntity entity;

    MainActivity$3(MainActivity activity, AppVersionEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void onResult(boolean isOK) {
        // Only a confirm does anything. DownloadService gets the version's url under
        // "download_url", then a non-cancellable loading dialog is shown.
        if (isOK) {
            Intent intent = new Intent(activity.getContext(), DownloadService.class);
            intent.putExtra("download_url", entity.url);
            activity.getContext().startService(intent);
            activity.showDownloadDialog();
        }
    }
}
