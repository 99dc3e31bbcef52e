package com.ixdetec.bqmmsdk.core;

import com.ixdetec.baseframe.utils.FileUtil;
import com.ixdetec.bqmmsdk.bean.WebGifInfo;
import com.ixdetec.bqmmsdk.cache.SdkPrefs;

import util.text.StringDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Background job, started on its own thread by SdkManager.cleanGifCache, that drops web GIF
 * records from the store and deletes their cached image and frame files. It first takes the
 * removed records from EmojiStore. It then stores the GIF guids for two decoded package guids as
 * lists in SdkPrefs. Only after that does it delete files for every removed record. Any exception
 * is printed and ends the task, leaving later files in place.
 */
class GifCleanupTask implements Runnable {

    final SdkManager owner;
    /**
     * True takes every record through removeAllWebGifs; false takes only the rows that
     * getOldWebGifs trims.
     */
    final boolean forceRefresh;

    GifCleanupTask(SdkManager manager, boolean cleanAll) {
        owner = manager;
        forceRefresh = cleanAll;
    }

    @Override
    public void run() {
        try {
            List<WebGifInfo> gifs;
            if (forceRefresh) {
                gifs = EmojiStore.getInstance().removeAllWebGifs();
            } else {
                gifs = EmojiStore.getInstance().getOldWebGifs();
            }
            List<String> primaryGifGuids = new ArrayList<>();
            List<String> secondaryGifGuids = new ArrayList<>();
            int index = 0;
            // The outer loop runs once. The inner loop walks index over the list, and a caught
            // exception breaks out to the return below.
            while (true) {
                int size;
                try {
                    size = gifs.size();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                while (true) {
                    String secondaryPackageGuid = StringDecoder.decode("");
                    String primaryPackageGuid = StringDecoder.decode("");
                    try {
                        if (index < size) {
                            WebGifInfo info = gifs.get(index);
                            if (info.getPackageGuid().equals(primaryPackageGuid)) {
                                primaryGifGuids.add(info.getGifGuid());
                            } else if (info.getPackageGuid().equals(secondaryPackageGuid)) {
                                secondaryGifGuids.add(info.getGifGuid());
                            }
                            index++;
                        } else {
                            // putList runs only for a non-empty list, so a package with no removed
                            // GIFs gets no putList call.
                            if (primaryGifGuids.size() > 0) {
                                SdkPrefs.getInstance().putList(primaryPackageGuid, primaryGifGuids);
                            }

                            if (secondaryGifGuids.size() > 0) {
                                SdkPrefs.getInstance().putList(secondaryPackageGuid, secondaryGifGuids);
                            }
                            for (int j = 0; j < gifs.size(); ++j) {
                                WebGifInfo gif = gifs.get(j);
                                String packageGuid = gif.getPackageGuid();
                                String gifGuid = gif.getGifGuid();
                                // 删除图片
                                String url = StringDecoder.decode("") + gifGuid + StringDecoder.decode("");
                                // The path is a decoded directory, then the package guid, then a
                                // file name built from the GIF guid.
                                FileUtil.deleteFile(owner.context, StringDecoder.decode("") + File.separator + packageGuid + File.separator + url);
                                // 删除图片帧
                                for (int i = 0; i < gif.getGifFrameCount(); i++) {
                                    // Frame file names are the GIF guid followed by the frame
                                    // index. A count of 3 deletes indices 0, 1 and 2, and a count
                                    // of 0 deletes none.
                                    FileUtil.deleteFile(owner.context, StringDecoder.decode("") + File.separator + packageGuid + File.separator + gif.getGifGuid() + i + StringDecoder.decode(""));
                                }
                            }
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
