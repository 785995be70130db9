/*
 * Shows a two-item list, and each tap goes to onClick. onClick builds the shared text from fields
 * filled by setArticle or setShareInfo, or from the defaults. Item 0 sends plain text through
 * ACTION_SEND and a chooser. Any other item puts text on the clipboard and shows a toast.
 */
package com.evdatec.cashbox.widget.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.evdatec.cashbox.entity.ArticleSubject;
import com.evdatec.cashbox.entity.ShareInfoEntity;

/**
 * Shares a title, description and link: to an app of the device through the system share sheet,
 * or as a copied link. Until given something it shares an invitation.
 */
public class ShareDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private String title = "邀请好友";
    private String desc = "快来和我一起理财";
    /**
     * Stays null until a setter supplies a link. While it is null, the shared text has no link
     * line.
     */
    private String url;

    public void setArticle(ArticleSubject article, String url) {
        title = article.title;
        desc = article.desc;
        this.url = url;
    }

    public void setShareInfo(ShareInfoEntity info) {
        title = info.getTitle();
        desc = info.getDesc();
        url = info.getUrl();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("分享到")
                .setItems(new String[]{"发送给朋友", "复制链接"}, this)
                .setNegativeButton("取消", null)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Puts title and desc on separate lines, and adds the url on a third line only when there
        // is one.
        String text = title + "\n" + desc + (url == null ? "" : "\n" + url);
        if (which == 0) {
            Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, text);
            // createChooser shows the system app picker each time instead of a remembered default.
            startActivity(Intent.createChooser(intent, "分享到"));
        } else {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies only the link when there is one, otherwise the whole text. The title serves
            // as the clip's label.
            clipboard.setPrimaryClip(ClipData.newPlainText(title, url == null ? text : url));
            Toast.makeText(getActivity(), "链接已复制", Toast.LENGTH_SHORT).show();
        }
    }
}
