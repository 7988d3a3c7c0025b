/*
 * Converts beans and lists to and from JSON through one shared Gson instance. The list methods
 * build a TypeToken for the exact generic list type, so Gson creates elements of the bean class
 * rather than generic maps. fromJson and fromJsonType serve single classes and types supplied by
 * the caller.
 */
package com.galvovex.product.util;

import com.galvovex.product.askgov.bean.AskGovBean;
import com.galvovex.product.bean.Column;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.bean.ItemListBean;
import com.galvovex.product.newsdetail.bean.FocusData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class JsonUtils {

	/**
	 * Created once with default settings and used by every method.
	 */
	static Gson gson  = new Gson();

	public static String toJson(Object o) {
		return gson.toJson(o);
	}

	public static String listMapToJson(ArrayList<HashMap<String, String>> listMap) {
		Type typeOfT = new TypeToken<ArrayList<HashMap<String, String>>>(){}.getType();
		return gson.toJson(listMap, typeOfT);
	}

	public static ArrayList<FocusData> parseFocusDataList(String focusDataContentFromPreferences) {
		Type typeOfT = new TypeToken<ArrayList<FocusData>>(){}.getType();
		return gson.fromJson(focusDataContentFromPreferences, typeOfT);
	}

	public static ArrayList<Column> parseColumnList(String columnListStr) {
		Type typeOfT = new TypeToken<ArrayList<Column>>(){}.getType();
		return gson.fromJson(columnListStr, typeOfT);
	}

	public static <T> T fromJson(String content, Class<T> classOfT) {
		return gson.fromJson(content, classOfT);
	}

	public static String columnListToJson(ArrayList<Column> columnList) {
		Type typeOfT = new TypeToken<ArrayList<Column>>(){}.getType();
		return gson.toJson(columnList, typeOfT);
	}

	public static ArrayList<Comment.Attachment> parseAttachmentList(String strAtt) {
		Type typeOfT = new TypeToken<ArrayList<Comment.Attachment>>(){}.getType();
		return gson.fromJson(strAtt, typeOfT);
	}

	/**
	 * The caller must cast the result to the type that typeOfT describes.
	 */
	public static Object fromJsonType(String json, Type typeOfT) {
		return gson.fromJson(json, typeOfT);
	}

	public static ArrayList<AskGovBean> parseAskGovList(String askGovListStr) {
		Type typeOfT = new TypeToken<ArrayList<AskGovBean>>(){}.getType();
		return gson.fromJson(askGovListStr, typeOfT);
	}

	public static ArrayList<ItemListBean> parseBeanList(String str, Type typeOfT) {
		typeOfT = new TypeToken<ArrayList<ItemListBean>>(){}.getType();
		return gson.fromJson(str, typeOfT);
	}
}
