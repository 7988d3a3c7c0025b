package com.galvovex.product.bean.sugar;

import com.orm.SugarRecord;

/**
 * 阅读记录：one read article, kept as a Sugar table row. json holds the article's list row as
 * JSON; datatype 100 marks a record that can be opened again, articletype picks the detail page.
 */
public class ReadRecord extends SugarRecord {
    public String title;
    public String publishtime;
    public String imageurl;
    public String source;
    public int articletype;
    public int datatype;
    public String json;

    public ReadRecord() {
    }
}
