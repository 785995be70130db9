/*
 * Shows download progress as a percentage in a horizontal dialog, fed by an RxBus subscription
 * that is made when the dialog is built and ended when the view is torn down. Each UpdateEvent is
 * delivered on the main thread, so the callback can touch the dialog and show a toast directly.
 */
package com.evdatec.cashbox.widget.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.evdatec.cashbox.event.UpdateEvent;
import com.evdatec.cashbox.util.RxBus;
import com.evdatec.cashbox.util.ToastUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Shows the progress of the update download, from the UpdateEvents posted on RxBus. Closes itself
 * once size reaches totalSize, or on a negative size (the download failed) with a toast.
 */
public class LoadingDialogFragment extends DialogFragment {
    private Subscription subscription;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage("正在下载新版本…");
        dialog.setMax(100);
        // Subscribing here lets the callback capture this dialog instance. Each rebuild makes a
        // new subscription, and onDestroyView releases it.
        subscription = RxBus.getInstance().getObservable().ofType(UpdateEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UpdateEvent>() {
                    @Override
                    public void call(UpdateEvent event) {
                        if (event.size < 0) {
                            ToastUtil.show(getActivity(), "下载失败，请稍后重试");
                            // dismissAllowingStateLoss lets the dialog close even if the host has
                            // already saved its state.
                            dismissAllowingStateLoss();
                        } else if (event.totalSize > 0) {
                            // The value is a percentage of max 100: a size of 512 out of a
                            // totalSize of 2048 gives 512*100/2048 = 25. A totalSize of zero or
                            // less skips this branch, so this line never divides by zero.
                            dialog.setProgress((int) (event.size * 100 / event.totalSize));
                            if (event.size >= event.totalSize) {
                                dismissAllowingStateLoss();
                            }
                        }
                    }
                });
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops events that arrive after the view is gone from reaching this dialog.
        subscription.unsubscribe();
    }
}
