/*
 * Holds a site configuration parsed from JSON with Gson. It covers top-level share links,
 * splash-screen settings and service URLs, plus a nested SiteConfig that groups app, comment, font
 * and question settings. Callers get instances from the static objectFromData and
 * arrayconfigFromData factories, which read either the whole text or the text stored under one key
 * of an outer JSON object. Gson fills fields, private or public, by matching JSON keys to field
 * names, so renaming a field changes the key it reads. ArticleEntity repeats the same factory
 * pattern for the embedded article.
 */
package com.galvovex.product.welcome.beans;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.bean.sugar.FontType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No serialVersionUID is declared, so the default one is computed from the class shape. Adding or
 * removing fields stops older serialized instances from deserializing. The annotation only
 * silences the compiler warning about this.
 */
@SuppressWarnings("serial")
public class ConfigResponse implements Serializable {

    /**
     * 评论字段
     */
    public static class Discuss implements Serializable {
        /**
         * Gson fills these public fields from same-named keys inside the discuss object. countNew
         * and countHot stay as text and are not converted to numbers anywhere here. A boolean
         * whose key is absent stays false.
         */
        public String auditType;//评论审核方式
        public boolean showAnonymous;//是否显示匿名评论
        public String defaultName;//默认马甲
        public String defaultTitle;//默认签名
        public boolean showDebase;//是否显示反对
        public String defaultIcon;//默认图标
        public String styleType;//样式
        public boolean showCount;//是否显示评论数
        public String styleColor;//风格颜色
        public boolean userLevel;//显示用户等级
        public boolean showPic;//显示评论附图
        public String defaultHint;//默认评论提示语
        public String countNew;//默认最新评论数
        public String countHot;//默认热门评论数

        public String getAuditType() {
            return auditType;
        }

        public void setAuditType(String auditType) {
            this.auditType = auditType;
        }

        public String getCountHot() {
            return countHot;
        }

        public void setCountHot(String countHot) {
            this.countHot = countHot;
        }

        public String getCountNew() {
            return countNew;
        }

        public void setCountNew(String countNew) {
            this.countNew = countNew;
        }

        public String getDefaultHint() {
            return defaultHint;
        }

        public void setDefaultHint(String defaultHint) {
            this.defaultHint = defaultHint;
        }

        public String getDefaultIcon() {
            return defaultIcon;
        }

        public void setDefaultIcon(String defaultIcon) {
            this.defaultIcon = defaultIcon;
        }

        public String getDefaultName() {
            return defaultName;
        }

        public void setDefaultName(String defaultName) {
            this.defaultName = defaultName;
        }

        public String getDefaultTitle() {
            return defaultTitle;
        }

        public void setDefaultTitle(String defaultTitle) {
            this.defaultTitle = defaultTitle;
        }

        public String getStyleColor() {
            return styleColor;
        }

        public void setStyleColor(String styleColor) {
            this.styleColor = styleColor;
        }

        public String getStyleType() {
            return styleType;
        }

        public void setStyleType(String styleType) {
            this.styleType = styleType;
        }

        public boolean isShowAnonymous() {
            return showAnonymous;
        }

        public void setShowAnonymous(boolean showAnonymous) {
            this.showAnonymous = showAnonymous;
        }

        public boolean isShowCount() {
            return showCount;
        }

        public void setShowCount(boolean showCount) {
            this.showCount = showCount;
        }

        public boolean isShowDebase() {
            return showDebase;
        }

        public void setShowDebase(boolean showDebase) {
            this.showDebase = showDebase;
        }

        public boolean isShowPic() {
            return showPic;
        }

        public void setShowPic(boolean showPic) {
            this.showPic = showPic;
        }

        public boolean isUserLevel() {
            return userLevel;
        }

        public void setUserLevel(boolean userLevel) {
            this.userLevel = userLevel;
        }
    }

    /**
     * 用户提问字段
     */
    public class Qa implements Serializable//提问
    {
        /**
         * Read as a plain list of strings. The separately declared askTo class is not used for
         * these elements.
         */
        public List<String> askTo;//提问和针对
        public String defaultIcon;//默认图标
        /**
         * Gson reads these two fields from keys spelled with the underscore, as written. The
         * camel-case accessor names below have no effect on which JSON key is matched.
         */
        public String wordcount_content;//提问内容字数
        public String wordcount_title;//提问标题字数

