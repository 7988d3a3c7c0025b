package com.galvovex.product.provider;

/**
 * Columns of the local favourites table (CollectProvider). MyCollectFragment reads rows by index
 * in PROJECTION order.
 */
public class CollectColumns {

    public static final String[] PROJECTION = {
            "_id",
            "COLLECT_TITLE",
            "COLLECT_ABSTRACT",
            "COLLECT_ICON",
            "COLLECT_MIDDLEPIC",
            "COLLECT_CONTENTURL",
            "COLLECT_TIME",
            "COLLECT_NEWSID",
            "COLLECT_SHAREURL",
            "COLLECT_PARENTCOLUMNID",
            "COLLECT_ATTID",
            "COLLECT_ACTIVETIME",
            "COLLECT_DATATYPE",
            "COLLECT_EXTRADATA"
    };
}
