/*
 * Fetches the play sources for one program on its own thread and stores the parsed result in
 * listView.playInfo. When at least one source item arrives, it resets sourceIndex to 0 and posts 3
 * so the handler tries that source. Otherwise, or on any exception, it sets toastMessage, posts 9
 * to show it and 7 to end loading.
 */
package com.veldatia.huikan.view;

import com.veldatia.huikan.AppConfig;
import com.veldatia.huikan.R;
import com.veldatia.huikan.net.EpgUpdater;
import com.veldatia.huikan.net.HttpHelper;
import com.veldatia.huikan.net.ProgramParser;

/**
 * 加载节目播放源的线程
 */
class PlaySourceLoadThread extends Thread {
    /**
     * Both indexes are fixed at construction; the constructor takes programIndex before
     * channelIndex.
     */
    private final int programIndex;
    private final int channelIndex;
    final PlayHuiboListView listView;

    PlaySourceLoadThread(PlayHuiboListView listView, int programIndex, int channelIndex) {
        this.listView = listView;
        this.programIndex = programIndex;
        this.channelIndex = channelIndex;
    }

    @Override
    public void run() {
        try {
            // A program with an EPG id gets its source list from the EPG server; otherwise a
            // replay URL is built from the channel and the program's times.
            if (listView.programList.get(programIndex).getEpgId() != null && !"".equals(listView.programList.get(programIndex).getEpgId())) {
                String httpUrl = HttpHelper.fetchLocalized("http://" + EpgUpdater.getServerHost() + EpgUpdater.getEpgSrcPath()
                        + listView.programList.get(programIndex).getEpgId());
                listView.playInfo = ProgramParser.parseSourceListJson(httpUrl);
            } else {
                // The replay URL is liveBackUrl, then the c prefix plus the channel key, then &
                // with the st prefix plus the start time, then & with the et prefix plus the end
                // time, then fromSuffix. The prefixes come from string resources.
                String prefix_c = listView.context.getString(R.string.u_c);
                String prefix_st = listView.context.getString(R.string.u_st);
                String prefix_et = listView.context.getString(R.string.u_et);
                StringBuilder url = new StringBuilder();
                url.append(AppConfig.liveBackUrl).append(prefix_c).append(AppConfig.channelList.get(channelIndex).getKey());
                url.append("&").append(prefix_st).append(listView.programList.get(programIndex).getStartTime());
                url.append("&").append(prefix_et).append(listView.programList.get(programIndex).getEndTime());
                url.append(AppConfig.fromSuffix);

                String httpUrl = HttpHelper.fetchLocalized(url.toString());
                listView.playInfo = ProgramParser.parseVideoJson(httpUrl);
            }

            // An empty result is handled like a null one: playInfo with an empty item list gives
            // the same toast and message 7.
            if (null == listView.playInfo || listView.playInfo.getItems() == null || listView.playInfo.getItems().size() == 0) {
                listView.toastMessage = listView.context.getString(R.string.toast_get_playsource_empty);
                listView.postMessage(9, 0, 0);
                listView.postMessage(7, 0, 0);
            } else {
                // sourceIndex is reset before posting 3 so the handler's tryNextSource call begins
                // with the first item.
                listView.sourceIndex = 0;
                listView.postMessage(3, 0, 0);
            }
        } catch (Exception e) {
            // A failure is told and ends the loading as an empty list does.
            e.printStackTrace();
            listView.toastMessage = listView.context.getString(R.string.toast_get_playsource_empty);
            listView.postMessage(9, 0, 0);
            listView.postMessage(7, 0, 0);
        }
    }
}