        public List<String> getAskTo() {
            return askTo;
        }

        public void setAskTo(List<String> askTo) {
            this.askTo = askTo;
        }

        public String getDefaultIcon() {
            return defaultIcon;
        }

        public void setDefaultIcon(String defaultIcon) {
            this.defaultIcon = defaultIcon;
        }

        public String getWordcountContent() {
            return wordcount_content;
        }

        public void setWordcountContent(String wordcount_content) {
            this.wordcount_content = wordcount_content;
        }

        public String getWordcountTitle() {
            return wordcount_title;
        }

        public void setWordcountTitle(String wordcount_title) {
            this.wordcount_title = wordcount_title;
        }


    }

    public class askTo implements Serializable//提问
    {
        public String askTo;

        public String getAskTo() {
            return askTo;
        }

        public void setAskTo(String askTo) {
            this.askTo = askTo;
        }
    }

    /**
     * 字体字段
     */
    public static class FontBean extends SugarRecord implements Serializable//字体数据
    {
        /**
         * As a SugarRecord, a FontBean maps to a Sugar ORM table whose columns are derived from
         * these field names. Renaming a field therefore changes both the stored column and the
         * JSON key Gson reads.
         */
        public String name;
        public String size;
        public int status;
        public String url;

        /**
         * Kept with no arguments so the ORM and Gson can create a FontBean reflectively before
         * setting its fields. Removing it leaves only the four-argument constructor.
         */
        public FontBean()
        {

        }

        public String getName() {
            return name;
        }

        public String getSize() {
            return size;
        }

        public int getStatus() {
            return status;
        }

        public String getUrl() {
            return url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * The parameter order is name, size, url, status, which differs from the field order.
         * Positional callers must follow this signature, not the declarations above.
         */
        public FontBean(String name, String size, String url, int status) {
            this.name = name;
            this.size = size;
            this.url = url;
            this.status = status;
        }
    }

    /**
     * 字体数据
     */
    public class FontList implements Serializable//字体数据
    {
        /**
         * The elements are FontType objects, not the FontBean declared above. Gson therefore maps
         * each font entry into FontType's own fields.
         */
        public List<FontType> list;

        public List<FontType> getList() {
            return list;
        }

        public void setList(List<FontType> list) {
            this.list = list;
        }
    }

    public static class App implements Serializable
    {
        /**
         * All four values arrive as text. Only the special article count has a numeric accessor;
         * callers parse the others themselves.
         */
        private String specialArticleCount;
        private String specialCoverHeight;
        private String specialCoverWidth;
        private String subscribeArticleCount;

        public String getSpecialArticleCount() {
            return specialArticleCount;
        }

