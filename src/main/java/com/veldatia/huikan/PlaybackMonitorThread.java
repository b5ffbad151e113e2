package com.veldatia.huikan;

import com.veldatia.huikan.net.HttpHelper;

/**
 * Once a second while the activity is active, updates the progress bar and treats six unchanged
 * readings in a row as a stall.
 */
class PlaybackMonitorThread extends Thread {

    final PlayHuiboActivity activity;

    PlaybackMonitorThread(PlayHuiboActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        double lastCurrentTime = 0;
        double currentTime = 0;
        double realTotalDuration = 0;
        while (activity.isActive) {
            // Position is the duration already played plus the current player's duration.
            currentTime = activity.huiboListView.getPlayedDuration() + activity.player.getCurrentTime();
            realTotalDuration = activity.huiboListView.getTotalDuration();
            //检查视频是否卡住
            if (lastCurrentTime == currentTime) {
                // stalledSeconds counts consecutive seconds with no change in position.
                activity.stalledSeconds++;
            } else {
                lastCurrentTime = currentTime;
                activity.stalledSeconds = 0;
            }

            // After six stalled ticks, stallCount counts the stall, and stalledSeconds is reset
            // afterwards so the next check needs six more ticks.
            if (activity.stalledSeconds >= 6) {
                activity.stallCount++;
                // 检查网络状态（？）
                // Every third stall checks that the source is still there; the others reconnect.
                if (activity.stallCount % 3 == 0) {

                    boolean isreachable = HttpHelper.isUrlReachable(activity.playUrl);
                    if (!isreachable) {

                        if (activity.stallCount % 6 == 0) {
                            activity.sendDelayedMessage(6, 0, 0);
                        } else {
                            isreachable = HttpHelper.isUrlReachable(activity.playUrl);
                            activity.sendDelayedMessage(6, 0, 0);
                        }
                    } else {
                        // The reconnect message 5 carries the current source's position in
                        // milliseconds so playback resumes there.
                        activity.seekPosition = (int) (activity.player.getCurrentTime() * 1000);
                        activity.sendDelayedMessage(5, 0, 0);
                    }

                } else {
                    activity.seekPosition = (int) (activity.player.getCurrentTime() * 1000);
                    activity.sendDelayedMessage(5, 0, 0);
                }
                activity.stalledSeconds = 0;
            }

            // A list total of 1 or less is treated as unknown, and the player's own total is used
            // instead.
            if (realTotalDuration <= 1) {
				realTotalDuration = activity.player.getTotalDuration();
            }

            activity.controlView.setProgress(currentTime, realTotalDuration);

            try {
                sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

}
