/*
 * Shows the version and notes from VersionUpdateBean. On Update it starts ShDownLoadService with
 * the package URL and MIME type, then follows DownLoadBean events to drive the progress bar and
 * buttons. DownloadManagerUtils reports 100 only on success, so reaching 100 marks the package
 * ready, sets mApkReady and triggers installation; after that, events are ignored and Update
 * installs directly. A failure re-enables the button for another try. With force equal to 1 the
 * dialog cannot be cancelled and its cancel button is hidden.
 */
package com.sh.gamesdk.versionupdates;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sh.eventbus.DownLoadBean;
import com.sh.gamesdk.base.dialog.BaseDialogFragment;
import com.sh.gamesdk.net.model.VersionUpdateBean;
import com.sh.gamesdk.service.ShDownLoadService;
import com.sh.gamesdk.utils.ShUtils;

import de.greenrobot.event.EventBus;

/**
 * @ClassName ：UpdateDialog
 * @Description: 版本更新弹窗（UI 插件 showUpdate 打开）：显示版本与更新内容，点更新后由 ShDownLoadService 下载安装包，
 * 进度经 EventBus 的 DownLoadBean 显示，100% 时经 ShFileProvider 交给系统安装。强制更新（force == 1）不能关闭。
 */
public class UpdateDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String APK_TYPE = "application/vnd.android.package-archive";

    private VersionUpdateBean.Data mData;
    /**
     * Set once the download reaches 100. From then on, clicks install and progress events are
     * ignored.
     */
    private boolean mApkReady;

    private TextView mTextViewProgress;
    private ProgressBar mProgressBar;
    private Button mButtonUpdate;
    private Button mButtonCancel;

    public static void show(Activity activity, VersionUpdateBean bean) {
        UpdateDialog dialog = new UpdateDialog();
        dialog.mData = bean.getData();
        // Only force 1 blocks dismissal by back press or outside touch; any other value allows it.
        dialog.setCancelable(bean.getData().getForce() != 1);
        dialog.show(activity.getFragmentManager(), "twUpdateDialog");
    }

    @Override
    public String getLayoutId() {
        return "sh_dialog_update";
    }

    @Override
    public void initView(View view) {
        // Registered here and unregistered in onDestroyView, so progress events reach only a live
        // view.
        EventBus.getDefault().register(this);
        // Each view id is looked up by name at runtime. A name missing from the layout gives id 0
        // and a null view.
        TextView textViewVersion = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_tv_update_version"));
        TextView textViewContent = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_tv_update_content"));
        mTextViewProgress = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_tv_update_progress"));
        mProgressBar = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_pb_update"));
        mButtonUpdate = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_btn_update"));
        mButtonCancel = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_btn_update_cancel"));
        textViewVersion.setText("发现新版本 " + mData.getVersion());
        textViewContent.setText(mData.getContent());
        mButtonCancel.setVisibility(mData.getForce() == 1 ? View.GONE : View.VISIBLE);
        mButtonUpdate.setOnClickListener(this);
        mButtonCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mButtonCancel) {
            dismiss();
        } else if (v == mButtonUpdate) {
            // After a finished download, this button installs instead of starting a new download.
            if (mApkReady) {
                install();
                return;
            }
            // Disabling the button prevents a second download request while one is running.
            mButtonUpdate.setEnabled(false);
            mButtonUpdate.setText("下载中...");
            mTextViewProgress.setText("正在下载 0%");
            Intent intent = new Intent(getActivity(), ShDownLoadService.class);
            // The service receives the URL as the task id, and DownloadManagerUtils derives the
            // local file from it.
            intent.putExtra("downloadTaskId", mData.getUrl());
            intent.putExtra("downloadTaskType", APK_TYPE);
            getActivity().startService(intent);
        }
    }

    public void onEventMainThread(DownLoadBean bean) {
        if (mApkReady) {
            return;
        }
        mProgressBar.setProgress(bean.getUpdateProgress());
        // Failure is checked before progress, so a failed download never reaches the install
        // branch.
        if (bean.getStatus() == DownloadManager.STATUS_FAILED) {
            mTextViewProgress.setText(bean.getMsg());
            mButtonUpdate.setEnabled(true);
            mButtonUpdate.setText("重新下载");
        } else if (bean.getUpdateProgress() == 100) {
            mApkReady = true;
            mTextViewProgress.setText("下载完成 100%");
            mButtonUpdate.setEnabled(true);
            mButtonUpdate.setText("立即安装");
            // Installs as soon as the download finishes. The enabled button lets the user start
            // the installation again.
            install();
        } else {
            mTextViewProgress.setText("正在下载 " + bean.getUpdateProgress() + "%");
        }
    }

    /**
     * 经 ShFileProvider 把下载好的安装包交给系统安装
     */
    private void install() {
        Activity activity = getActivity();
        // The URI comes from the package's FileProvider authority and points at the same file
        // startDown wrote, so the installer reads it through a content URI.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".tanwan.FileProvider",
                DownloadManagerUtils.getDownloadFile(mData.getUrl()));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_TYPE);
        // The read grant lets the installer open the content URI, and NEW_TASK starts it in its
        // own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}
