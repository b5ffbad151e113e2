/*
 * Reloads the program list for one channel and day on its own thread, trying the JSON list keyed
 * by channel id first and the XML list keyed by channel key second. Each format is read from a
 * cache file when one exists, otherwise fetched over HTTP and cached only after a non-empty parse.
 * isSingleSource records which format supplied the list: true for JSON, false for XML. When done
 * it posts 10 to load play sources if playAfterLoad is set, or 1 to redraw the program list.
 */
package com.veldatia.huikan.view;

import com.veldatia.huikan.AppConfig;
import com.veldatia.huikan.R;
import com.veldatia.huikan.net.DateUtil;
import com.veldatia.huikan.net.EpgUpdater;
import com.veldatia.huikan.net.FileUtil;
import com.veldatia.huikan.net.HttpHelper;
import com.veldatia.huikan.net.ProgramParser;

import java.io.File;

/**
 * 刷新节目单的线程
 */
class PlayListRefreshThread extends Thread {
    final PlayHuiboListView listView;
    private int channelIndex;
    private int dayIndex;
    private boolean playAfterLoad = false;

    public PlayListRefreshThread(PlayHuiboListView listView, int channelIndex, int dayIndex, boolean playAfterLoad) {
        this.listView = listView;
        this.channelIndex = channelIndex;
        this.dayIndex = dayIndex;
        this.playAfterLoad = playAfterLoad;
    }


    @Override
    public void run() {
        // 频道列表为空，重新获取一次
        if (null == AppConfig.channelList || AppConfig.channelList.size() == 0) {
            // The channel list is refetched once when empty. If it stays empty, the get calls
            // below throw into the catch and the closing message is still posted.
            EpgUpdater.updateEpgList(listView.context);
        }

        // 获取日期列表
        if (null == listView.dateItems || listView.dateItems.size() == 0) {
            // dateItems is built only when missing and is kept on the view.
            listView.dateItems = DateUtil.getDateList(listView.context);
        }

        // 获取节目单
        listView.programList = null;

        // Because programList was just set to null, the fallback test below sees null whenever the
        // JSON step was skipped or its download returned nothing. A cache file that parsed empty
        // instead leaves an empty list.
        try {
            String key;
            String key_cache;
            File cached;
            String value = "";

            // Example: dayIndex 5, or a channel with backlist 0, skips the JSON step and leaves
            // programList null, so the XML step runs.
            if (dayIndex < 5 && AppConfig.channelList.get(channelIndex).getBacklist() > 0) {
                key = AppConfig.channelList.get(channelIndex).getId() + "-" + listView.dateItems.get(dayIndex).getMonthDay();
                cached = FileUtil.getCacheFile(key);
                if (null != cached && cached.exists()) {
                    value = FileUtil.readTextFile(cached.getAbsolutePath());
                    listView.programList = ProgramParser.parseSimpleListJson(value);
                    if (null != listView.programList && listView.programList.size() > 0) {
                        listView.isSingleSource = true;
                    } else {
                        // The unusable cache file is deleted; programList keeps the parser's null
                        // or empty result, which the fallback test then checks.
                        FileUtil.deleteCacheFile(key);
                    }
                } else {
                    String prefix_cid = listView.context.getString(R.string.u_cid);
                    String prefix_p = listView.context.getString(R.string.u_p);
                    // Example: channel id Q and day D give the cid prefix, "Q&", then the page prefix
                    // and "D".
                    key_cache = prefix_cid + AppConfig.channelList.get(channelIndex).getId() + "&";
                    key_cache += prefix_p + listView.dateItems.get(dayIndex).getMonthDay();
                    String uri = "http://" + EpgUpdater.getServerHost() + EpgUpdater.getEpgListPath() + key_cache;
                    value = HttpHelper.fetchText(uri);
                    if (null != value && !"".equals(value)) {
                        listView.programList = ProgramParser.parseSimpleListJson(value);
                        if (null != listView.programList && listView.programList.size() > 0) {
                            // The response is cached only after it parsed to at least one program.
                            FileUtil.writeTextFile(cached, value);
                            listView.isSingleSource = true;
                        }
                    }
                }
            }

            // The XML list is the fallback when the JSON step gave null, or gave an empty list and
            // the channel has a key.
            if (null == listView.programList || (listView.programList.size() == 0
                    && AppConfig.channelList.get(channelIndex).getKey() != null)) {
                // 获取单源列表
                key = AppConfig.channelList.get(channelIndex).getKey() + "-" + listView.dateItems.get(dayIndex).getMonthDay();
                // The cache key is the channel key, a hyphen, then month-day, for example K-M,
                // separate from the id-based key of the JSON step.
                cached = FileUtil.getCacheFile(key);
                if (null != cached && cached.exists()) {
                    // 本地文件读取
                    value = FileUtil.readTextFile(cached.getAbsolutePath());
                    listView.programList = ProgramParser.parseXmlPrograms(value);
                    if (null != listView.programList && listView.programList.size() > 0) {
                        listView.isSingleSource = false;
                    } else {
                        // A cache file that parses to nothing is removed so the next refresh
                        // downloads it again.
                        FileUtil.deleteCacheFile(key);   // 文件无效更新
                    }
                } else {
                    StringBuilder url = new StringBuilder();
                    url.append(AppConfig.dataBaseUrl);
                    url.append(listView.dateItems.get(dayIndex).getUrl()).append("/");
                    url.append(AppConfig.channelList.get(channelIndex).getKey());
                    url.append(AppConfig.xmlSuffix);

                    String uri = url.toString();
                    value = HttpHelper.fetchText(uri);
                    // When the XML download is also empty, programList stays as the JSON step left
                    // it, null or empty, and message 1 then shows epgMsgView.
                    if (null != value && !"".equals(value)) {
                        listView.programList = ProgramParser.parseXmlPrograms(value);
                        if (null != listView.programList && listView.programList.size() > 0) {
                            FileUtil.writeTextFile(cached, value);
                            listView.isSingleSource = false;
                        }
                    }
                }
            }

        } catch (Exception e) {

            // The exception is printed and execution falls through, so a caught failure still ends
            // in message 10 or 1.
            e.printStackTrace();
        }


        // Message 10 loads sources for the view's playing channel and program, not for the
        // channelIndex passed to this thread.
        if (playAfterLoad) {
            listView.postMessage(10, 0, 0);
        } else {
            listView.postMessage(1, 0, 0);
        }
        super.run();
    }
}