        /**
         * Converts specialArticleCount to an int and falls back to 0. Blank text skips parsing.
         * Anything Integer.valueOf rejects is caught, its trace printed, and 0 returned: for
         * example "12a", " 12" with a leading space, or "3000000000", which is beyond int range. A
         * null value also ends at 0, either through the blank check or through the caught
         * NumberFormatException. Example: "25" yields 25.
         */
        public int getSpecialArticleCountValue() {
            if(!StringUtils.isBlank(specialArticleCount))
            {
                try {
                    return Integer.valueOf(specialArticleCount);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return 0;
        }

        public String getSpecialCoverHeight() {
            return specialCoverHeight;
        }

        public String getSpecialCoverWidth() {
            return specialCoverWidth;
        }

        public String getSubscribeArticleCount() {
            return subscribeArticleCount;
        }

        public void setSpecialArticleCount(String specialArticleCount) {
            this.specialArticleCount = specialArticleCount;
        }

        public void setSpecialCoverHeight(String specialCoverHeight) {
            this.specialCoverHeight = specialCoverHeight;
        }

        public void setSpecialCoverWidth(String specialCoverWidth) {
            this.specialCoverWidth = specialCoverWidth;
        }

        public void setSubscribeArticleCount(String subscribeArticleCount) {
            this.subscribeArticleCount = subscribeArticleCount;
        }
    }

    public static class SiteConfig implements Serializable
    {
        /**
         * Each nested object is set only when its key (app, discuss, font or qa) is present in the
         * siteConfig JSON; otherwise it stays null. Callers must null-check before a call such as
         * getDiscuss().isShowCount().
         */
        public App app;
        public Discuss discuss;
        public FontList font;
        public Qa qa;

        public App getApp() {
            return app;
        }

        public Discuss getDiscuss() {
            return discuss;
        }

        public FontList getFont() {
            return font;
        }

        public Qa getQa() {
            return qa;
        }

        public void setApp(App app) {
            this.app = app;
        }

        public void setDiscuss(Discuss discuss) {
            this.discuss = discuss;
        }

        public void setFont(FontList font) {
            this.font = font;
        }

        public void setQa(Qa qa) {
            this.qa = qa;
        }
    }

    /**
     * Filled by Gson only from a key named entertainmentUrl. No factory here sets it separately.
     */
    private String entertainmentUrl;

    /**
     * Gson fills these from same-named keys, and objectFromData(String) then overwrites them from
     * the keys "5001" and "5002". The keyed objectFromData and both list factories skip that copy.
     * Instances built by those factories only carry values from same-named keys.
     */
    public String baoliaoGroupId;//爆料用户组
    public String paikeGroupId;//拍客用户组


    public String getPaikeGroupId() {
        return paikeGroupId;
    }

    public void setPaikeGroupId(String paikeGroupId) {
        this.paikeGroupId = paikeGroupId;
    }

    public String getBaoliaoGroupId() {
        return baoliaoGroupId;
    }


    public void setBaoliaoGroupId(String baoliaoGroupId) {
        this.baoliaoGroupId = baoliaoGroupId;
    }

    public String getEntertainmentUrl() {
        return entertainmentUrl;
    }

    public void setEntertainmentUrl(String entertainmentUrl) {
        this.entertainmentUrl = entertainmentUrl;
    }

    private String activityShare;//活动分享链接地址
    private String activityUrl;//活动列表地址
    private String amucUrl;
    /**
     * Mapped from the nested article object into ArticleEntity. It stays null when that key is
     * absent.
     */
    private ArticleEntity article;
    private String articleShare;//文章分享链接
    private String canRead;//是否可读
    private String forumShare;//话题分享链接
    private String liveShare;//直播分享链接
    private String lotteryUrl;//奖券地址
    private String mallUrl;//商城地址
    /**
     * These int fields, like siteID below, stay 0 when their key is absent. A value Gson cannot
     * read as an int makes the whole parse throw.
     */
    private int pageTime;//闪屏时间
    private int pageType;//闪屏跳转模式
    private String pageUrl;//闪屏跳转地址
    private String paperPeriods;//电子报纸期数标识
    private String phoneNo;//站点手机号
    private String picName;//闪屏名称
    private String picShare;//图片分享链接
    private String picSmall;//小闪屏地址
    private String picUrlBig;//大闪屏地址
    private String picUrlMiddle;//中闪屏地址
    private String qaShare;//问答分享链接地址
    private String rootUrl;//栏目列表等接口地址
    private String shareJumpUrl;//临时分享地址路径
    private int siteID;//站点号
    private String specialShare;//专题分享链接
    private String ssoUrl;//单点接口地址
    private String subjectShare;
    private String template;//模板id
    private String version;
    private String videoShare;//视频分享链接
    private String weatherUrl;//天气接口
    /**
     * Filled from the siteConfig key and null when that key is missing. Every nested setting is
     * reached through it.
     */
    public SiteConfig siteConfig;

    public SiteConfig getSiteConfig() {
        return siteConfig;
    }

    public void setSiteConfig(SiteConfig siteConfig) {
        this.siteConfig = siteConfig;
    }

    /**
     * Parses str as a JSON array of configuration objects. The anonymous TypeToken subclass keeps
     * the full type ArrayList<ConfigResponse>, which erasure would otherwise drop, so Gson builds
     * ConfigResponse elements rather than maps. Nothing is caught here, so malformed text reaches
     * the caller as Gson's unchecked exception.
     */
    public static List<ConfigResponse> arrayconfigFromData(String str) {
        Type listType = new TypeToken<ArrayList<ConfigResponse>>() {
        }.getType();
        return new Gson().fromJson(str, listType);
    }

    /**
     * Parses str twice. The org.json parse runs first, so text that is not a JSON object throws
     * JSONException before Gson runs; the trace is printed and the method returns null. Gson then
     * fills the named fields. Keys such as "5001" match no field name, so they are read from the
     * org.json object and copied onto the object Gson returned. Example: {"siteID":3,"5001":"12"}
     * gives siteID 3, paikeGroupId "12" and baoliaoGroupId null. Gson errors are not caught here.
     */
    public static ConfigResponse objectFromData(String str) {
        try {
            JSONObject obj=new JSONObject(str);
            ConfigResponse configResponse=new Gson().fromJson(str, ConfigResponse.class);

            // has() is checked first because getString on an absent key throws JSONException. That
            // would abandon the parsed object and make the method return null.
            if (obj.has("5001")) {
                configResponse.setPaikeGroupId(obj.getString("5001"));
            }
            if (obj.has("5002")) {
                configResponse.setBaoliaoGroupId(obj.getString("5002"));
            }
            return configResponse;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public String getActivityShare() {
        return activityShare;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public String getAmucUrl() {
        return amucUrl;
    }

    public ArticleEntity getArticle() {
        return article;
    }

    public String getArticleShare() {
        return articleShare;
    }

    public String getCanRead() {
        return canRead;
    }

    public String getForumShare() {
        return forumShare;
    }

    public String getLiveShare() {
        return liveShare;
    }

    public String getLotteryUrl() {
        return lotteryUrl;
    }

    public String getMallUrl() {
        return mallUrl;
    }

    public int getPageTime() {
        return pageTime;
    }

    public int getPageType() {
        return pageType;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getPaperPeriods() {
        return paperPeriods;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getPicName() {
        return picName;
    }

    public String getPicShare() {
        return picShare;
    }

    public String getPicSmall() {
        return picSmall;
    }

    public String getPicUrlBig() {
        return picUrlBig;
    }

    public String getPicUrlMiddle() {
        return picUrlMiddle;
    }

    public String getQaShare() {
        return qaShare;
    }

    public String getRootUrl() {
        return rootUrl;
    }

    public String getShareJumpUrl() {
        return shareJumpUrl;
    }

    public int getSiteID() {
        return siteID;
    }

    public String getSpecialShare() {
        return specialShare;
    }

    public String getSsoUrl() {
        return ssoUrl;
    }

    public String getSubjectShare() {
        return subjectShare;
    }

    public String getTemplate() {
        return template;
    }

    public String getVersion() {
        return version;
    }

    public String getVideoShare() {
        return videoShare;
    }

    public String getWeatherUrl() {
        return weatherUrl;
    }

    public void setActivityShare(String activityShare) {
        this.activityShare = activityShare;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public void setAmucUrl(String amucUrl) {
        this.amucUrl = amucUrl;
    }

    public void setArticle(ArticleEntity article) {
        this.article = article;
    }

    public void setArticleShare(String articleShare) {
        this.articleShare = articleShare;
    }

    public void setCanRead(String canRead) {
        this.canRead = canRead;
    }

    public void setForumShare(String forumShare) {
        this.forumShare = forumShare;
    }

    public void setLiveShare(String liveShare) {
        this.liveShare = liveShare;
    }

    public void setLotteryUrl(String lotteryUrl) {
        this.lotteryUrl = lotteryUrl;
    }

    public void setMallUrl(String mallUrl) {
        this.mallUrl = mallUrl;
    }

    public void setPageTime(int pageTime) {
        this.pageTime = pageTime;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setPaperPeriods(String paperPeriods) {
        this.paperPeriods = paperPeriods;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public void setPicShare(String picShare) {
        this.picShare = picShare;
    }

    public void setPicSmall(String picSmall) {
        this.picSmall = picSmall;
    }

    public void setPicUrlBig(String picUrlBig) {
        this.picUrlBig = picUrlBig;
    }

    public void setPicUrlMiddle(String picUrlMiddle) {
        this.picUrlMiddle = picUrlMiddle;
    }

    public void setQaShare(String qaShare) {
        this.qaShare = qaShare;
    }

    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    public void setShareJumpUrl(String shareJumpUrl) {
        this.shareJumpUrl = shareJumpUrl;
    }

    public void setSiteID(int siteID) {
        this.siteID = siteID;
    }

    public void setSpecialShare(String specialShare) {
        this.specialShare = specialShare;
    }

    public void setSsoUrl(String ssoUrl) {
        this.ssoUrl = ssoUrl;
    }

    public void setSubjectShare(String subjectShare) {
        this.subjectShare = subjectShare;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVideoShare(String videoShare) {
        this.videoShare = videoShare;
    }

    public void setWeatherUrl(String weatherUrl) {
        this.weatherUrl = weatherUrl;
    }

    /**
     * Reads the text stored under key in the outer JSON object and lets Gson parse it as an array
     * of configurations. If the outer text is not a JSON object or the key is missing, getString
     * throws JSONException. In that case the trace is printed and a new empty list is returned, so
     * callers can iterate without a null check. Gson errors on the inner text still propagate.
     */
    public static List<ConfigResponse> arrayconfigFromData(String str,String key) {

        try {
            JSONObject js=new JSONObject(str);
            Type listType = new TypeToken<ArrayList<ConfigResponse>>() {
            }.getType();
            return new Gson().fromJson(js.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
      return new ArrayList<>();
    }

    /**
     * Like the keyed list factory, but it returns null when the outer text or key is bad. It does
     * not copy "5001" and "5002" into the group-id fields, so those keys inside the nested object
     * are ignored.
     */
    public static ConfigResponse objectFromData(String str,String key) {

        try {
            JSONObject js=new JSONObject(str);
            return new Gson().fromJson(js.getString(key), ConfigResponse.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * The article linked from the configuration. The four static factories mirror
     * ConfigResponse's: the unkeyed ones let Gson exceptions reach the caller, the keyed list one
     * returns an empty list, and the keyed object one returns null when the outer JSON or key
     * cannot be read.
     */
    public static class ArticleEntity implements Serializable {

        /**
         * The TypeToken keeps ArticleEntity as the element type so Gson does not produce maps.
         * Malformed text throws to the caller.
         */
        public static List<ArticleEntity> arrayArticleEntityFromData(String str) {
            Type listType = new TypeToken<ArrayList<ArticleEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * A missing key or a non-object outer text yields a new empty list after the trace is
         * printed.
         */
        public static List<ArticleEntity> arrayArticleEntityFromData(String str,String key) {
            try {
                JSONObject js=new JSONObject(str);
                Type listType = new TypeToken<ArrayList<ArticleEntity>>() {
                }.getType();

                return new Gson().fromJson(js.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        /**
         * Unlike ConfigResponse.objectFromData(String), no org.json parse runs first, so every
         * error comes from Gson and is not caught.
         */
        public static ArticleEntity objectFromData(String str) {

            return new Gson().fromJson(str, ArticleEntity.class);
        }

        /**
         * Returns null after printing the trace when the outer text is not a JSON object or the
         * key is absent.
         */
        public static ArticleEntity objectFromData(String str,String key) {
            try {
                JSONObject js=new JSONObject(str);
                return new Gson().fromJson(js.getString(key), ArticleEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        /**
         * These int fields stay 0 when their key is missing, so a 0 fileId or linkID can mean the
         * key was absent rather than a real value.
         */
        private int articleType;
        private String contentUrl;
        private int fileId;
        private int linkID;
        private String title;

        public int getArticleType() {
            return articleType;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public int getFileId() {
            return fileId;
        }

        public int getLinkID() {
            return linkID;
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

        public void setFileId(int fileId) {
            this.fileId = fileId;
        }

        public void setLinkID(int linkID) {
            this.linkID = linkID;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
