package com.galvovex.product.util;

import android.content.Context;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.sugar.ReadRecord;
import com.galvovex.product.config.MapUtils;
import com.galvovex.product.memberCenter.presenter.ReadRecordPresenter;
import com.google.gson.Gson;
import com.orm.SugarRecord;

import java.util.HashMap;
import java.util.List;

/**
 * Reading history (阅读记录): one Sugar ReadRecord per opened list row, newest first.
 */
public class ReadRecordStore {

    private static final int PAGE_SIZE = 20;

    /**
     * Stores the row as read. An identical earlier record is replaced, so it moves to the top.
     */
    public static void saveReadRecord(HashMap<String, String> map) {
        ReadRecord record = new ReadRecord();
        record.title = MapUtils.getString(map, "title");
        record.publishtime = MapUtils.getString(map, "publishtime");
        record.source = MapUtils.getString(map, "source");
        record.imageurl = firstImage(map);
        record.articletype = MapUtils.getInt(map, "articleType");
        // records of list rows can be opened again (see MyReadRecordListFragment)
        record.datatype = 100;
        record.json = new Gson().toJson(map);
        SugarRecord.deleteAll(ReadRecord.class, "json = ?", record.json);
        record.save();
    }

    /**
     * One page (20 records, page 0 first) of the history, newest first.
     */
    public static Object loadReadRecords(Context context, ReaderApplication app, int page, ReadRecordPresenter presenter) {
        List<ReadRecord> records = SugarRecord.find(ReadRecord.class, null, null, null, "id desc",
                (page * PAGE_SIZE) + "," + PAGE_SIZE);
        return records;
    }

    private static String firstImage(HashMap<String, String> map) {
        for (String key : new String[]{"picSmall", "pic0", "picMiddle", "picBig"}) {
            String url = MapUtils.getString(map, key);
            if (!StringUtils.isBlank(url)) {
                return url;
            }
        }
        return "";
    }
}
