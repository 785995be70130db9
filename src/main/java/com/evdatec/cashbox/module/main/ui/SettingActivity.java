/*
 * Settings screen that shows the stored name, avatar and app version and sends each tapped row to
 * its action by view id. The rows open web pages, the account or invite screens, a logout
 * confirmation, a phone-call confirmation, or an update check. The update check goes through the
 * attached presenter, and its result comes back through showUpdate. Confirming that update starts
 * the download service and shows a loading dialog that cannot be cancelled. The two dialog fields
 * keep the last dialogs shown, so onDestroy can dismiss them.
 */
package com.evdatec.cashbox.module.main.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdatec.cashbox.R;
import com.evdatec.cashbox.base.mvp.BaseActivity;
import com.evdatec.cashbox.entity.AppVersionEntity;
import com.evdatec.cashbox.event.LoginEvent;
import com.evdatec.cashbox.module.login.ui.BindCardActivity;
import com.evdatec.cashbox.module.main.UpdatePresenter;
import com.evdatec.cashbox.module.main.UpdateView;
import com.evdatec.cashbox.module.main.component.VersionCheckPresenter;
import com.evdatec.cashbox.module.settings.ui.AccountActivity;
import com.evdatec.cashbox.module.settings.ui.InviteFriendsActivity;
import com.evdatec.cashbox.module.web.BaseWebActivity;
import com.evdatec.cashbox.module.web.BaseWebActivityNoScroll;
import com.evdatec.cashbox.server.download.DownloadService;
import com.evdatec.cashbox.util.AppPrefs;
import com.evdatec.cashbox.util.AppUtil;
import com.evdatec.cashbox.util.RxBus;
import de.hdodenhof.circleimageview.CircleImageView;
import com.evdatec.cashbox.widget.dialog.LoadingDialogFragment;
import com.evdatec.cashbox.widget.dialog.MessageDialogFragment;
import com.evdatec.cashbox.widget.dialog.OnResultListener;

import java.util.Locale;

