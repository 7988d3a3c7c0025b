/*
 * Holds one category's id and name together with its items, each with its own id and name. There
 * are only getters, so values are set elsewhere, and getItems returns null if no list was set.
 */
package com.galvovex.product.bean;

import java.util.ArrayList;

public class ItemListBean {
	private int categoryId;
	private String categoryName;
	private ArrayList<ItemBean> items;

	public static class ItemBean {
		private int itemId;
		private String itemName;

		public int getItemId() {
			return itemId;
		}

		public String getItemName() {
			return itemName;
		}

	}

	public int getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public ArrayList<ItemBean> getItems() {
		return items;
	}
}
