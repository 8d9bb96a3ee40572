/*
 * Starts the yuyin package install when the balance covers its points, and otherwise shows the
 * exchange dialog; the install runs on an ExtendDownloadThread keyed by the item's url.
 */
package com.dradator.dict.charactersdict;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradator.download.mp3.JDownloadManager;
import com.umeng.analytics.MobclickAgent;

import net.youmi.android.offers.PointsManager;

class ExtendYuyinDownloadListener implements View.OnClickListener {

    final JExtendConfigureActivity activity;
    final ExtendYuyinItem yuyinItem;
    final Button button;
    final TextView statusText;

    ExtendYuyinDownloadListener(JExtendConfigureActivity activity, ExtendYuyinItem yuyinItem,
                                Button button, TextView statusText) {
        this.activity = activity;
        this.yuyinItem = yuyinItem;
        this.button = button;
        this.statusText = statusText;
    }

    public void onClick(View arg0) {
        MobclickAgent.onEvent(activity, "clicked_download_yuyin");
        // The install is refused only when the item needs more points than the balance: needing
        // 200 with 150 shows the dialog, while needing 200 with 200 goes ahead.
        if (yuyinItem.points > PointsManager
                .getInstance(activity).queryPoints()) {
            activity.getExchangeDialog(
                            String.format("你的积分为%d，余额不足，永久去除主界面广告需要消耗%d积分，是否马上免费获取积分？",
                                    PointsManager.getInstance(activity).queryPoints(),
                                    yuyinItem.points)).show();
        } else {
            // The button is disabled before the thread starts, so a second tap on it cannot start
            // another install.
            button.setEnabled(false);
            // The thread is stored in activity.downloadThread, replacing any earlier reference,
            // and it works with the archive ltz_py.zip under the download manager's path.
            activity.downloadThread = new ExtendDownloadThread(
                    activity, yuyinItem.url,
                    JDownloadManager.download_path, "ltz_py.zip");
            activity.downloadThread.start();
            ProgressBar pgb = (ProgressBar) activity.findViewById(R.id.progressBar1);
            // Each progress view is shown only if it is found, because findViewById can return
            // null.
            if (pgb != null) {
                pgb.setVisibility(View.VISIBLE);
            }
            pgb = (ProgressBar) activity.findViewById(R.id.yy_download_bar);
            if (pgb != null) {
                pgb.setVisibility(View.VISIBLE);
            }
            statusText.setVisibility(View.VISIBLE);
        }
    }

}
