package com.galvovex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

/**
 * Q&A: the categories (getCats), the topics (subjectList, subjectListWithCat, mySubject), a
 * topic's questions and answers (questionListHot, questionList) and asking (ask). Seed tables:
 * cats {catID, catName, siteID}; subjects, the topics {fileId, siteID, catID, title, content,
 * pubtime, answerer, questionClosed, attachments ...}; questions {fileId, subjectID, question,
 * author, time, answer once answered, answerer, answerTime, countPraise}. Follows are the
 * subscriptions of type 3 (SubscribeApi); praise is the events table's type 8.
 */
final class QuestionApi {
    private QuestionApi() {
    }

    static void register(NewsServer server) {
        server.route("getCats", r -> server.store().select("cats", c -> Store.num(c, "siteID", -1) == r.number("siteID", -1)));
        server.route("subjectList", r -> subjects(server.store(), r, s -> true));
        server.route("subjectListWithCat", r -> subjects(server.store(), r, s -> Store.num(s, "catID", -1) == r.number("catID", -2)));
        server.route("mySubject", r -> subjects(server.store(), r, s -> followers(server.store(), s).contains(SubscribeApi.subscriber(r))));
        server.route("questionListHot", r -> questions(server.store(), r, true));
        server.route("questionList", r -> questions(server.store(), r, false));
        server.route("ask", r -> ask(server.store(), r));
    }

    /** Who follows the topic (subscribers of type 3 to its id). */
    private static List<String> followers(Store store, JsonObject subject) {
        List<String> who = new ArrayList<>();
        for (JsonObject s : store.select("subscriptions", s -> Store.num(s, "type", -1) == 3
                && Store.num(s, "id", -1) == Store.num(subject, "fileId", -2))) {
            who.add(Store.str(s, "subscriber"));
        }
        return who;
    }

    /**
     * The site's topics that match, newest first, count of them from start: {list, subIDs}; a
     * topic carries its fans and questions counted, subIDs are the ids the asker follows.
     */
    private static Object subjects(Store store, NewsServer.Request request, Predicate<JsonObject> filter) {
        List<JsonObject> subjects = store.select("subjects", s -> Store.num(s, "siteID", -1) == request.number("siteID", -1) && filter.test(s));
        subjects.sort(Comparator.comparing((JsonObject s) -> Store.str(s, "pubtime")).reversed());
        int start = (int) Math.min(Math.max(0, request.number("start", 0)), subjects.size());
        int end = (int) Math.min(start + Math.max(0, request.number("count", 20)), subjects.size());
        String asker = SubscribeApi.subscriber(request);
        List<String> followed = new ArrayList<>();
        for (JsonObject subject : store.table("subjects")) {
            if (asker != null && followers(store, subject).contains(asker)) {
                followed.add(Store.str(subject, "fileId"));
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject subject : subjects.subList(start, end)) {
            list.add(row(store, subject));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("subIDs", String.join(",", followed));
        return answer;
    }

    /** A topic as its rows show it: with its category's name, and its fans and questions counted. */
    static JsonObject row(Store store, JsonObject subject) {
        JsonObject row = subject.deepCopy();
        JsonObject cat = store.find("cats", "catID", Store.num(subject, "catID", -1));
        row.addProperty("group", cat == null ? "" : Store.str(cat, "catName"));
        row.addProperty("countFan", followers(store, subject).size());
        row.addProperty("countQuestion", store.select("questions", q -> Store.num(q, "subjectID", -1) == Store.num(subject, "fileId", -2)).size());
        return row;
    }

    /**
     * questionListHot / questionList ?siteID=&subjectID=&start=&count= : {main, countAnswer, list}.
     * Hot: the answered questions, most praised first; new: all of them, newest first. start is
     * the last question the app has (0 for the first page). Praise counts add the praise events.
     */
    private static Object questions(Store store, NewsServer.Request request, boolean hot) {
        long subjectId = request.number("subjectID", -1);
        JsonObject subject = store.find("subjects", "fileId", subjectId);
        if (subject == null) {
            return NewsServer.error(404, "unknown subject " + subjectId);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject question : store.select("questions", q -> Store.num(q, "subjectID", -1) == subjectId && (!hot || q.has("answer")))) {
            JsonObject row = question.deepCopy();
            long praised = store.select("events", e -> "8".equals(Store.str(e, "type")) && "1".equals(Store.str(e, "eventType"))
                    && Store.str(question, "fileId").equals(Store.str(e, "id"))).size();
            row.addProperty("countPraise", Store.num(question, "countPraise", 0) + praised);
            row.addProperty("topicId", subjectId);
            row.addProperty("topic", Store.str(subject, "title"));
            rows.add(row);
        }
        rows.sort(hot ? Comparator.comparingLong((JsonObject q) -> -Store.num(q, "countPraise", 0))
                : Comparator.comparing((JsonObject q) -> Store.str(q, "time")).reversed());
        int start = 0;
        for (int i = 0; i < rows.size(); i++) {
            start = Store.num(rows.get(i), "fileId", 0) == request.number("start", 0) ? i + 1 : start;
        }
        JsonArray list = new JsonArray();
        rows.subList(start, (int) Math.min(rows.size(), start + Math.max(0, request.number("count", 20)))).forEach(list::add);
        JsonObject answer = new JsonObject();
        answer.add("main", subject);
        answer.addProperty("countAnswer", store.select("questions", q -> Store.num(q, "subjectID", -1) == subjectId && q.has("answer")).size());
        answer.add("list", list);
        return answer;
    }

    /**
     * ask (form siteID, userID, userName, pic, question, subjectID, topic, device): a logged-in
     * member's question to an open topic. true, or false for an unknown member or topic, a closed
     * topic or an empty question.
     */
    private static Object ask(Store store, NewsServer.Request request) {
        JsonObject subject = store.find("subjects", "fileId", request.number("subjectID", -1));
        JsonObject member = store.find("accounts", "uid", request.param("userID", "-"));
        String text = request.param("question", "").trim();
        if (subject == null || member == null || Store.flag(subject, "questionClosed") || text.isEmpty()) {
            return false;
        }
        JsonObject question = new JsonObject();
        question.addProperty("fileId", 1 + store.table("questions").stream().mapToLong(q -> Store.num(q, "fileId", 0)).max().orElse(0));
        question.addProperty("subjectID", Store.num(subject, "fileId", 0));
        question.addProperty("question", text);
        question.addProperty("userID", Store.str(member, "uid"));
        question.addProperty("authorID", Store.num(member, "uid", 0));
        question.addProperty("author", Store.str(member, "nickname"));
        question.addProperty("authorIcon", request.param("pic", ""));
        question.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        store.table("questions").add(question);
        return true;
    }
}
