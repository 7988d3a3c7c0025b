package com.galvovex.product.memberCenter.beans;

import java.util.List;

/**
 * One favourite of the user (myFav). type is the kind of item (article, ask-government,
 * activity ...), articleType the article's own type, column the column's full node name.
 */
public class MyCollection {

    /**
     * myFav reply.
     */
    public static class CollectionResponse {
        public List<MyCollection> list;
    }

    private int articleID;
    private String title;
    private String column;
    private String url;
    private String time;
    private int type;
    private int articleType;

    public int getArticleID() {
        return articleID;
    }

    public String getTitle() {
        return title;
    }

    public String getColumn() {
        return column;
    }

    public String getUrl() {
        return url;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public int getArticleType() {
        return articleType;
    }
}
