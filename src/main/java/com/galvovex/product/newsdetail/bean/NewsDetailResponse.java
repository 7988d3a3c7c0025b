/*
 * Holds one article's detail as Gson maps it from a JSON reply: flat public fields, nested image
 * and video groups, and a list of related articles. Each class has a static objectFromData that
 * builds a new Gson and parses a string into that class. RelatedEntity adds variants that first
 * pull a value out of a wrapping JSON object, and variants that parse a whole list. All classes
 * except Author are Serializable, so they can go through Java serialization.
 */
package com.galvovex.product.newsdetail.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailResponse implements Serializable{

    /**
     * Private, but Gson still fills it from the JSON key related, because Gson reads and writes
     * fields directly rather than through getRelated or setRelated.
     */
    private ArrayList<RelatedEntity> related;
    public String fileId;
    public String title;
    /**
     * Fields typed Object take whatever JSON shape arrives: Gson gives a String, a Double for any
     * number, a map for an object or a list for an array, so callers must check the runtime type.
     */
    public Object subtitle;
    public Object author;
    public Object source;
    public String editor;




    public Object extproperty;


    public int discussClosed;

    public int closeComment;

    public Object artiposition;
    public String publishtime;
    public Object attAbstract;

    public Object category;

    public String version;

    public String shareUrl;


    /**
     * Missing numeric keys leave these counters at 0, never null.
     */
    public int shareCount;

    public int countClick;

    public int shareReadCount;


    public int greatCount;
    public int haveBeenCount;

    public int commentCount;
    public int wantCount;

    public Object introtitle;
    public String content;

    /**
     * The element type is unknown, so Gson fills the list with generic maps, lists, strings or
     * Doubles.
     */
    public List<?> audios;
    public ArrayList<ImagesBean> images;

    public String expiryDate;

    public List<VideoBean> videos;

    /**
     * Converts fileId to an int with a fallback of 0: "123" gives 123, while "abc" or a null
     * fileId throws NumberFormatException, which is printed and swallowed, so 0 can also mean the
     * value was unparseable.
     */
    public int getFiledId() {
        int id =0;
        try{
            id = Integer.valueOf(fileId);
        }catch (Exception e){

            e.printStackTrace();
        }
        return  id;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    /**
     * Returns null when str is null or empty, as Gson does, and throws Gson's unchecked
     * JsonSyntaxException for malformed JSON.
     */
    public static NewsDetailResponse objectFromData(String str) {

        return new Gson().fromJson(str, NewsDetailResponse.class);
    }


    public  static  class ImagesBean implements Serializable{

        public int imageGroupType;
        public String ref;

        /**
         * Each group holds an ordered array of pictures; this ImagearrayBean carries imageUrl.
         */
        public ArrayList<ImagearrayBean> imagearray;


        public static ImagesBean objectFromData(String str) {

            return new Gson().fromJson(str, ImagesBean.class);
        }


        public  static  class ImagearrayBean implements Serializable{


            public String ref;

            public  int picType;

            public Object fileAbstract;
            public Object title;
            public String summary;

            public String imageUrl;

            public static ImagearrayBean objectFromData(String str) {

                return new Gson().fromJson(str, ImagearrayBean.class);
            }

        }

    }



    public  static  class VideoBean implements Serializable{

        public String ref;

        public int imageGroupType;


        /**
         * Inside VideoBean this name resolves to VideoBean's own nested ImagearrayBean, which has
         * videoUrl instead of imageUrl, not to the class nested under ImagesBean.
         */
        public ArrayList<ImagearrayBean> videoarray;


        public static VideoBean objectFromData(String str) {

            return new Gson().fromJson(str, VideoBean.class);
        }

        public  static  class ImagearrayBean implements Serializable{

            public String ref;
            public String summary;
            public Object fileAbstract;
            public Object title;


            public int picType;

            public String videoUrl;

            public static ImagearrayBean objectFromData(String str) {

                return new Gson().fromJson(str, ImagearrayBean.class);
            }

        }

    }


    public ArrayList<RelatedEntity> getRelated() {
        return related;
    }

    public void setRelated(ArrayList<RelatedEntity> related) {
        this.related = related;
    }

    public  static class Author {

        public String description;
        public int id;
        public String url;
        public String name;
        public String duty;

    }

    /**
     * Gson maps the keys relId, title, source, articleType, publishtime, sourceID and relUrl onto
     * the private fields by name; the accessors are only for callers.
     */
    public static class RelatedEntity implements Serializable {
        // 相关稿件id
        private int relId;
        // 相关稿件标题
        private String title;
        // 来源
        private String source;

        public int getArticleType() {
            return articleType;
        }

        public void setArticleType(int articleType) {
            this.articleType = articleType;
        }

        //稿件类型
        private int articleType;
        private String publishtime;
        private int sourceID;

        public int getSourceID() {
            return sourceID;
        }

        public void setSourceID(int sourceID) {
            this.sourceID = sourceID;
        }

        public String getPublishtime() {
            return publishtime;
        }

        public void setPublishtime(String publishtime) {
            this.publishtime = publishtime;
        }
        // 相关稿件跳转url

        public String getRelUrl() {
            return relUrl;
        }

        public void setRelUrl(String relUrl) {
            this.relUrl = relUrl;
        }

        private String relUrl;

        public int getRelId() {
            return relId;
        }

        public void setRelId(int relId) {
            this.relId = relId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public static RelatedEntity objectFromData(String str) {

            return new Gson().fromJson(str, RelatedEntity.class);
        }
        /**
         * Expects str to be a JSON object and hands the value read with getString(key) to Gson;
         * malformed str or a missing key raises JSONException, which is printed, and the method
         * returns null.
         */
        public static RelatedEntity objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), RelatedEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return null;
        }

        public static List<RelatedEntity> arrayRelatedEntityFromData(String str) {

            // The TypeToken keeps the element type at runtime; with a raw ArrayList class, Gson
            // would fill the list with generic maps instead of RelatedEntity objects.
            Type listType = new TypeToken<ArrayList<RelatedEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }
        /**
         * Same lookup as the keyed objectFromData, but a JSONException yields an empty list
         * instead of null.
         */
        public static List<RelatedEntity> arrayRelatedEntityFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<RelatedEntity>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return new ArrayList<>();
        }

    }



}
