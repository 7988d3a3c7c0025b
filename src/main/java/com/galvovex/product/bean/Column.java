/*
 * Holds one column as parsed from the server, passed between screens as a Serializable. The type
 * and style arrive as text; getColumnTypeIndex and getColumnStyleIndex turn them into numbers
 * through toInt, which yields 0 for anything it cannot parse. equals and hashCode use only
 * columnId, so set and map lookups ignore every other field.
 */
package com.galvovex.product.bean;

import java.io.Serializable;

/**
 * One column (栏目). Gson fills the fields by JSON key name, so the field names are the server's
 * keys: topCount backs getColumnTopNum, casNames backs getFullNodeName, noShowcolumn backs
 * isNoShowcolumn, and phoneIcon backs both getPhoneIcon and getColumnImage. Two columns are equal
 * when their columnId is equal, so list removeAll/remove work across parsed copies.
 */
public class Column implements Serializable {

    /**
     * The column's identity: equals and hashCode read only this field, so it must not change while
     * the column sits in a HashSet or is a HashMap key.
     */
    public int columnId;
    private String columnName;
    /**
     * Kept as text; the int setter below stores its decimal form, so setColumnStyle(3) leaves "3"
     * and getColumnStyleIndex returns 3.
     */
    public String columnStyle;
    private String columnType;
    private int topCount;
    private int appShow;
    private String linkUrl;
    private String casNames;
    private String description;
    /**
     * Written by both setPhoneIcon and setColumnImgUrl; the later call wins, and getPhoneIcon and
     * getColumnImage read the same value.
     */
    public String phoneIcon;
    private String padIcon;
    private String columnvalue;
    private boolean noShowcolumn;
    private boolean isForbidden;
    private int rssCount;
    private int artCount;

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnStyle() {
        return columnStyle;
    }

    public void setColumnStyle(String columnStyle) {
        this.columnStyle = columnStyle;
    }

    public void setColumnStyle(int columnStyle) {
        this.columnStyle = String.valueOf(columnStyle);
    }

    /**
     * columnStyle as a number; 0 when it is blank or not a number.
     */
    public int getColumnStyleIndex() {
        // For example " 2 " gives 2 after the trim, and null gives 0.
        return toInt(columnStyle);
    }

    public String getColumnType() {
        return columnType;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    /**
     * columnType as a number (4003, 4004, 4005 ...); 0 when it is blank or not a number.
     */
    public int getColumnTypeIndex() {
        return toInt(columnType);
    }

    public int getColumnTopNum() {
        return topCount;
    }

    public void setColumnTopNum(int columnTopNum) {
        this.topCount = columnTopNum;
    }

    public int getAppShow() {
        return appShow;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getFullNodeName() {
        return casNames;
    }

    public void setFullNodeName(String fullNodeName) {
        this.casNames = fullNodeName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPhoneIcon() {
        return phoneIcon;
    }

    public void setPhoneIcon(String phoneIcon) {
        this.phoneIcon = phoneIcon;
    }

    public String getColumnImage() {
        return phoneIcon;
    }

    public void setColumnImgUrl(String columnImgUrl) {
        this.phoneIcon = columnImgUrl;
    }

    public String getPadIcon() {
        return padIcon;
    }

    public void setPadIcon(String padIcon) {
        this.padIcon = padIcon;
    }

    public void setColumnValue(String columnValue) {
        this.columnvalue = columnValue;
    }

    public boolean isNoShowcolumn() {
        return noShowcolumn;
    }

    public void setNoShowcolumn(boolean noShowcolumn) {
        this.noShowcolumn = noShowcolumn;
    }

    public void setForbidden(boolean forbidden) {
        this.isForbidden = forbidden;
    }

    public int getRssCount() {
        return rssCount;
    }

    public void setRssCount(int rssCount) {
        this.rssCount = rssCount;
    }

    public int getArtCount() {
        return artCount;
    }

    public void setArtCount(int artCount) {
        this.artCount = artCount;
    }

    private static int toInt(String value) {
        try {
            // trim on null throws NullPointerException. parseInt throws NumberFormatException on
            // text such as "a1" or on values past Integer.MAX_VALUE such as "3000000000". Both are
            // caught below and become 0.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false; a column with another name
        // but the same id counts as equal.
        return o instanceof Column && ((Column) o).columnId == columnId;
    }

    @Override
    public int hashCode() {
        // Returns the id itself, which matches equals: equal columns have equal ids and so equal
        // hash codes.
        return columnId;
    }
}
