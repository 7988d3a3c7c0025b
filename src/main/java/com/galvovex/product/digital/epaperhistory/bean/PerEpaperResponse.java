package com.galvovex.product.digital.epaperhistory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * getPaperDates reply: the issue dates of one paper.
 */
public class PerEpaperResponse implements Serializable {

    public List<EpaperData> dates;

    public static class EpaperData implements Serializable {
        public String date;
    }
}
