/*
 * Loads question categories and pages of question subjects for a QuestionListView, and keeps track
 * of which subjects the user follows. loadQuestionTypes fetches the category list. loadQuestions
 * fetches 20 subjects from offset start, either the user's own subjects when isTypeFiltered is set
 * or the general list. Each page reply carries subIDs, which replace the static followedIds set.
 * isFollowed reads that set, and toggleFollow updates it after a subscribe or unsubscribe call
 * succeeds. Because the set is static, all instances share it.
 */
package com.galvovex.product.follow;

import android.util.Log;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.api4.QuestionApi;
import com.galvovex.product.question.bean.QuestionListBean;
import com.galvovex.product.question.bean.QuestionTypeBean;
import com.galvovex.product.question.view.QuestionListView;
import com.galvovex.product.welcome.presenter.BasePresenter;
import com.galvovex.product.widget.FollowButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QuestionListPresenter implements BasePresenter {
    private String TAG = "QAPresenterImpl";
    QuestionListView view;
    QuestionTypeBean questionType;
    private boolean isLoadMore;
    private boolean isTypeFiltered;
    private ReaderApplication application;
    /**
     * Shared across all instances, and each constructor replaces it with an empty set. Follow
     * state is therefore blank until the new presenter's first page arrives.
     */
    private static Set<Integer> followedIds;


    public QuestionListPresenter(QuestionTypeBean questionType, QuestionListView view, ReaderApplication application, boolean isTypeFiltered) {
        this.questionType = questionType;
        this.view = view;
        this.application = application;
        this.isTypeFiltered = isTypeFiltered;
        followedIds = new HashSet<>();
    }

    public void loadQuestionTypes(){
        ApiCallback<String> callback = new ApiCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                List<QuestionTypeBean> questionTypes = null;
                try {
                    if (!StringUtils.isBlank(data)) {
                        // A TypeToken is needed because the generic list type is erased at
                        // runtime, and Gson would otherwise not know the element class.
                        Type type = new TypeToken<ArrayList<QuestionTypeBean>>() {
                        }.getType();
                        questionTypes = new Gson().fromJson(data, type);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    e.printStackTrace();
                }
                // A blank body or a parse error makes no view call at all; only a failed request
                // reaches onFailure.
                if (questionTypes != null) {
                    view.showQuestionTypes(questionTypes);
                }
            }

            @Override
            public void onFailure(String msg) {
                view.showLoading();
                view.showMessage("");
            }
        };
        QuestionApi.getInstance().getCategories(application.apiBaseUrl, ReaderApplication.siteId, callback);

    }

    /**
     * 加载下一页
     */
    public void loadNextPage( int start) {
        // The flag stays true until start or reload resets it, so every reply that arrives in the
        // meantime appends.
        isLoadMore = true;
        loadQuestions(start);
    }

    /**
     * 加载信息
     */
    public void loadQuestions( int start) {
        // The account is read at call time; without one the requests below send a userId of "0".
        Account account = application.getAccount();
        Log.i(TAG, TAG + "loadNewsListData--time");
        // start goes to the API beside a fixed count of 20, which the success check compares
        // against.
        ApiCallback<String> callback = new ApiCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) {
                // 请求成功
                List<QuestionListBean> questions = null;
                try {
                    if (!StringUtils.isBlank(data)) {
                        Type type = new TypeToken<QuestionListBean.QuestionResponse>() {
                        }.getType();
                        QuestionListBean.QuestionResponse response = new Gson().fromJson(data, type);
                        if (response != null) {
                            questions = response.list;
                            // Each page's subIDs replace the whole follow set rather than merging
                            // into it, so the latest reply wins.
                            parseFollowIds(response.subIDs);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    e.printStackTrace();
                }
                if (questions != null) {
                    int count = 0;
                    // Only a full page of 20 suggests more may follow. For example, 20 items give
                    // showLoadResult(true, 20) on the general list but (false, 20) when filtered,
                    // and 13 items give (false, 0).
                    if (questions.size() == 20) {
                        count = questions.size();
                        if (!isTypeFiltered) {
                            view.showLoadResult(true, count);

                        } else {
                            view.showLoadResult(false, count);
                        }
                    } else {
                        view.showLoadResult(false, 0);
                    }
                    Log.i(TAG, TAG + "-loadNewsListData-thisLastdocID:" + count);
                    Log.i(TAG, TAG + "-loadNewsListData-isLoadMore:" + isLoadMore);

                    if (isLoadMore) {
                        view.appendQuestions(questions);
                    } else {
                        view.showQuestions(questions);
                        view.showLoading();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // 请求失败 或者 网络出问题
                view.showLoading();
                view.showMessage("");
            }
        };
        String userId = "0";
        if (account != null) {
            userId = account.getMember().getUserid();
        }
        // Only the filtered request also sends the device id.
        if (isTypeFiltered) {
            QuestionApi.getInstance().getMySubjects(application.apiBaseUrl, ReaderApplication.siteId,  start,  20,   callback,questionType,userId, application.deviceId);
        }else {
            QuestionApi.getInstance().getSubjectList(application.apiBaseUrl, ReaderApplication.siteId,  start,  20,   callback,questionType,userId);
        }
    }

    @Override
    public void start() {
        view.hideLoading();
        isLoadMore=false; //重新刷新第一页数据
        loadQuestions(0);
    }

    public void reload(){
        isLoadMore = false;
        loadQuestions(0);
    }

    /**
     * The int argument is autoboxed for the set lookup.
     */
    public static boolean isFollowed(int newsId) {
        if (followedIds == null) return false;
        if (followedIds.contains(newsId))
            return true;
        else
            return false;
    }

    public void toggleFollow(final QuestionListBean question, Account account, final FollowButton followButton) {
        // The state is captured before onStart switches the button to 1. It decides which branch
        // applies on reply and is restored whenever the call does not return "true".
        final int state = followButton.getState();
        ApiCallback<String> callback = new ApiCallback<String>() {
            @Override
            public void onStart() {
                // 1: 收藏/取消收藏中
                followButton.setState(1);
            }

            @Override
            public void onSuccess(String data) {
                // 0: 未关注, 2: 已关注
                if (state == 0) {
                    if (data.equals("true")) {
                        updateFollowCache(question, true);
                        followButton.setState(2);
                    } else {
                        followButton.setState(state);
                    }
                } else {
                    if (data.equals("true")) {
                        updateFollowCache(question, false);
                        followButton.setState(0);
                    } else {
                        followButton.setState(state);

                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                followButton.setState(state);
            }
        };
        HashMap params = new HashMap();
        params.put("siteID", ReaderApplication.siteId + "");
        params.put("id", question.getFileId() + "");
        params.put("type", 3+"");
        params.put("longitude", "0");
        params.put("latitude", "0");
        params.put("location", "");
        // Unlike loadQuestions, this method dereferences the account directly, so the caller must
        // pass a non-null account.
        params.put("userID", account.getMember().getUserid());
        params.put("userName", account.getMember().getNickname());
        params.put("device", application.deviceId);
        // A button in state 1, with a request still pending, sends nothing, so repeated taps
        // during a request are ignored.
        if (followButton.getState() == 2) {
            QuestionApi.getInstance().cancelTopicSubscription(application.apiBaseUrl, params, callback);
        } else if (followButton.getState() == 0) {
            QuestionApi.getInstance().subscribeTopic(application.apiBaseUrl, params, callback);
        }
    }

    public static void updateFollowCache(QuestionListBean question, boolean isFollowed) {
        // The set is created lazily, so the static methods also work before any presenter has been
        // constructed.
        if (followedIds == null) followedIds = new HashSet<>();
        if (isFollowed)
            followedIds.add(new Integer(question.getFileId()));
        else
            followedIds.remove(new Integer(question.getFileId()));
    }

    public static void parseFollowIds(String ids) {
        if (followedIds == null) followedIds = new HashSet<>();
        // The set is cleared before the blank check, so a blank or null string leaves nobody
        // followed.
        followedIds.clear();
        if (StringUtils.isBlank(ids)) return;
        try {
            // "12,34" yields {12, 34}. A bad token such as "12,x" throws partway through, which
            // keeps 12 and drops every later id.
            String[] idArray = ids.split(",");
            for (String idStr : idArray) {
                followedIds.add(Integer.valueOf(idStr));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFollowButton(FollowButton followButton) {

    }
}
