/*
 * Loads the program list for one channel and day on its own thread, then asks the handler to load
 * play sources. The format it tries depends on listView.isSingleSource: true reads the XML list
 * keyed by channel key, false reads the JSON list keyed by channel id. Each is read from a cache
 * file when one exists, otherwise fetched over HTTP and cached only after a non-empty parse. A
 * successful load flips isSingleSource to the other value. The work is bracketed by messages 6 and
 * 7 and ends by posting 10 even when loading failed.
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
 * 加载节目单后开始播放的线程
 */
class PlayListLoadThread extends Thread {
    final PlayHuiboListView listView;
    /**
     * The indexes are copied at construction, so later changes to the view's indexes do not affect
     * this load.
     */
    private int channelIndex;
    private int dayIndex;
    private int programIndex;

    public PlayListLoadThread(PlayHuiboListView listView, int channelIndex, int dayIndex, int programIndex) {
        this.listView = listView;
        this.channelIndex = channelIndex;
        this.dayIndex = dayIndex;
        this.programIndex = programIndex;
    }

    @Override
    public void run() {
        // Message 7 is posted after the try, so a caught exception still ends the loading that 6
        // starts here.
        listView.postMessage(6, 0, 0);

        // 频道列表为空，重新获取一次
        if (null == AppConfig.channelList || AppConfig.channelList.size() == 0) {
            // An empty channel list is refetched once. If it stays null or empty, the get calls
            // below throw into the catch.
            EpgUpdater.updateEpgList(listView.context);
        }

        // 获取日期列表
        if (null == listView.dateItems || listView.dateItems.size() == 0) {
            // dateItems is filled only when missing and kept on the view for later loads.
            listView.dateItems = DateUtil.getDateList(listView.context);
        }
        try {
            String key;
            File cached;
            String value = "";

            if (listView.isSingleSource) {
                // 获取单源列表
                key = AppConfig.channelList.get(channelIndex).getKey() + "-" + listView.dateItems.get(dayIndex).getMonthDay();
                cached = FileUtil.getCacheFile(key);
                if (null != cached && cached.exists()) {
                    // 本地文件读取
                    value = FileUtil.readTextFile(cached.getAbsolutePath());
                    listView.programList = ProgramParser.parseXmlPrograms(value);
                    if (null != listView.programList && listView.programList.size() > 0) {
                        listView.isSingleSource = false;
                    } else {
                        // A cache file that parses to nothing is deleted so the next load goes to
                        // the network; programList keeps the null or empty result.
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
                    // A null or empty response leaves programList as it was before this thread
                    // ran, since this thread never clears it.
                    if (null != value && !"".equals(value)) {
                        listView.programList = ProgramParser.parseXmlPrograms(value);
                        if (null != listView.programList && listView.programList.size() > 0) {
                            // Only a parse with at least one program is written to the cache, so
                            // an empty download is not stored.
                            FileUtil.writeTextFile(cached, value);
                            listView.isSingleSource = false;
                        }
                    }
                }
            } else {
                // The JSON list is tried only for day indexes below 5 on channels with a positive
                // backlist. For example, dayIndex 6 loads nothing and leaves programList
                // unchanged.
                if (dayIndex < 5 && AppConfig.channelList.get(channelIndex).getBacklist() > 0) {
                    // 获取节目单
                    key = AppConfig.channelList.get(channelIndex).getId() + "-" + listView.dateItems.get(dayIndex).getMonthDay();
                    cached = FileUtil.getCacheFile(key);
                    if (null != cached && cached.exists()) {
                        value = FileUtil.readTextFile(cached.getAbsolutePath());
                        listView.programList = ProgramParser.parseSimpleListJson(value);
                        if (null != listView.programList && listView.programList.size() > 0) {
                            listView.isSingleSource = true;
                        } else {
                            FileUtil.deleteCacheFile(key);
                        }
                    } else {
                        String prefix_cid = listView.context.getString(R.string.u_cid);
                        String prefix_p = listView.context.getString(R.string.u_p);
                        // The query is the cid prefix plus the channel id, "&", then the page prefix plus
                        // the day's month-day.
                        String key_cache = prefix_cid + AppConfig.channelList.get(channelIndex).getId() + "&";
                        key_cache += prefix_p + listView.dateItems.get(dayIndex).getMonthDay();
                        String uri = "http://" + EpgUpdater.getServerHost() + EpgUpdater.getEpgListPath() + key_cache;
                        value = HttpHelper.fetchText(uri);
                        if (null != value && !"".equals(value)) {
                            listView.programList = ProgramParser.parseSimpleListJson(value);
                            if (null != listView.programList && listView.programList.size() > 0) {
                                FileUtil.writeTextFile(cached, value);
                                listView.isSingleSource = true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // lastIndex is set to the requested program whether or not loading succeeded.
        listView.lastIndex = programIndex;
        listView.postMessage(7, 0, 0);

        // Source loading follows even after a failed load. PlaySourceLoadThread catches a failed
        // program lookup and shows the empty-source toast.
        listView.postMessage(10, 0, 0);
        super.run();
    }
}
