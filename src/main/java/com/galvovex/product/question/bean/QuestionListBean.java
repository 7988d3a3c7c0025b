/*
 * Serializable entry for a question list, with a title, content, publish time, group, answerer
 * details, counters, closed flags and image attachments. Several getters convert what they return:
 * counters come back as decimal strings, the int flags come back as booleans, and getFirstImageUrl
 * picks one URL out of the attachment list. The nested QuestionResponse pairs a subIDs string with
 * a list of these entries.
 */
package com.galvovex.product.question.bean;

import java.io.Serializable;
import java.util.List;

public class QuestionListBean implements Serializable{

    /**
     * Inner non-static and not Serializable, unlike the outer class, so it can only be built with
     * an enclosing instance.
     */
    public class QuestionResponse{
        public String subIDs;
        public List<QuestionListBean> list;
    }

    long version;
    int  fileId;
    String title;
    String content;
    String group;
    String pubtime;
    String sourceType;

    String answererPicUrl;
    String answerer;
    /**
     * The only public field here, so it can be assigned directly as well as through
     * setAnswererIcon.
     */
    public String answererIcon;

    int countAnswer;
    long countFan;
    int countQuestion;
    int discussClosed;
    int questionClosed;

    /**
     * Each attachment has a type code and a URL; getFirstImageUrl treats type "1" as an image.
     */
    List<Attachments> attachments;

    /**
     * Marked Serializable so the attachments list can travel with the outer object; as an inner
     * class it also refers to its outer QuestionListBean, which is Serializable too.
     */
    class Attachments implements Serializable{
        String type;
        String url;
    }

    public String getAnswerer() {
        return answerer;
    }

    public String getAnswererIcon() {
        return answererIcon;
    }

    public String getAnswererPicUrl() {
        return answererPicUrl;
    }

    public List<Attachments> getAttachments() {
        return attachments;
    }

    /**
     * Returns the fan counter as a decimal string, e.g. countFan 1200 gives "1200".
     */
    public String getAttentions() {
        return countFan+"";
    }

    public String getContent() {
        return content;
    }

    public int getFileId() {
        return fileId;
    }

    /**
     * Scans in list order and returns the URL of the first attachment whose type equals "1";
     * returns "" when the list is null, empty or has no match. A null type never matches because
     * the comparison is made on the literal.
     */
    public String getFirstImageUrl(){
        if(attachments!=null && attachments.size()>0)
            for(Attachments attachments:attachments)
                if("1".equals(attachments.type))
                    return attachments.url;
        return "";
    }

    public String getGroup() {
        return group;
    }

    public String getPubtime() {
        return pubtime;
    }

    public String getQuestionCounts() {
        return countQuestion+"";

    }

    public String getSourceType() {
        return sourceType;
    }

    public String getTitle() {
        return title;
    }

    public long getVersion() {
        return version;
    }

    /**
     * Only the exact value 1 counts as closed, whereas isQuestionClosed accepts any positive
     * value: discussClosed 2 gives false, questionClosed 2 gives true.
     */
    public boolean isDiscussClose() {
        return discussClosed == 1;
    }

    public boolean isQuestionClosed() {
        return questionClosed>0;
    }

    public void setAnswerer(String answerer) {
        this.answerer = answerer;
    }

    public void setAnswererIcon(String answererIcon) {
        this.answererIcon = answererIcon;
    }

    public void setAnswererPicUrl(String answererPicUrl) {
        this.answererPicUrl = answererPicUrl;
    }

    public void setAttachments(List<Attachments> attachments) {
        this.attachments = attachments;
    }

    /**
     * Widens the int into the long countFan that getAttentions reads back as a string.
     */
    public void setAttentions(int attentions) {
        this.countFan = attentions;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }

    /**
     * Writes countQuestion, which getQuestionCounts returns as a string.
     */
    public void setQuestionCounts(int countQuestion) {
        this.countQuestion = countQuestion;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion(long version) {
        this.version = version;
    }

}
