/*
 * Gson bean for an image-list article: flat article fields plus a widgets block and a list of
 * image groups, each group holding its own list of images. Every class here pairs its fields with
 * getters and setters and repeats the same four static parsers: a whole-string array, a
 * whole-string object, and keyed variants that first take the value under a key of a JSON object.
 * Gson maps JSON members onto fields by exact field name, so renaming a field silently drops that
 * value. Missing members leave ints at 0, the long at 0 and references at null.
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

/**
 * 图片列表类
 */

public class DetailImageResponse implements Serializable {
    /**
     * Kept as a raw int; no code here gives meaning to its values.
     */
    private int articleType;
    private String attAbstract;
    private String author;
    private String collaborator;
    private String columnDescription;
    private int columnID;
    private String columnIcon;
    private String columnName;
    private String content;
    /**
     * Stored as an int rather than a boolean, so the JSON may carry any number here.
     */
    private int discussClosed;
    private String editor;
    private int fileId;
    private String imageUrl;
    private String publishtime;
    private String shareUrl;
    private String source;
    private String subtitle;
    private String title;
    /**
     * Held as a long, so values past the int range still parse.
     */
    private long version;
    /**
     * Null when the JSON has no "widgets" member.
     */
    private WidgetsEntity widgets;
    /**
     * Each group may hold several images in its nested list.
     */
    private List<ImagesEntity> images;
    /**
     * With a wildcard element type, Gson fills this list with generic values: maps for objects,
     * Double for numbers, String for text.
     */
    private List<?> related;

    /**
     * Expects the string to be a JSON array of article objects; an empty string gives null.
     */
    public static List<DetailImageResponse> arrayDetailImageResponseFromData(String str) {

        // The captured ArrayList<DetailImageResponse> type makes Gson build typed elements rather
        // than maps.
        Type listType = new TypeToken<ArrayList<DetailImageResponse>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Gson throws an unchecked JsonSyntaxException for malformed input; nothing here catches it.
     */
    public static DetailImageResponse objectFromData(String str) {

        return new Gson().fromJson(str, DetailImageResponse.class);
    }

    public int getArticleType() {
        return articleType;
    }

    public String getAttAbstract() {
        return attAbstract;
    }

    public String getAuthor() {
        return author;
    }

    public String getCollaborator() {
        return collaborator;
    }

    public String getColumnDescription() {
        return columnDescription;
    }

    public int getColumnID() {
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

    public int getFileId() {
        return fileId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<ImagesEntity> getImages() {
        return images;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public List<?> getRelated() {
        return related;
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

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public void setAttAbstract(String attAbstract) {
        this.attAbstract = attAbstract;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCollaborator(String collaborator) {
        this.collaborator = collaborator;
    }

    public void setColumnDescription(String columnDescription) {
        this.columnDescription = columnDescription;
    }

    public void setColumnID(int columnID) {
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

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImages(List<ImagesEntity> images) {
        this.images = images;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public void setRelated(List<?> related) {
        this.related = related;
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

    /**
     * Returns null both when the key is absent and when the text is not a JSON object.
     */
    public static DetailImageResponse objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            // getString returns a nested object or array as its JSON text, which Gson then parses
            // again.
            return new Gson().fromJson(jsonObject.getString(key), DetailImageResponse.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Unlike the single-object form, failure yields an empty, mutable list rather than null.
     */
    public static List<DetailImageResponse> arrayDetailImageResponseFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<DetailImageResponse>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only a JSONException leads here; a Gson parse error on the extracted text still
        // propagates.
        return new ArrayList<>();
    }

    /**
     * Groups four untyped lists; no code here reads their elements, so their contents stay as
     * Gson's generic values.
     */
    public static class WidgetsEntity {
        private List<?> file;
        private List<?> pic;
        private List<?> video;
        private List<?> vote;

        /**
         * Parses a JSON array of widget blocks; the caller gets null for empty input.
         */
        public static List<WidgetsEntity> arrayWidgetsEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<WidgetsEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * A JSON object lacking any of the four members leaves that list null, not empty.
         */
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
         * Catches only JSONException; a missing key or non-object input returns null.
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
         * Returns an empty list after a JSONException, so callers can iterate without a null check
         * on that path.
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
     * One image group: a ref string plus the images belonging to it.
     */
    public static class ImagesEntity {

        /**
         * Read as a string only; nothing in this class parses or resolves it.
         */
        private String ref;
        /**
         * Elements are built as ImagearrayEntity because the field's generic type is declared.
         */
        private List<ImagearrayEntity> imagearray;

        /**
         * Used when the image groups arrive as a standalone JSON array rather than inside an
         * article.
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
         * The key selects a member of an outer object whose value is a single group.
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
         * Returns an empty list when the outer text is not an object or lacks the key.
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
         * A single image entry: URL, ref, caption-like summary and an integer type code.
         */
        public static class ImagearrayEntity {

            private String imageUrl;
            private String ref;
            private String summary;
            /**
             * Defaults to 0 when the JSON omits it, so 0 cannot be told apart from absent.
             */
            private int picType;

            /**
             * Parses a bare JSON array of image entries.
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
             * Returns null on a JSONException; any other parse error is left to the caller.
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
             * Returns an empty list on a JSONException, matching the other list parsers.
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
                // A new empty ArrayList each time, so callers may add to it.
                return new ArrayList<>();
            }
        }
    }
}
