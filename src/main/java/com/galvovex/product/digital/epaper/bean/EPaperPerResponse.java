/*
 * Holds every field as a string, the id and type included, so callers parse them when they need
 * numbers.
 */
package com.galvovex.product.digital.epaper.bean;

import java.io.Serializable;

/**
 * One article on an e-paper layout.
 */
public class EPaperPerResponse implements Serializable {
    public String fileId;
    public String title;
    public String articleType;
    public String contentUrl;
    public String shareUrl;
    public String pic0;
}