public class SettingActivity extends BaseActivity<UpdateView, UpdatePresenter, VersionCheckPresenter>
    implements UpdateView {
  /**
   * Holds whichever logout or call dialog was shown last. Each tap replaces it, and onDestroy
   * dismisses it if its Dialog still exists.
   */
  private MessageDialogFragment confirmDialog;
  /**
   * Set only by showDownloadDialog.
   */
  private LoadingDialogFragment loadingDialog;
  CircleImageView avatarView;
  TextView nameText;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The presenter is attached here so that the update row can call getPresenter().
    super.attachPresenter(VersionCheckPresenter.class, this);
  }

  @Override protected void initData(@Nullable Bundle savedInstanceState) {
    nameText = (TextView) findViewById(R.id.nameText);
    avatarView = (CircleImageView) findViewById(R.id.avatarView);
    findViewById(R.id.questionItem).setOnClickListener(this);
    findViewById(R.id.item_about).setOnClickListener(this);
    findViewById(R.id.inviteFriends).setOnClickListener(this);
    findViewById(R.id.logout).setOnClickListener(this);
    findViewById(R.id.item_account).setOnClickListener(this);
    findViewById(R.id.item_update).setOnClickListener(this);
    findViewById(R.id.phone).setOnClickListener(this);
    nameText.setText(AppPrefs.getInstance(this).getName());
    String img = AppPrefs.getInstance(this).getImg();
    // The placeholder is set first. Glide replaces it only when a stored image URL exists, and
    // TextUtils.isEmpty is also true for null, so an empty or null URL keeps the placeholder.
    avatarView.setImageResource(R.drawable.me_avatar_circle);
    if (!TextUtils.isEmpty(img)) {
      Glide.with(SettingActivity.this)
          .load(AppPrefs.getInstance(SettingActivity.this).getImg())
          .into(avatarView);
    }
    TextView version = (TextView) findViewById(R.id.versionText);
    // The layout may not contain a version text, so a missing view is skipped rather than
    // dereferenced.
    if (version != null) {
      version.setText(String.format(Locale.getDefault(), "V%s",
          AppUtil.getVersionName(getContext())));
    }
  }

  @Override protected void initListeners() {
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
    toolbar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
    styleToolbar();
  }

  @Override protected int getTitleId() {
    return R.string.settings;
  }

  @Override protected int getContentViewId() {
    return R.layout.activity_setting;
  }

  @Override public void onClick(View v) {
    Intent intent;
    switch (v.getId()) {
      case R.id.questionItem:
        intent = new Intent(getContext(), BaseWebActivityNoScroll.class);
        intent.putExtra("web_url", "https://www.appservice.example/h5/singlefaq/");
        intent.putExtra("from_tag", 256);
        startActivity(intent);
        break;
      case R.id.item_about:
        intent = new Intent(getContext(), BaseWebActivity.class);
        intent.putExtra("web_url", "https://www.appservice.example/h5/aboutus");
        intent.putExtra("from_tag", 16);
        startActivity(intent);
        break;
      case R.id.item_account:
        // The account screen needs a stored pay password. Otherwise AppUtil.navigateByLoginState
        // chooses where to go.
        if (AppPrefs.getInstance(getContext()).hasPayPassword()) {
          intent = new Intent(this, AccountActivity.class);
          startActivity(intent);
        } else {
          AppUtil.navigateByLoginState(this);
        }
        break;
      case R.id.logout:
        confirmDialog =
            MessageDialogFragment.newInstance(getString(R.string.confirm_logout),
                getString(R.string.logout_hint), getString(R.string.cancel),
                getString(R.string.confirm));
        confirmDialog.show(getSupportFragmentManager(), "dialog");
        confirmDialog.setListener(new OnResultListener() {
          @Override public void onResult(boolean confirm) {
            // Confirming logout clears every stored preference and posts LoginEvent(false) for
            // RxBus subscribers. It then hides the logged-in rows, resets the avatar and name, and
            // closes this screen.
            if (confirm) {
              AppPrefs.getInstance(SettingActivity.this).clear();
              RxBus.getInstance().post(new LoginEvent(false));
              SettingActivity.this.findViewById(R.id.linearView).setVisibility(View.GONE);
              SettingActivity.this.findViewById(R.id.item_bankcard).setVisibility(View.GONE);
              SettingActivity.this.findViewById(R.id.logout).setVisibility(View.GONE);
              SettingActivity.this.avatarView.setImageResource(R.drawable.default_avatar);
              SettingActivity.this.nameText.setText("");
              finish();
            }
          }
        });
        break;
      case R.id.inviteFriends:
        // Inviting friends requires a stored bank key, otherwise card binding opens first. The
        // cast picks the Parcelable overload of putExtra, and a missing "activity" extra is passed
        // on as null.
        if (!AppPrefs.getInstance(getContext()).hasBankKey()) {
          intent = new Intent(SettingActivity.this, BindCardActivity.class);
          startActivity(intent);
        } else {
          intent = new Intent(getContext(), InviteFriendsActivity.class);
          intent.putExtra("activity", (Parcelable) getIntent().getParcelableExtra("activity"));
          startActivity(intent);
        }
        break;
      case R.id.phone:
        confirmDialog = MessageDialogFragment.newInstance(null,
            getString(R.string.confirm_call_friend), getString(R.string.cancel),
            getString(R.string.confirm));
        confirmDialog.show(getSupportFragmentManager(), "dialog");
        confirmDialog.setListener(new OnResultListener() {
          @Override public void onResult(boolean confirm) {
            if (confirm) {
              // Without the permission ask for it first; the call starts on the next tap
              if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                  != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(SettingActivity.this, new String[] {
                    Manifest.permission.CALL_PHONE
                }, 0);
              } else {
                // ACTION_CALL dials the number from the phone string resource directly, without a
                // dialer confirmation step.
                Intent intent =
                    new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.phone)));
                startActivity(intent);
              }
            }
          }
        });
        break;
      case R.id.item_update:
        // The check runs in the presenter. A found update is shown through showUpdate.
        getPresenter().checkUpdate();
        break;
      default:
        break;
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // getDialog() is non-null only while the fragment's dialog exists, so dialogs that were never
    // shown or are already gone are left alone.
    if (confirmDialog != null && confirmDialog.getDialog() != null) {
      confirmDialog.dismiss();
    }
    if (loadingDialog != null && loadingDialog.getDialog() != null) {
      loadingDialog.dismiss();
    }
  }

  /**
   * The dialog title carries the new version and the body carries its digest. Confirming starts
   * DownloadService with the entity's download URL and then blocks the screen with the loading
   * dialog.
   */
  @Override public void showUpdate(final AppVersionEntity entity) {
    MessageDialogFragment updateDialog =
        MessageDialogFragment.newInstance("发现新版本V" + entity.version, entity.digest, "稍后再说",
            "立即更新");
    updateDialog.show(getSupportFragmentManager(), "update");

    updateDialog.setListener(new OnResultListener() {
      @Override public void onResult(boolean confirm) {
        if (confirm) {
          Intent intent = new Intent(getContext(), DownloadService.class);
          intent.putExtra("download_url", entity.url);
          getContext().startService(intent);
          SettingActivity.this.showDownloadDialog();
        }
      }
    });
    // A forced update cannot be dismissed
    updateDialog.setCancelable(!entity.is_force);
  }

  /**
   * The loading dialog cannot be cancelled by the user. This class dismisses it only in onDestroy.
   */
  final void showDownloadDialog() {
    loadingDialog = new LoadingDialogFragment();
    loadingDialog.show(getSupportFragmentManager(), "update");
    loadingDialog.setCancelable(false);
  }
}
