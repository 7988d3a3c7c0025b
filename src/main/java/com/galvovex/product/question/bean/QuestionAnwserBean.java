/*
 * Holds one question-and-answer record: the question and answer text, the answerer's and the
 * author's name, icon and id, the topic, a discussion-closed flag and the discussion and praise
 * counters, all read and written through plain accessors. getDisplayTime is the only accessor that
 * transforms its field, passing the raw time string to DateUtils.formatRelativeTime. The nested
 * QuestionAnwserResponse groups a main QuestionListBean, an answer total and a list of these
 * records. Several accessor names differ from the fields they use, so match them by field rather
 * than by name.
 */
package com.galvovex.product.question.bean;

import com.galvovex.product.util.DateUtils;

import java.util.List;

public class QuestionAnwserBean {
    /**
     * Being a non-static inner class, a QuestionAnwserResponse can only be constructed with an
     * enclosing QuestionAnwserBean instance.
     */
    public class QuestionAnwserResponse{
        public QuestionListBean main;
        public int countAnswer;
        public List<QuestionAnwserBean> list;
    }

    String question;
    String answer;
    String time;

    String answererIcon;

    String answerer;
    int    answererID;

    String authorIcon;
    String author;
    int    authorID;

    int    topicId;
    String topic;
    /**
     * Stored as a raw int; this class puts no meaning on its values and only copies it in and out.
     */
    int    discussClosed;
    int    fileId;
    int    countDiscuss;
    int    countPraise;
    String answerTime;



    public String getAnswer() {
        return answer;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    public String getAnswerer() {
        return answerer;
    }

    public int getAnswererID() {
        return answererID;
    }

    public String getAnswererIcon() {
        return answererIcon;
    }

    public String getAuthor() {
        return author;
    }

    public int getAuthorID() {
        return authorID;
    }

    public String getAuthorIcon() {
        return authorIcon;
    }

    public int getDiscussClosed() {
        return discussClosed;
    }

    /**
     * Reads countDiscuss, the field that setDiscussCount writes.
     */
    public int getDiscussCount() {
        return countDiscuss;
    }

    /**
     * Formats time, not answerTime, so the two time fields can show different moments; the raw
     * string stays available through getTime.
     */
    public String getDisplayTime() {
        return DateUtils.formatRelativeTime(time);
    }

    /**
     * Reads fileId; the accessor pair uses the spelling "Filed".
     */
    public int getFiledId() {
        return fileId;
    }

    /**
     * Reads countPraise, the field that setPariseCount writes.
     */
    public int getPariseCount() {
        return countPraise;
    }

    public String getQuestion() {
        return question;
    }

    public String getTime() {
        return time;
    }

    public String getTopic() {
        return topic;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }

    public void setAnswerer(String answerer) {
        this.answerer = answerer;
    }

    public void setAnswererID(int answererID) {
        this.answererID = answererID;
    }

    public void setAnswererIcon(String answererIcon) {
        this.answererIcon = answererIcon;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorID(int authorID) {
        this.authorID = authorID;
    }

    public void setAuthorIcon(String authorIcon) {
        this.authorIcon = authorIcon;
    }

    public void setDiscussClosed(int discussClosed) {
        this.discussClosed = discussClosed;
    }

    /**
     * Writes countDiscuss, which getDiscussCount returns.
     */
    public void setDiscussCount(int countDiscuss) {
        this.countDiscuss = countDiscuss;
    }

    public void setFiledId(int fileId) {
        this.fileId = fileId;
    }

    public void setPariseCount(int countPraise) {
        this.countPraise = countPraise;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }
}
