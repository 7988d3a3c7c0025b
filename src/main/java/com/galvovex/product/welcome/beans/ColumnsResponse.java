package com.galvovex.product.welcome.beans;

import com.galvovex.product.bean.Column;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * getColumns reply: the child columns of a parent, and the ones of them pinned to the top.
 */
public class ColumnsResponse implements Serializable {
    public ArrayList<Column> columns;
    public ArrayList<Column> topColumns;
}
