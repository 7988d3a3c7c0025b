/*
 * Each paper pairs a numeric id with a code and a name; the list is null when the reply omits it.
 */
package com.galvovex.product.digital.epaperhistory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * getPapers reply: the papers of the site.
 */
public class EPaperResponse implements Serializable {

    public List<Paper> papers;

    public static class Paper implements Serializable {
        public long id;
        public String code;
        public String name;
    }
}
