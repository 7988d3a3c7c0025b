package com.galvovex.product.bean.sugar;

import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * 字体：one font of the site config's font list, also kept as a Sugar table row. status is the
 * download state that FontTypeActivity keeps (not downloaded, downloaded, selected).
 */
public class FontType extends SugarRecord implements Serializable {
    public String name;
    public String size;
    public int status;
    public String url;

    public FontType() {
    }

    public FontType(String name, String size, int status, String url) {
        this.name = name;
        this.size = size;
        this.status = status;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
