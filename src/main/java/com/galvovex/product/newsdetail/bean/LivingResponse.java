/*
 * Models a live-event payload that Gson parses from JSON: one main entry plus a list of further
 * entries of the same MainEntity shape. Each MainEntity carries counts, location and status
 * values, a ConfigEntity with banners, users and videos, and a list of attachments. The audio url
 * and duration are derived from the first attachment. As in the article bean, static helpers parse
 * either whole JSON text or the value under a key of an outer object, with org.json extracting the
 * inner text and Gson building objects by matching field names. All nested types are Serializable,
 * so the whole tree can be serialized together.
 */
package com.galvovex.product.newsdetail.bean;

import com.galvovex.product.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LivingResponse implements Serializable {

    /**
     * Gson fills main from a JSON object and list from a JSON array. Both stay null when their key
     * is absent.
     */
    private MainEntity main;
    /**
     * Declared as ArrayList rather than List, so the getter and setter expose the concrete type,
     * and Gson builds an ArrayList for it.
     */
    private ArrayList<MainEntity> list;

    /**
     * Expects a top-level JSON array of whole LivingResponse objects. Null or empty text gives
     * null instead of a list.
     */
    public static List<LivingResponse> arrayLivingResponseFromData(String str) {

        Type listType = new TypeToken<ArrayList<LivingResponse>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Expects one JSON object. Gson exceptions on malformed text are not caught here and reach the
     * caller.
     */
    public static LivingResponse objectFromData(String str) {

        return new Gson().fromJson(str, LivingResponse.class);

    }

    public MainEntity getMain() {
        return main;
    }


    public ArrayList<MainEntity> getList() {
        return list;
    }


    public void setMain(MainEntity main) {
        this.main = main;
    }

    public void setList(ArrayList<MainEntity> list) {
        this.list = list;
    }



    /**
     * Represents one live entry. When a key is missing, Gson leaves the matching field at its
     * default: 0 for ints, false for top, and null for references.
     */
    public static class MainEntity implements Serializable {

        private int countDiscuss;
        private int countPraise;
        private int discussClosed;
        private int distance;
        private int fileId;
        private int good;
        private int latitude;
        private String location;
        private int longitude;
        private String publishtime;
        private int sourceType;
        private String startTime;
        private int status;
        private String streamIds;
        private String tag;
        private String title;
        /**
         * Exposed through isTop rather than getTop. Gson reads the field itself, so the JSON key
         * is still top.
         */
        private boolean top;
        private int type;
        private String user;
        private int userID;
        private String userIcon;
        private String content;
        private ConfigEntity config;
        /**
         * May stay null after parsing. getAttachments replaces null with an empty list, but the
         * audio helpers read this field directly and test it for null themselves.
         */
        private List<AttachmentsEntity> attachments;

        /**
         * This helper and objectFromData parse MainEntity from top-level JSON without a key.
         */
        public static List<MainEntity> arrayMainEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<MainEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static MainEntity objectFromData(String str) {

            return new Gson().fromJson(str, MainEntity.class);

        }

        /**
         * On the first call with no parsed list, stores a new empty list in the field. Later
         * calls, and the audio helpers, then see that same list, so items added through it are
         * kept.
         */
        public List<AttachmentsEntity> getAttachments() {
            if (attachments == null)
                attachments = new ArrayList<>();
            return attachments;
        }

        public ConfigEntity getConfig() {
            return config;
        }

        public String getContent() {
            return content;
        }

        public int getCountDiscuss() {
            return countDiscuss;
        }

        public int getCountPraise() {
            return countPraise;
        }

        public int getDiscussClosed() {
            return discussClosed;
        }

        public int getDistance() {
            return distance;
        }

        public int getFileId() {
            return fileId;
        }

        public int getGood() {
            return good;
        }

        public int getLatitude() {
            return latitude;
        }

        public String getLocation() {
            return location;
        }

        public int getLongitude() {
            return longitude;
        }

        public String getPublishtime() {
            return publishtime;
        }

        public int getSourceType() {
            return sourceType;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getStatus() {
            return status;
        }

        public String getStreamIds() {
            return streamIds;
        }

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public boolean isTop() {
            return top;
        }

        public int getType() {
            return type;
        }

        public String getUser() {
            return user;
        }

        public int getUserID() {
            return userID;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public void setAttachments(List<AttachmentsEntity> attachments) {
            this.attachments = attachments;
        }

        public void setConfig(ConfigEntity config) {
            this.config = config;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCountDiscuss(int countDiscuss) {
            this.countDiscuss = countDiscuss;
        }

        public void setCountPraise(int countPraise) {
            this.countPraise = countPraise;
        }

        public void setDiscussClosed(int discussClosed) {
            this.discussClosed = discussClosed;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public void setFileId(int fileId) {
            this.fileId = fileId;
        }

        public void setGood(int good) {
            this.good = good;
        }

        public void setLatitude(int latitude) {
            this.latitude = latitude;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setLongitude(int longitude) {
            this.longitude = longitude;
        }

        public void setPublishtime(String publishtime) {
            this.publishtime = publishtime;
        }

        public void setSourceType(int sourceType) {
            this.sourceType = sourceType;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStreamIds(String streamIds) {
            this.streamIds = streamIds;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTop(boolean top) {
            this.top = top;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public void setUserID(int userID) {
            this.userID = userID;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }

        // Only the first attachment is checked for an mp3 url.
        public int getAudioDuration() {
            // Example: attachments [{url:"a/b.mp3", duration:42}, {url:"c.jpg"}] give 42. With the
            // order swapped the result is 0, because the mp3 in second place is never reached.
            if (attachments != null) {
                Iterator<AttachmentsEntity> iterator = attachments.iterator();
                if (iterator.hasNext()) {
                    AttachmentsEntity entity = iterator.next();
                    String url = entity.getUrl();
                    if (!StringUtil.isEmpty(url)) {
                        // The suffix test is case-sensitive and needs no dot, so "a.MP3" fails and
                        // "xmp3" passes.
                        if (url.endsWith("mp3")) {
                            // duration is read from the public field, because AttachmentsEntity
                            // has no getter for it.
                            return entity.duration;
                        }
                    }
                }
            }

            // 0 covers several cases: no attachments, an empty first url, or a first url with
            // another ending. Callers cannot tell these apart from an mp3 whose duration is 0.
            return 0;
        }

        // Only the first attachment is checked for an mp3 url.
        public String getAudioUrl() {
            // Applies the same checks to the same first element as getAudioDuration. On an
            // unchanged list, a non-empty url here pairs with the duration returned there.
            if (attachments != null) {
                Iterator<AttachmentsEntity> iterator = attachments.iterator();
                if (iterator.hasNext()) {
                    String url = iterator.next().getUrl();
                    if (!StringUtil.isEmpty(url)) {
                        if (url.endsWith("mp3")) {
                            return url;
                        }
                    }
                }
            }

            // Returns an empty string rather than null when no mp3 is found, so callers can test
            // it with isEmpty.
            return "";
        }

        public String getUserDescription() {
            // sourceType 1 and 2 each get their own fixed label. Every other value, including 0
            // from a missing key, falls to the default label.
            switch (sourceType) {
                case 1:
                    return "주인";
                case 2:
                    return "기자";
                default:
                    return "게스트";
            }
        }


        /**
         * type and url are public fields that also have getters and setters, while duration has
         * only its public field. Gson fills all three by name.
         */
        public static class AttachmentsEntity implements Serializable {

            public static final int TYPT_PIC = 1;
            public static final int TYPT_VIDEO = 2;
            public int type;
            public String url;
            /**
             * Read by getAudioDuration for the first attachment only. Stays 0 when the JSON omits
             * it.
             */
            public int duration;

            /**
             * This helper and objectFromData parse attachments given as top-level JSON.
             */
            public static List<AttachmentsEntity> arrayAttachmentsEntityFromData(String str) {

                Type listType = new TypeToken<ArrayList<AttachmentsEntity>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static AttachmentsEntity objectFromData(String str) {

                return new Gson().fromJson(str, AttachmentsEntity.class);

            }

            public int getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setUrl(String url) {
                this.url = url;
            }


            /**
             * Returns null on a JSONException from the outer text or a missing key.
             */
            public static AttachmentsEntity objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), AttachmentsEntity.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }

            /**
             * Returns a new empty list on a JSONException, unlike the object variant above.
             */
            public static List<AttachmentsEntity> arrayAttachmentsEntityFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<AttachmentsEntity>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return new ArrayList<>();
            }
        }


        /**
         * Keyed helper for MainEntity, for example key "main" in {"main":{...}}. Returns null on a
         * JSONException.
         */
        public static MainEntity objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), MainEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Keyed list helper, for example key "list" in {"list":[...]}. Returns an empty list on a
         * JSONException.
         */
        public static List<MainEntity> arrayMainEntityFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<MainEntity>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return new ArrayList<>();
        }
    }

    /**
     * Has no parse helpers. Gson fills it only as the config value inside a MainEntity.
     * appBannerUrl is public while the other fields are private, which makes no difference to
     * Gson's field matching.
     */
    public static class ConfigEntity implements Serializable {

        private String appBanner;
        private String webBanner;
        public String appBannerUrl;
        /**
         * Both lists have concrete element types, so Gson builds UserEntity and VideoEntity items.
         * Each stays null when absent.
         */
        private List<UserEntity> users;
        private List<VideoEntity> videos;

        public String getAppBanner() {
            return appBanner;
        }

        public String getAppBannerUrl() {
            return appBannerUrl;
        }

        public List<UserEntity> getUsers() {
            return users;
        }

        public List<VideoEntity> getVideos() {
            return videos;
        }

        public String getWebBanner() {
            return webBanner;
        }

        public void setAppBanner(String appBanner) {
            this.appBanner = appBanner;
        }

        public void setAppBannerUrl(String appBannerUrl) {
            this.appBannerUrl = appBannerUrl;
        }

        public void setUsers(List<UserEntity> users) {
            this.users = users;
        }

        public void setVideos(List<VideoEntity> videos) {
            this.videos = videos;
        }

        public void setWebBanner(String webBanner) {
            this.webBanner = webBanner;
        }
    }

    /**
     * status and currentStatus are strings here, unlike the int status in MainEntity. Gson turns a
     * JSON number or boolean in these keys into its text form.
     */
    public static class VideoEntity implements Serializable {

        private int userID;
        private String userName;
        /**
         * Gson matches the JSON key streamID through this field name. The accessors spell it
         * streamId, which affects only Java callers.
         */
        private String streamID;
        private String uploadUrl;
        private int type;
        private String currentStatus;
        private String webLiveUrl;
        private String appLiveUrl;
        private String webPlaybackUrl;
        private String appPlaybackUrl;
        private String status;

        public String getAppLiveUrl() {
            return appLiveUrl;
        }

        public String getAppPlaybackUrl() {
            return appPlaybackUrl;
        }

        public String getCurrentStatus() {
            return currentStatus;
        }

        public String getStatus() {
            return status;
        }

        public String getStreamId() {
            return streamID;
        }

        public int getType() {
            return type;
        }

        public String getUploadUrl() {
            return uploadUrl;
        }

        public int getUserID() {
            return userID;
        }

        public String getUserName() {
            return userName;
        }

        public String getWebLiveUrl() {
            return webLiveUrl;
        }

        public String getWebPlaybackUrl() {
            return webPlaybackUrl;
        }

        public void setAppLiveUrl(String appLiveUrl) {
            this.appLiveUrl = appLiveUrl;
        }

        public void setAppPlaybackUrl(String appPlaybackUrl) {
            this.appPlaybackUrl = appPlaybackUrl;
        }

        public void setCurrentStatus(String currentStatus) {
            this.currentStatus = currentStatus;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStreamId(String streamId) {
            this.streamID = streamId;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUploadUrl(String uploadUrl) {
            this.uploadUrl = uploadUrl;
        }

        public void setUserID(int userID) {
            this.userID = userID;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setWebLiveUrl(String webLiveUrl) {
            this.webLiveUrl = webLiveUrl;
        }

        public void setWebPlaybackUrl(String webPlaybackUrl) {
            this.webPlaybackUrl = webPlaybackUrl;
        }
    }

    /**
     * Gson fills one of these for each element of ConfigEntity.users. userId stays 0 when its key
     * is absent.
     */
    public static class UserEntity implements Serializable {

        private String userCode;
        private int userId;
        private String userName;
        private String showName;

        public String getShowName() {
            return showName;
        }

        public String getUserCode() {
            return userCode;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setShowName(String showName) {
            this.showName = showName;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    /**
     * Keyed helper for the top-level type: org.json pulls out the value under key as text and Gson
     * parses it. Returns null on a JSONException.
     */
    public static LivingResponse objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), LivingResponse.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns an empty list rather than null on a JSONException, such as malformed outer text or a
     * missing key.
     */
    public static List<LivingResponse> arrayLivingResponseFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<LivingResponse>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }
}
