/*
 * Opens a full-screen popup at the bottom of a parent view that offers four report reasons and a
 * cancel button for one comment target. The constructor reads the current account, inflates and
 * shows the popup, then wires all five buttons to onClick. onClick maps a reason button to an
 * index into reasons, or dismisses the popup for cancel. submitReport sends the chosen reason on a
 * background thread, then dismisses the popup and shows a success toast without waiting for the
 * reply.
 */
package com.galvovex.product.comment.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.network.NetworkApi;
import com.galvovex.product.util.ToastUtil;

/**
 * Description: 底部举报提示选择框
 */
public class ReportPopupWindow extends PopupWindow implements View.OnClickListener{

    private ReaderApplication application;
    private Account account;
    /**
     * These values stay in place when the application has no account, and they are then sent with
     * the report.
     */
    private String userId = "0";
    private String userName = "";
    private int targetId;

    public ReportPopupWindow(Context context , View parent, int targetId) {

        application = ReaderApplication.getInstance();
        account = application.getAccount();
        if(account!=null){
            userId = account.getMember().getUserid();
            userName = account.getMember().getUsername();
        }
        this.targetId = targetId;

        View view = View.inflate(context, R.layout.jubao_popupwindow, null);

        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);

        // The popup is displayed from inside the constructor, so creating an instance shows it at
        // once.
        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);//显示在底部
        this.update();

        Button bt1 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_1);
        Button bt2 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_2);
        Button bt3 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_3);
        Button bt4 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_4);
        Button bt5 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_5);

        bt1.setOnClickListener(this);
        bt2.setOnClickListener(this);
        bt3.setOnClickListener(this);
        bt4.setOnClickListener(this);
        bt5.setOnClickListener(this);
    }

    /**
     * Field initializers run before the constructor body, so this array is ready even though it is
     * declared below. Indexes 0 to 3 match the four reason buttons.
     */
    private String  reasons[] =  { "营销诈骗" ,"淫秽色情" , "地域攻击" , "其他理由"};

    @Override
    public void onClick(View v) {

        // Button 5 cancels without sending anything; any other id falls through with no effect.
        switch (v.getId()){
            case R.id.see_select_images_popupwindow_btn_1://营销诈骗
                submitReport(0);
                break;
            case R.id.see_select_images_popupwindow_btn_2://淫秽色情
                submitReport(1);
                break;
            case R.id.see_select_images_popupwindow_btn_3://地域攻击
                submitReport(2);
                break;
            case R.id.see_select_images_popupwindow_btn_4://其他理由
                submitReport(3);
                break;
            case R.id.see_select_images_popupwindow_btn_5://取消
                dismiss();
                break;

        }
    }

    //提交评论举报
    private void submitReport(final int reasonIndex) {

        //发送到后台
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                // The request runs on the shared thread pool, off the main thread. Its result is
                // only written to the debug log.
                Log.d("AAAA" ,"AAAA====" + NetworkApi.reportComment(
                        application.serverBaseUrl,
                        userId,
                        userName,
                        targetId,
                        reasons[reasonIndex]).toString());
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

        // Dismissal and the toast happen as soon as the task is queued, before the background
        // request has run or returned.
        this.dismiss();
        ToastUtil.showShortToast(application.getApplicationContext(),"举报成功");
    }
}
