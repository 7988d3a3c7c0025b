/*
 * Holds one campaign activity as received from the server, with plain getters and setters over its
 * fields, and works out from its start and end time strings whether the activity has not started,
 * is running or is over. getStatus parses the end time in the yyyy-MM-dd HH:mm:ss pattern and
 * passes it and the start time to isExpired, which compares each against the current clock.
 * getStatusIndex runs that check on the bean's own times. Being Serializable lets a whole bean
 * travel in an Android Bundle, and JoinActivity reads one back with getSerializable.
 */
package com.galvovex.product.campaign.bean;

import com.galvovex.mobile.common.StringUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ActivityBean implements Serializable {
    String title;
    int type;
    String content;
    String attAbstract;
    String attachments;
    String startTime;
    String publishtime;
    String endTime;
    int participatorNum; //参加人数
    int theNewsID;
    String theContentUrl;
    String theShareUrl;
    String[] nameList;
    /**
     * An int flag set only through setNameListExist; nothing in this class ties its value to
     * whether nameList is null.
     */
    int nameListExist;

    String articleType;
    int entryType;
    String position;

    /**
     * Values returned by getStatus, which also returns -1 when either time is blank or the end
     * time does not parse.
     */
    public static final int ACTIVITY_STATUS_NOTSTART = 0;
    public static final int ACTIVITY_STATUS_DOING = 1;
    public static final int ACTIVITY_STATUS_OVER = 2;

    String picSmall;
    String picMiddle;
    String picBig;
    String shareUrl;

    int fileId;

    int countDiscuss;
    String discussClosed;
    int countClick;
    int countPraise;

    int count;

    /**
     * A status string stored as given, separate from the numeric status that getStatusIndex
     * derives from the times.
     */
    String activityStatus;
    int statusEntry;

    String imageUrl;

    /**
     * The end is checked before the start. Once the clock is past the end the answer is OVER,
     * whatever the start holds. Otherwise the answer is NOTSTART while the clock has not passed
     * the start, and DOING after it. A start time that does not parse makes isExpired return
     * false, so such a bean reports NOTSTART until its end passes.
     */
    public static int getStatus(String startTime, String endTime){
        if (StringUtils.isBlank(startTime) || StringUtils.isBlank(endTime))
            return -1;

        // Built on each call because SimpleDateFormat keeps parse state and is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date end = null;
        try {
            end = sdf.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(end);

        // The parsed end is formatted back into the same pattern before the check. Under the
        // formatter's default lenient parsing, an out-of-range field such as minute 61 rolls over,
        // so the text compared is the normalised instant.
        if (isExpired(sdf.format(c.getTime()))) return ACTIVITY_STATUS_OVER;
        if (!isExpired(startTime)) return ACTIVITY_STATUS_NOTSTART;
        return ACTIVITY_STATUS_DOING;
    }

    //比较当前时间是否已过给定时间
    public static boolean isExpired(String endTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Stays false when parsing fails, so unreadable text counts as not yet passed, the same
        // answer as a future time. The parse error message goes to standard output.
        boolean isExpired = false;

        Date nextDate = null;
        try {
            nextDate = sdf.parse(endTime);
            Date nowDate = new Date();
            // after() is strict, so a time equal to the current millisecond does not count as
            // passed.
            isExpired = nowDate.after(nextDate);
        } catch (ParseException e) {
            System.out.println(e.getMessage());
        }
        return isExpired;
    }


    /**
     * A non-static inner class wrapping a list of beans, so creating one with new needs an
     * enclosing ActivityBean instance.
     */
    public class ActivityResponse{
        public List<ActivityBean> list;
    }

    public String getActivityStatus() {
        return activityStatus;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getAttAbstract() {
        return attAbstract;
    }

    public String getAttachments() {
        return attachments;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getParticipatorNum() {
        return participatorNum;
    }

    public String[] getNameList() {
        return nameList;
    }

    public int getNameListExist() {
        return nameListExist;
    }

    /**
     * Recomputed from the current clock on each call, so the same bean moves from NOTSTART to
     * DOING to OVER over time without any setter being called.
     */
    public int getStatusIndex() {
        return getStatus(startTime,endTime);
    }

    public int getStatusEntry() {
        return statusEntry;
    }

    public String getArticleType() {
        return articleType;
    }

    public String getPosition() {
        return position;
    }

    public String getPicSmall() {
        return picSmall;
    }

    public String getPicMiddle() {
        return picMiddle;
    }

    public String getPicBig() {
        return picBig;
    }

    public int getCountDiscuss() {
        return countDiscuss;
    }

    public int getCountClick() {
        return countClick;
    }

    public int getCountPraise() {
        return countPraise;
    }

    public String getDiscussClosed() {
        return discussClosed;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getFileId() {
        return fileId;
    }

    public int getEntryType() {
        return entryType;
    }

    public int getTheNewsID() {
        return theNewsID;
    }

    public String getTheShareUrl() {
        return theShareUrl;
    }

    public String getTheContentUrl() {
        return theContentUrl;
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns the first entry of pics, or null when pics is null or empty; the imageUrl field is
     * not consulted.
     */
    public String getImageUrl() {
        if (pics!=null && pics.size()>0) return pics.get(0);
        return null;
    }

    public void setParticipatorNum(int participatorNum) {
        this.participatorNum = participatorNum;
    }

    public void setActivityStatus(String activityStatus) {
        this.activityStatus = activityStatus;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAttAbstract(String attAbstract) {
        this.attAbstract = attAbstract;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setNameList(String[] nameList) {
        this.nameList = nameList;
    }

    public void setNameListExist(int nameListExist) {
        this.nameListExist = nameListExist;
    }

    public void setStatusEntry(int statusEntry) {
        this.statusEntry = statusEntry;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setPicSmall(String picSmall) {
        this.picSmall = picSmall;
    }

    public void setPicMiddle(String picMiddle) {
        this.picMiddle = picMiddle;
    }

    public void setPicBig(String picBig) {
        this.picBig = picBig;
    }

    public void setCountDiscuss(int countDiscuss) {
        this.countDiscuss = countDiscuss;
    }

    public void setCountClick(int countClick) {
        this.countClick = countClick;
    }

    public void setCountPraise(int countPraise) {
        this.countPraise = countPraise;
    }

    public void setDiscussClosed(String discussClosed) {
        this.discussClosed = discussClosed;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public void setTheNewsID(int theNewsID) {
        this.theNewsID = theNewsID;
    }

    public void setTheContentUrl(String theContentUrl) {
        this.theContentUrl = theContentUrl;
    }

    public void setTheShareUrl(String theShareUrl) {
        this.theShareUrl = theShareUrl;
    }

    public void setCount(int count) {
        this.count = count;
    }

    int countLimited;
    String version;
    /**
     * Picture addresses; getImageUrl answers with the first one.
     */
    List<String> pics;

    public int getCountLimited() {
        return countLimited;
    }

    public List<String> getPics() {
        return pics;
    }

    public String getVersion() {
        return version;
    }

    public void setCountLimited(int countLimited) {
        this.countLimited = countLimited;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }
}
