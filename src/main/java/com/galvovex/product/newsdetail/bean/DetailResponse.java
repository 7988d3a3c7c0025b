/*
 * Holds one article's detail as Gson parses it from JSON, with nested types for widget lists,
 * image groups and related items. Gson fills the private fields by reflection, so each field name
 * must match its JSON key exactly, and keys with no matching field are ignored. Each type with
 * helpers offers two kinds: one parses whole JSON text, and a keyed kind first parses an outer
 * object with org.json, pulls out the value under a key as text, and passes that text to Gson.
 * Every type is Serializable, so a parsed tree can be written out with standard Java
 * serialization.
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

public class DetailResponse implements Serializable {

    /**
     * Read from the JSON key articleType. A missing key leaves 0, as it does for every int field
     * in these types.
     */
    private int articleType;
    private String attAbstract;
    /**
     * Declared as Object, so Gson builds whatever shape the JSON holds: a map for an object, a
     * list for an array, a Double for a number, or a String or Boolean. Callers must check the
     * runtime type before using it.
     */
    private Object author;
    private String colID;
    private String collaborator;
    private String columnDescription;
    private String columnID;
    private String columnIcon;
    private String columnName;
    private String content;
    private int discussClosed;
    private String editor;
    private int extGroupID;
    private String fileId;
    private String imageUrl;
    private String publishtime;
    private String shareUrl;
    private String source;
    private String subtitle;
    private String title;
    /**
     * Declared long, so values beyond the int range parse without overflow.
     */
    private long version;
    /**
     * These three stay null when their key is absent, because Gson does not create empty objects
     * or lists for missing keys. Their getters return the field unchanged.
     */
    private WidgetsEntity widgets;
    private List<ImagesEntity> images;
    private List<Related> related;

    /**
     * Expects text whose top level is a JSON array. The anonymous TypeToken subclass keeps the
     * element type ArrayList<DetailResponse> despite erasure. Without it, Gson would produce maps
     * instead of DetailResponse items.
     */
    public static List<DetailResponse> arrayDetailResponseFromData(String str) {

        Type listType = new TypeToken<ArrayList<DetailResponse>>() {
        }.getType();

        // Gson returns null for null or empty text rather than an empty list. A syntax error
        // surfaces as an unchecked Gson exception, which is not a JSONException.
        return new Gson().fromJson(str, listType);
    }

    /**
     * Expects text whose top level is a single JSON object.
     */
    public static DetailResponse objectFromData(String str) {

        return new Gson().fromJson(str, DetailResponse.class);

    }

    /**
     * Example: for {"data":{...}} with key "data", org.json parses the outer object, getString
     * takes the inner value as text, and Gson turns that text into a DetailResponse.
     */
    public static DetailResponse objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            // getString throws JSONException when the key is missing, and the catch below turns
            // that into a null result.
            return new Gson().fromJson(jsonObject.getString(key), DetailResponse.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only after a JSONException, either from malformed outer text or from the key
        // lookup, so callers must handle null.
        return null;
    }

    /**
     * Uses the same two-stage parse as the keyed objectFromData, but for an array. For example,
     * {"list":[{...},{...}]} with key "list" gives two items.
     */
    public static List<DetailResponse> arrayDetailResponseFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<DetailResponse>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // On a JSONException the caller gets a new empty list, whereas the keyed object variant
        // gives null.
        return new ArrayList<>();
    }

    public int getArticleType() {
        return articleType;
    }

    public String getAttAbstract() {
        return attAbstract;
    }

    public Object getAuthor() {
        return author;
    }

    public String getColID() {
        return colID;
    }

    public String getCollaborator() {
        return collaborator;
    }

    public String getColumnDescription() {
        return columnDescription;
    }

    public String getColumnID() {
        return columnID;
    }

    public String getColumnIcon() {
        return columnIcon;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getContent() {
        return content;
    }

    public int getDiscussClosed() {
        return discussClosed;
    }

    public String getEditor() {
        return editor;
    }

    public int getExtGroupID() {
        return extGroupID;
    }

    public String getFileId() {
        return fileId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSource() {
        return source;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public long getVersion() {
        return version;
    }

    public WidgetsEntity getWidgets() {
        return widgets;
    }

    public List<ImagesEntity> getImages() {
        return images;
    }

    public List<Related> getRelated() {
        return related;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public void setAttAbstract(String attAbstract) {
        this.attAbstract = attAbstract;
    }

    public void setAuthor(Object author) {
        this.author = author;
    }

    public void setColID(String colID) {
        this.colID = colID;
    }

    public void setCollaborator(String collaborator) {
        this.collaborator = collaborator;
    }

    public void setColumnDescription(String columnDescription) {
        this.columnDescription = columnDescription;
    }

    public void setColumnID(String columnID) {
        this.columnID = columnID;
    }

    public void setColumnIcon(String columnIcon) {
        this.columnIcon = columnIcon;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public void setDiscussClosed(int discussClosed) {
        this.discussClosed = discussClosed;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    public void setExtGroupID(int extGroupID) {
        this.extGroupID = extGroupID;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void setWidgets(WidgetsEntity widgets) {
        this.widgets = widgets;
    }

    public void setImages(List<ImagesEntity> images) {
        this.images = images;
    }

    public void setRelated(List<Related> related) {
        this.related = related;
    }

    /**
     * All four lists use a wildcard element type, so Gson fills them with generic values such as
     * maps, Doubles and strings, not typed entities.
     */
    public static class WidgetsEntity implements Serializable {
        private List<?> file;
        private List<?> pic;
        private List<?> video;
        private List<?> vote;

        /**
         * These helpers work like the ones on DetailResponse, with WidgetsEntity as the target
         * type.
         */
        public static List<WidgetsEntity> arrayWidgetsEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<WidgetsEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static WidgetsEntity objectFromData(String str) {

            return new Gson().fromJson(str, WidgetsEntity.class);

        }

        public List<?> getFile() {
            return file;
        }

        public List<?> getPic() {
            return pic;
        }

        public List<?> getVideo() {
            return video;
        }

        public List<?> getVote() {
            return vote;
        }

        public void setFile(List<?> file) {
            this.file = file;
        }

        public void setPic(List<?> pic) {
            this.pic = pic;
        }

        public void setVideo(List<?> video) {
            this.video = video;
        }

        public void setVote(List<?> vote) {
            this.vote = vote;
        }

        /**
         * Returns null if the outer text is malformed or lacks the key.
         */
        public static WidgetsEntity objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), WidgetsEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Returns an empty list on the same JSONException cases.
         */
        public static List<WidgetsEntity> arrayWidgetsEntityFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<WidgetsEntity>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return new ArrayList<>();
        }
    }

    /**
     * Represents one image group. Gson fills imagearray from a JSON array of objects and ref from
     * a string.
     */
    public static class ImagesEntity implements Serializable {

        private List<ImagearrayEntity> imagearray;
        private String ref;

        /**
         * Because the TypeToken names ImagesEntity as the element type, Gson also builds the
         * nested imagearray items as ImagearrayEntity objects.
         */
        public static List<ImagesEntity> arrayImagesEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<ImagesEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static ImagesEntity objectFromData(String str) {

            return new Gson().fromJson(str, ImagesEntity.class);

        }

        public List<ImagearrayEntity> getImagearray() {
            return imagearray;
        }

        public String getRef() {
            return ref;
        }

        public void setImagearray(List<ImagearrayEntity> imagearray) {
            this.imagearray = imagearray;
        }

        public void setRef(String ref) {
            this.ref = ref;
        }

        /**
         * Returns null when org.json rejects the outer text or cannot find the key.
         */
        public static ImagesEntity objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), ImagesEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Returns an empty list on those same failures.
         */
        public static List<ImagesEntity> arrayImagesEntityFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<ImagesEntity>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return new ArrayList<>();
        }

        /**
         * Represents one image entry inside an ImagesEntity group. picType is an int, so a missing
         * value reads as 0.
         */
        public static class ImagearrayEntity implements Serializable {

            private String imageUrl;
            private int picType;
            private String ref;
            private String summary;

            /**
             * This helper and objectFromData parse this entry type directly from top-level JSON.
             */
            public static List<ImagearrayEntity> arrayImagearrayEntityFromData(String str) {

                Type listType = new TypeToken<ArrayList<ImagearrayEntity>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static ImagearrayEntity objectFromData(String str) {

                return new Gson().fromJson(str, ImagearrayEntity.class);

            }

            public String getImageUrl() {
                return imageUrl;
            }

            public int getPicType() {
                return picType;
            }

            public String getRef() {
                return ref;
            }

            public String getSummary() {
                return summary;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public void setPicType(int picType) {
                this.picType = picType;
            }

            public void setRef(String ref) {
                this.ref = ref;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            /**
             * Returns null on a JSONException from the outer text or the key lookup.
             */
            public static ImagearrayEntity objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), ImagearrayEntity.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }

            /**
             * Returns an empty list on a JSONException.
             */
            public static List<ImagearrayEntity> arrayImagearrayEntityFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<ImagearrayEntity>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return new ArrayList<>();
            }
        }
    }

    /**
     * Has no parse helpers of its own. Gson fills these objects only while parsing the related
     * array of a DetailResponse, matching each element's keys to these fields by name.
     */
    public static class Related implements Serializable {

        /**
         * articleType, relId and sourceID stay 0 when their keys are missing.
         */
        private int articleType;
        private String contentUrl;
        /**
         * picB, picM and picS are independent strings, and none of them is derived from another.
         */
        private String picB;
        private String picM;
        private String picS;
        private String publishtime;
        private int relId;
        private String relUrl;
        private String source;
        private int sourceID;
        private String title;

        public int getArticleType() {
            return articleType;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public String getPicB() {
            return picB;
        }

        public String getPicM() {
            return picM;
        }

        public String getPicS() {
            return picS;
        }

        public String getPublishtime() {
            return publishtime;
        }

        public int getRelId() {
            return relId;
        }

        public String getRelUrl() {
            return relUrl;
        }

        public String getSource() {
            return source;
        }

        public int getSourceID() {
            return sourceID;
        }

        public String getTitle() {
            return title;
        }

        public void setArticleType(int articleType) {
            this.articleType = articleType;
        }

        public void setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
        }

        public void setPicB(String picB) {
            this.picB = picB;
        }

        public void setPicM(String picM) {
            this.picM = picM;
        }

        public void setPicS(String picS) {
            this.picS = picS;
        }

        public void setPublishtime(String publishtime) {
            this.publishtime = publishtime;
        }

        public void setRelId(int relId) {
            this.relId = relId;
        }

        public void setRelUrl(String relUrl) {
            this.relUrl = relUrl;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setSourceID(int sourceID) {
            this.sourceID = sourceID;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
