/*
 * Hosts an e-paper screen that swaps a page-image view and a list view of the same issue into one
 * container, and lets the user pick a page from a wheel dialog or an issue date from a date
 * dialog. loadData asks the presenter for the issue list, and the presenter answers through
 * showList and setLoading. A confirmed date is checked through the repository, and its callback
 * posts to a Handler, which builds a "paperId:yyyyMMdd" key in onDateSelected and reloads.
 * bindLayoutResponse fills the shared page names and the date strings that both dialogs read
 * later. A date picked in the history activity comes back through onActivityResult under result
 * code 2001.
 */
package com.galvovex.product.digital.epaper.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.EpaperBaseFragment;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.digital.callback.EPaperRepository;
import com.galvovex.product.digital.epaper.presenter.EPaperListPresenter;
import com.galvovex.product.digital.epaper.presenter.EPaperListPresenterImpl;
import com.galvovex.product.digital.epaper.view.EPaperListView;
import com.galvovex.product.digital.epaper.bean.EPaperLayoutResponse;
import com.galvovex.product.digital.epaperhistory.ui.HistoryEpaperActivity;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.DateUtils;
import com.galvovex.product.util.FragmentFactory;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.view.WheelView;
import com.galvovex.product.widget.TypefaceTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Receives clicks for the tabs, toolbar buttons and the two selector buttons, and date and time
 * change events from the pickers in the date dialog.
 */
