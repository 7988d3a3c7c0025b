package com.galvovex.product.digital.epaper.bean;

import java.io.Serializable;
import java.util.List;

/**
 * getPaperLayouts reply: the layouts (版面) of one paper on one date. Each layout has its page
 * image, the image size, its articles and the hot areas that map the image onto the articles.
 */
public class EPaperLayoutResponse implements Serializable {

    public String date;
    public List<EpaperLayout> layouts;

    public static class EpaperLayout implements Serializable {
        public String name;
        public String picUrl;
        public String width;
        public String height;
        public List<EPaperPerResponse> list;
        public List<HotLayout> mapping;
    }

    /**
     * One hot area: the article it opens and the points of its outline, each "x%,y%" of the page image.
     */
    public static class HotLayout implements Serializable {
        public long articleID;
        public List<String> mapping;
    }
}