public class EpaperFragment extends EpaperBaseFragment implements EPaperListView,
        View.OnClickListener, DatePicker.OnDateChangedListener,
        TimePicker.OnTimeChangedListener {

    /**
     * Static, so every instance shares one value; it becomes the first half of the selection key
     * and is the paper id sent with each layout request.
     */
    public static String paperId;
    private String logTag = "EpaperFragment";
    private ReaderApplication app;
    private PaperLayoutFragment layoutFragment;
    private PaperListFragment listFragment;
    private MaterialProgressBar progressBar;
    private TextView layoutTabText;
    private TextView listTabText;
    private LinearLayout layoutTab;
    private LinearLayout listTab;
    private RelativeLayout backButton;
    private ImageView historyButton;
    private ImageView payButton;
    /**
     * Holds the latest response passed to bindLayoutResponse.
     */
    private EPaperLayoutResponse layoutResponse;
    private EPaperListPresenter presenter;
    /**
     * Holds the page index picked on the wheel until the page dialog is confirmed; confirming
     * resets it to 0.
     */
    private int checkedIndex = 0;
    /**
     * Holds the wheel item picked with checkedIndex; it is reset to the first page's label after a
     * confirmed pick, so a dialog confirmed without scrolling applies page 0.
     */
    private String selectedPageName = "版面 01版";
    /**
     * Static and shared by instances; bindLayoutResponse clears and refills it with one label per
     * layout, and the page dialog uses it as the wheel items.
     */
    private static ArrayList<String> pageNames = new ArrayList<>();
    private LinearLayout leftRadioButton;
    private LinearLayout rightRadioButton;
    private TextView pageNumText;
    private TextView dateText;
    public static int currentPage = 0;
    /**
     * Key for the current issue, "paperId:yyyyMMdd" when built by onDateSelected or the
     * "selectData" extra when returned from history; it is handed to loadData and to each child
     * fragment as selectedKey.
     */
    private String currentSelection;
    /**
     * Date in "年/月/日" form, written by bindLayoutResponse or defaulted by initDatePicker, and
     * parsed back by parseCalendar to place the date picker.
     */
    private String initDateTime;
    /**
     * Passed to the wheel as its offset; onSelected subtracts it, so a reported index of 2 becomes
     * page index 0 and 5 becomes page index 3.
     */
    private int wheelOffset = 2;
    /**
     * Zero-based index of the page in view, shared with the list fragment so both views stay on
     * the same page.
     */
    private int pageListIndex = 0;
    private int dateCheckId = 0;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private String selectedDate;
    private AlertDialog dateDialog;
    /**
     * These two flags stop a second tap from stacking another dialog of the same kind while one is
     * open.
     */
    private boolean isPageDialogShowing = false;
    private boolean isDateDialogShowing = false;

    public EpaperFragment() {
    }
    /**
     * Called by both buttons of the date dialog; it clears the page flag as well.
     */
    public void resetDialogFlags() {
        isPageDialogShowing = false;
        isDateDialogShowing = false;
    }

    /**
     * Set from the "isActivity" argument in onCreate; onCreateView shows the back button only when
     * it is true.
     */
    boolean fromActivity = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2001 with data is handled; the "selectData" extra becomes the selection
        // key and is reloaded, and the layout tab is highlighted.
        if (resultCode == 2001 && data != null) {
            currentSelection = data.getStringExtra("selectData");
            Log.i(logTag, "onActivityResult: curLayoutIdAndDate:" + currentSelection);
            loadData( currentSelection);
            layoutTabText.setTextColor(getResources().getColor(R.color.base_bg_red_new));
            listTabText.setTextColor(getResources().getColor(R.color.base_bg_gray_new));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        // Routes each click by view id; the two tabs and the three toolbar buttons delegate, and
        // the selector buttons open their dialogs here.
        switch (v.getId()) {
            case R.id.l2:
                onLayoutTabClicked(v);
                break;
            case R.id.l3:
                onListTabClicked(v);
                break;
            case R.id.back_bt:
                getActivity().finish();
                break;
            case R.id.btn_refresh:
                // A refresh reloads with an empty date string rather than the current selection.
                loadData("");
                break;
            case R.id.main_history_btn:
                openHistory(v);
                break;
            case R.id.main_pay_btn:
                openPurchasePage(getContext());
                break;
            case R.id.digital_radiobtn_left:
                // The page names are filled only by bindLayoutResponse, so before a response has
                // been bound there is nothing to choose from.
                if (pageNames == null || pageNames.size() <= 0) {
                    ToastUtil.showShortToast(getContext(), "没有数据");
                    return;
                }
                if (!isPageDialogShowing) {
                    isPageDialogShowing = true;
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    View wheelView = inflater.inflate(R.layout.wheel_view, null);
                    WheelView wv = (WheelView) wheelView
                            .findViewById(R.id.wheel_view_wv);
                    wv.setOffset(wheelOffset);
                    wv.setItems(pageNames);
                    // The wheel starts on the first label, which matches the reset values of
                    // checkedIndex and selectedPageName.
                    wv.setSeletion(0);
                    wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                        @Override
                        public void onSelected(int selectedIndex, String item) {
                            Log.d(logTag, "[Dialog]selectedIndex: "
                                    + selectedIndex + ", item: " + item);
                            // Both values are only staged here and take effect when the positive
                            // button is pressed.
                            checkedIndex = selectedIndex - wheelOffset;
                            selectedPageName = item;
                        }
                    });
                    // The dialog cannot be cancelled, so the flag is cleared only through its two
                    // buttons.
                    new AlertDialog.Builder(getContext())
                            .setTitle("请选择版面").setView(wheelView).setCancelable(false)
                            .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Log.i(logTag, "onClick: checkedId:" + checkedIndex);

                                    pageListIndex = checkedIndex;
                                    dialog.dismiss();
                                    // Only a non-negative index is applied, and the staged values
                                    // and the flag are reset only inside this branch.
                                    if (checkedIndex >= 0) {
                                        layoutFragment.setCurrentPage(checkedIndex);
                                        if (listFragment!=null) listFragment.setCurrentIndex(checkedIndex);
                                        // Cuts the first two characters and the trailing "版" from
                                        // the label, so "版面 05版" yields " 05" with its leading
                                        // space.
                                        pageNumText.setText(selectedPageName.substring(2, selectedPageName.length()-1));
                                        checkedIndex = 0;
                                        selectedPageName = "版面 01版";
                                        isPageDialogShowing = false;
                                    }
                                }
                            })
                            .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    isPageDialogShowing = false;
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
                break;
            case R.id.digital_radiobtn_right:
                // Opens at most one date dialog; the flag is cleared by resetDialogFlags from
                // either dialog button.
                if (!isDateDialogShowing) {
                    isDateDialogShowing = true;
                    showDatePicker();
                }
                break;
            default:
                break;

        }
    }


    /**
     * Reads the arguments here so fromActivity is known before onCreateView decides on the back
     * button.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取Bundle参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromActivity = bundle.getBoolean("isActivity", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binds the views and listeners, shows today's date, then starts the first load.
        app = ReaderApplication.getInstance();
        rootView = inflater.inflate(R.layout.fragment_epaper, container, false);
        progressBar = rootView.findViewById(R.id.digital_progress);

        RelativeLayout leftLayout = (RelativeLayout) rootView.findViewById(R.id.home_slideleft);

        layoutTab = (LinearLayout) rootView.findViewById(R.id.l2);
        layoutTab.setOnClickListener(this);

        listTab = (LinearLayout) rootView.findViewById(R.id.l3);
        listTab.setOnClickListener(this);

        backButton = rootView.findViewById(R.id.back_bt);
        // The back button finishes the host activity, so it is shown only when the fragment was
        // opened as an activity.
        if (fromActivity) {
            // 是 Activity
            backButton.setVisibility(View.VISIBLE);
        } else {
            // 不是 Activity （Fragment）
            backButton.setVisibility(View.GONE);

        }
        backButton.setOnClickListener(this);

        historyButton = rootView.findViewById(R.id.main_history_btn);
        historyButton.setOnClickListener(this);

        payButton = rootView.findViewById(R.id.main_pay_btn);
        payButton.setOnClickListener(this);

        layoutTabText = (TypefaceTextView) rootView.findViewById(R.id.tv2);
        listTabText = (TypefaceTextView) rootView.findViewById(R.id.tv3);

        leftRadioButton = rootView.findViewById(R.id.digital_radiobtn_left);
        rightRadioButton = rootView.findViewById(R.id.digital_radiobtn_right);
        pageNumText = rootView.findViewById(R.id.digital_left_num);//版面
        dateText = rootView.findViewById(R.id.digital_right_date);
        // Today's date in yyyy-MM-dd is shown until bindLayoutResponse replaces it with the issue
        // date.
        long currentTimeMillis = System.currentTimeMillis();
        String currentDate = DateUtils.formatTimestamp(currentTimeMillis,"yyyy-MM-dd");
        dateText.setText(currentDate);
        leftRadioButton.setOnClickListener(this);
        rightRadioButton.setOnClickListener(this);

        TypefaceTextView mainDate = (TypefaceTextView) rootView.findViewById(R.id.main_date);

        // Runs after the tab text views are bound, because loadData colours them.
        loadData("");

        return rootView;
    }


    /**
     * Ignores its parameters and reads the date from the datePicker field, so onTimeChanged and
     * showDatePicker can call it with nulls; datePicker and dateDialog must already be set.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
        // 获得日历实例
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(),
                datePicker.getDayOfMonth()
        );

        // Produces a four-digit year with two-digit month and day, so month 3 and day 7 appear as
        // "03月07日"; the text is both the dialog title and the value the positive button sends.
        selectedDate = new SimpleDateFormat("yyyy年MM月dd日").format(calendar
                .getTime());
        dateDialog.setTitle(selectedDate);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter so its callbacks no longer reach this view once the fragment is
        // destroyed.
        if (presenter!=null){
            presenter.detach();
        }
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // A time change only refreshes the title from the date picker.
        onDateChanged(null, 0, 0, 0);
    }

    // 显示日期和时间
    public void showDatePicker() {
        LinearLayout linearLayout = (LinearLayout) getActivity().getLayoutInflater()
                .inflate(R.layout.common_datetime, null);
        datePicker = (DatePicker) linearLayout.findViewById(R.id.datepicker);
        timePicker = (TimePicker) linearLayout.findViewById(R.id.timepicker);
        initDatePicker(datePicker, timePicker);
        dateDialog = new AlertDialog.Builder(getActivity(),
                AlertDialog.THEME_HOLO_LIGHT).setTitle(initDateTime)
                .setCancelable(false)
                .setView(linearLayout).setPositiveButton("설정", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Turns "yyyy年MM月dd日" into "yyyy-MM-dd" by swapping the two markers for
                        // hyphens and dropping the day marker.
                        String datestr = selectedDate;
                        datestr = datestr.replace("年", "-");
                        datestr = datestr.replace("月", "-");
                        datestr = datestr.replace("日", "");
                        // The answer arrives through the repository callback and then
                        // messageHandler, not here.
                        requestEpaperLayout(paperId, datestr);
                        resetDialogFlags();
                    }
                }).setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling puts initDateTime back into the date text in hyphen form; the
                        // default built by initDatePicker has an unpadded month and a trailing
                        // space, so month 3 shows as "-3-".
                        String tempInitDataTime = initDateTime;
                        Log.i(logTag, "onClick: tempInitDataTime:" + tempInitDataTime);
                        String datestr = tempInitDataTime.replaceAll("年", "-");
                        datestr = datestr.replaceAll("月", "-");
                        datestr = datestr.replaceAll("日", "");
                        dateText.setText(datestr);
                        resetDialogFlags();
                    }
                }).show();


        // Runs after dateDialog is assigned, since onDateChanged sets its title; it also seeds
        // selectedDate so confirming without moving the picker still sends a date.
        onDateChanged(null, 0, 0, 0);
    }

    /**
     * Strips hyphens because the repository is called with yyyyMMdd; the hyphenated date is kept
     * for the success message, and the response body is not read here.
     */
    private void requestEpaperLayout(String paperId, String date) {
        String datestr = date.replaceAll("-", "");
        EPaperRepository.getInstance().loadEPaperLayouts(paperId, datestr, new ApiCallback<EPaperLayoutResponse>() {


            @Override
            public void onStart() {

            }


            @Override
            public void onSuccess(EPaperLayoutResponse body) {
                // Posting through the Handler moves the UI work onto the looper of the thread that
                // created the fragment.
                Message message = messageHandler.obtainMessage();
                message.what = 1;
                message.obj = date;
                messageHandler.sendMessage(message);
            }

            @Override
            public void onFailure(EPaperLayoutResponse errorResult) {
                // Both branches post the same failure code 2, whatever the error body is.
                if (errorResult != null) {
                    messageHandler.sendEmptyMessage(2);
                } else {
                    messageHandler.sendEmptyMessage(2);
                }
            }

        });
    }
    /**
     * A message with what 1 carries the selected date and opens that issue. A message with what 2
     * reports a failed lookup. Messages that arrive after the fragment has left its activity are
     * dropped.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    String date = (String) msg.obj;
                    // The key uses yyyyMMdd, while the date text keeps the hyphenated form.
                    String datestr = date.replaceAll("-", "");
                    dateText.setText(date);
                    onDateSelected(datestr);
                    break;
                case 0:
                    ToastUtil.showShortToast(getContext(),"网络异常，请重新选择");
                    break;
                case 2:
                    ToastUtil.showShortToast(app,"期次不存在");
                    break;
            }
        }
    };

    /**
     * Takes a yyyyMMdd date, rebuilds the selection key, resets the page label to "01", reloads
     * the list and then refreshes or replaces the layout view.
     */
    private void onDateSelected(String date){
        Log.i(logTag, "选择日期dealOnclicked: "+date);
        Intent intent = new Intent();
        // With the date "yyyyMMdd" this gives "paperId:yyyyMMdd", the same key shape the child
        // fragments receive as selectedKey.
        currentSelection = paperId + ":" + date;
        pageNumText.setText("01");
        loadData( currentSelection);
        layoutTabText.setTextColor(getResources().getColor(R.color.base_bg_red_new));
        listTabText.setTextColor(getResources().getColor(R.color.base_bg_gray_new));
        PaperListFragment listFragment = this.listFragment;
        // If the list fragment has been resumed and a layout fragment exists, that layout fragment
        // is refreshed in place. Otherwise a fresh layout fragment with the new key replaces the
        // container.
        if (listFragment != null && listFragment.resumed && this.layoutFragment != null) {
            this.layoutFragment.onResume();
        } else {
            this.layoutFragment = new PaperLayoutFragment();
            this.layoutFragment.setEpaperFragment(this);
            this.layoutFragment.selectedKey = currentSelection;
            // The replacement is added to the back stack, so back navigation returns to the
            // previous child view.
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .addToBackStack(null)
                    .replace(R.id.ll_container, this.layoutFragment)
                    .commit();
        }
    }

    // 初始化DatePicker
    public void initDatePicker(DatePicker datePicker, TimePicker timePicker) {
        // With no stored date it builds one from today with a month that is not zero-padded and a
        // trailing space; otherwise it parses the stored text, and the picker is then placed on
        // that date with this fragment as its listener.
        Calendar calendar = Calendar.getInstance();
        // 若未初始化初始时间，则设置为当前时间
        if (initDateTime == null || "".equals(initDateTime)) {
            initDateTime = calendar.get(Calendar.YEAR)
                    + "年"
                    + (calendar.get(Calendar.MONTH) + 1)
                    + "月"
                    + calendar.get(Calendar.DAY_OF_MONTH)
                    + "日 "
            ;
        } else {
            // 否则，把初始时间传递的实参转成Calendar实例
            calendar = parseCalendar(initDateTime);
        }
        /**
         * 初始化DatePicker
         */
        // 初始化日期监听事件
        datePicker.init(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), this);

    }

    /**
     * 把传递的初始时间参数转成Calendar实例
     */
    private Calendar parseCalendar(String strTime) {
        // Traced on "Y年M月D日 ": cutting before "日" leaves "Y年M月D", the year is the text before "年",
        // the rest "M月D" splits at "月" into month and day, and trim drops stray spaces.
        Calendar calendar = Calendar.getInstance();

        strTime = substringAt(strTime, "日", "index", "front");
        String dayStr = substringAt(strTime, "日", "index", "back");
        String yearStr = substringAt(strTime, "年", "index", "front");

        strTime = substringAt(strTime, "年", "index", "back");
        String monStr = substringAt(strTime, "月", "index", "front");
        dayStr = substringAt(strTime, "月", "index", "back");

        // Month is lowered by one for Calendar's zero-based months; a part that is not a number
        // makes Integer.valueOf throw NumberFormatException.
        calendar.set(Integer.valueOf(yearStr.trim()),
                Integer.valueOf(monStr.trim()) - 1,
                Integer.valueOf(dayStr.trim()));
        return calendar;
    }

    /**
     * Shows the list view and highlights its tab.
     */
    public void onListTabClicked(View view) {
        switchFragment(false);
        layoutTabText.setTextColor(getResources().getColor(R.color.base_bg_gray_new));
        listTabText.setTextColor(getResources().getColor(R.color.base_bg_red_new));
    }

    /**
     * Takes a one-based page number: 3 shows "03" and sets pageListIndex to 2, while 12 shows
     * "12"; layoutFragment must already exist, since it is called without a null check.
     */
    public void updatePageNumber(int currentIndex) {
        String numString = "";
        if (pageNumText != null) {
            if (currentIndex < 10) {
                numString = "0" + currentIndex;
            } else {
                numString = currentIndex + "";
            }
            pageNumText.setText(numString);
        }
        pageListIndex = currentIndex - 1;
        Log.i(logTag, "ReflushDigitalNum: listIndex:" + pageListIndex);
        //响应事件
        layoutFragment.setTargetIndex(pageListIndex);
        if (listFragment!=null)listFragment.setCurrentIndex(pageListIndex);
    }

    /**
     * Only stores the id and logs it.
     */
    public void setDateCheckId(int id) {
        dateCheckId = id;
        Log.i(logTag, "setDateCheckId: dateCheckId:" + dateCheckId);
    }

    /**
     * 切换视图fragment
     */
    public void switchFragment(boolean isLayoutType) {
        // The presenter is created here as well as in loadData, so either may run first.
        if (presenter == null) {
            presenter = new EPaperListPresenterImpl();
            presenter.setView(this);
        }

        if (isLayoutType) {
            if (layoutFragment == null) {
                layoutFragment = new PaperLayoutFragment();
            }
            // The fragment instances are reused, and each gets the current selection key just
            // before it is swapped in.
            layoutFragment.setEpaperFragment(this);
            layoutFragment.selectedKey = currentSelection;
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .addToBackStack(null)
                    .replace(R.id.ll_container, layoutFragment)
                    .commit();
        } else {

            if (listFragment == null) {
                listFragment = new PaperListFragment();
                // The list fragment takes pageListIndex only when it is first created; later page
                // changes reach it through setCurrentIndex.
                listFragment.setCurrentIndex(pageListIndex);
            }
            listFragment.selectedKey = currentSelection;
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .addToBackStack(null)
                    .replace(R.id.ll_container, listFragment)
                    .commit();
        }
    }

    /**
     * The type "index" uses the first occurrence and any other value uses the last. The side
     * "front" returns the text before the match and any other value returns the text after it. No
     * match gives "". The "after" case skips exactly one character, so marker must be one
     * character long.
     */
    public static String substringAt(String sourceString, String marker,
                                     String type, String side) {
        String resultString = "";

        int charpos = 0;

        if (type.equalsIgnoreCase("index")) {
            charpos = sourceString.indexOf(marker);
        } else { // any other type: lastIndexOf
            charpos = sourceString.lastIndexOf(marker);
        }

        if (side.equalsIgnoreCase("front")) {
            if (charpos != -1) {
                resultString = sourceString.substring(0, charpos);
            }
        } else if (charpos != -1) {
            // For example, substringAt("A年B", "年", "index", "back") gives "B", and the same call
            // with "front" gives "A".
            resultString = sourceString.substring(
                    (charpos + 1), sourceString.length());

        }
        return resultString;
    }


    /**
     * 加载列表
     *
     * @param datestr 导向期号日期 eg XX,null
     */
    public void loadData(String datestr) {
        Log.i(logTag, "refreshView: datestr:" + datestr);
        Log.i(logTag, "refreshView: presenter:" + presenter);
        hideErrorLayout();
        if (presenter == null) {
            presenter = new EPaperListPresenterImpl();
            presenter.setView(this);
        }
        layoutTabText.setTextColor(getResources().getColor(R.color.red_cst));
        listTabText.setTextColor(getResources().getColor(R.color.base_bg_gray_new));
        presenter.loadEPaperList(1, datestr);
    }

    @Override
    public void setLoading(boolean isLoading) {
        // If the progress bar was not bound in onCreateView, it falls back to a lookup of a second
        // id.
        if (progressBar == null && this.rootView != null) {
            progressBar = (MaterialProgressBar) this.rootView
                    .findViewById(R.id.progress_bar);
        }
        if (progressBar != null) {
            progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
    }

    public interface EpaperListener {
    }


    /**
     * Called by the presenter; type is not read, and only firstShow chooses the view, with 1
     * giving the layout view and any other value the list view.
     */
    @Override
    public void showList(Object type, int firstShow) {
        // 0:列表模式，1:图片模式
        if (firstShow == 1) {
            layoutTabText.setTextColor(getResources().getColor(R.color.base_bg_red_new));
            listTabText.setTextColor(getResources().getColor(R.color.base_bg_gray_new));

            switchFragment(true);
        } else {
            layoutTabText.setTextColor(getResources().getColor(R.color.base_bg_gray_new));
            listTabText.setTextColor(getResources().getColor(R.color.base_bg_red_new));

            switchFragment(false);
        }

    }

    /**
     * Shows the layout view and highlights its tab.
     */
    public void onLayoutTabClicked(View view) {
        switchFragment(true);
        layoutTabText.setTextColor(getResources().getColor(R.color.base_bg_red_new));
        listTabText.setTextColor(getResources().getColor(R.color.base_bg_gray_new));

    }

    public void openHistory(View v) {
        Intent intent = new Intent(getActivity(), HistoryEpaperActivity.class);
        // Hands this fragment to the history activity through a static setter, then waits for its
        // result in onActivityResult.
        HistoryEpaperActivity.setCurrentFragment(this);
        startActivityForResult(intent, 2001);
    }

    /**
     * Opens the member page as a column with style 206, built from the avatar base URL plus the
     * member uid and site id; without an account and member it only shows a toast.
     */
    private void openPurchasePage(Context mContext) {
        Column t = new Column();
        t.setColumnName("购买套餐");
        ReaderApplication application = ReaderApplication.getInstance();
        Account account = application.getAccount();
        if (account != null && account.getMember() != null) {
            t.setLinkUrl(application.avatarUrl + "ucmember/ucIndex.html?uid=" + account.getMember().getUid() + "&siteID=" + ReaderApplication.siteId);
            t.setColumnStyle(206);
            FragmentFactory.openColumn(mContext, t, application);
        } else {
            ToastUtil.showShortToast(mContext, "没有账号信息无法查看");
        }
    }

    /**
     * Parses the response date as yyyyMMdd, shows it as yyyy-MM-dd, keeps it as "yyyy年MM月dd日" for
     * the date dialog, and makes one page label per layout, so 12 layouts give "版面 01版" to "版面
     * 12版".
     */
    public void bindLayoutResponse(EPaperLayoutResponse layoutResponse) {
        try {
            this.layoutResponse = layoutResponse;
            // Cleared before parsing, so a parse failure leaves the names empty and the page
            // dialog shows its no-data toast.
            pageNames.clear();
            final String patternDay = "yyyyMMdd";
            final String patternDay2 = "yyyy-MM-dd";
            final String patternDay3 = "yyyy年MM月dd日";
            SimpleDateFormat sdf = new SimpleDateFormat(patternDay);
            SimpleDateFormat sdf2 = new SimpleDateFormat(patternDay2);
            SimpleDateFormat sdf3 = new SimpleDateFormat(patternDay3);
            Date parse = sdf.parse(layoutResponse.date);
            dateText.setText(sdf2.format(parse));
            initDateTime = sdf3.format(parse);
            Log.i(logTag, "initDateTime:" + initDateTime);
            int dataLength = layoutResponse.layouts.size();
            for (int i = 1; i < dataLength+1; i++) {
                StringBuffer sb = new StringBuffer("版面");
                if (i<10){
                    sb.append(" 0"+i+"版");
                }else {
                    sb.append(" "+i+"版");
                }
                pageNames.add(sb.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
