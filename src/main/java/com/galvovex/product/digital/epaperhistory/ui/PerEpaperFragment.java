package com.galvovex.product.digital.epaperhistory.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.BaseFragment;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.digital.callback.EPaperRepository;
import com.galvovex.product.digital.epaper.ui.EpaperFragment;
import com.galvovex.product.digital.epaperhistory.bean.PerEpaperResponse;
import com.galvovex.product.digital.epaperhistory.bean.UserPaperPermission;
import com.galvovex.product.digital.epaperhistory.ui.dialog.EpaperDialog;
import com.galvovex.product.digital.util.ClickGuard;
import com.galvovex.product.digital.parser.PaperPermissionChecker;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.view.ConfirmDialog;
import com.galvovex.product.view.NfProgressBar;

import java.util.ArrayList;

/**
 * Lists the issue dates of one paper and opens an issue when its Read button is tapped. The host
 * activity must implement SelectDateCallBackListener and receives the choice as "epaperId:date".
 */
public class PerEpaperFragment extends BaseFragment {

    private ListView listView;

    PerEpaperFragment.PerEpaperAdapter adapter;

    private ArrayList<PerEpaperResponse.EpaperData> epaperDates = new ArrayList<>();

    private PerEpaperResponse.EpaperData selectedEpaper;
    private NfProgressBar progressBar;
    private ProgressDialog loadingDialog;

    private String epaperCode = "";
    private long epaperId;
    private String uid = "";
    private SparseBooleanArray checkedItems;
    private String epaperName = "";

    private SelectDateCallBackListener dateListener;
    private ConfirmDialog.ConfirmDialogListener confirmDialog;

    private EpaperDialog epaperDialog;

    /**
     * Does nothing if no dialog has been made yet. The dialog is kept so that showLoading can
     * reuse it.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time, with the host's name in the message, instead of failing later
            // on the first date tap.
            dateListener = (PerEpaperFragment.SelectDateCallBackListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement SelectDateCallBackListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_perepaper, null);
        listView = (ListView) view.findViewById(R.id.listview_perepaper);
        progressBar = (NfProgressBar) view.findViewById(R.id.digital_progress);
        // The adapter shares the epaperDates list itself. Loads refill that list in place, so
        // assigning a new list to the field would leave the adapter showing the old one.
        adapter = new PerEpaperAdapter(getActivity(), epaperDates);
        listView.setAdapter(adapter);
        // Arguments must be set before the view is created. A missing code or name key gives null,
        // which replaces the empty-string defaults.
        Bundle bundle = getArguments();
        epaperId = bundle.getLong("PER_EPAPER_ID");
        epaperCode = bundle.getString("PER_EPAPER_CODE");
        epaperName = bundle.getString("PER_EPAPER_NAME");
        loadEpaperDates(epaperId);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Closes both dialogs so they do not outlive the host's window.
        dismissLoading();
        if (epaperDialog != null) {
            epaperDialog.cancel();
        }
    }


    public class PerEpaperAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        private PerEpaperResponse.EpaperData selectedDate;

        private ArrayList<PerEpaperResponse.EpaperData> dates;

        public PerEpaperAdapter(Context context, ArrayList<PerEpaperResponse.EpaperData> dates) {
            inflater = LayoutInflater.from(context);
            this.dates = dates;
            // Each new adapter resets the fragment's checked rows to none.
            checkedItems = new SparseBooleanArray();
        }

        @Override
        public int getCount() {
            return null == dates ? 0 : dates.size();
        }

        @Override
        public Object getItem(int arg0) {
            return dates.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // Every row reports id 0, so row ids cannot tell items apart.
            return 0;
        }

        @Override
        @SuppressWarnings("deprecation")
        public View getView(final int position, View convertView, ViewGroup parent) {
            PerEpaperViewHolder holder;
            if (convertView == null) {
                holder = new PerEpaperViewHolder();
                convertView = inflater.inflate(R.layout.item_perepaper, null);
                holder.dateText = (TextView) convertView.findViewById(R.id.text);
                holder.bottomLine = convertView.findViewById(R.id.iv_bottom_line);
                holder.readButton = (Button) convertView.findViewById(R.id.btn_read);
                convertView.setTag(holder);
            } else {
                holder = (PerEpaperViewHolder) convertView.getTag();
            }

            if (dates != null && dates.size() > 0) {
                selectedDate = dates.get(position);
                holder.dateText.setText(selectedDate.date);
            }
            //点击时切换背景色
            if (checkedItems.get(position)) {
                holder.dateText.setTextColor(Color.WHITE);
                convertView.setBackgroundResource(R.color.color_histroy_gray);
            } else {
                holder.dateText.setTextColor(Color.BLACK);
                convertView.setBackgroundResource(R.color.color_histroy_gray);
            }


            // Rows are recycled, so the listener is set again on each bind to capture this row's
            // position.
            holder.readButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is set before the fast-click check, so an ignored tap still updates the
                    // current page.
                    EpaperFragment.currentPage = position;
                    if (ClickGuard.isFastClick()) {
                        ToastUtil.showShortToast(ReaderApplication.getInstance(), "正在获取你的报卡列表，请稍后");
                        return;
                    }
                    String key = "";
                    // Only the first four characters of the date go into the key lookup, as the
                    // year. A date shorter than four characters throws.
                    String dateY = epaperDates.get(position).date;
                    Account account = application.getAccount();
                    if (null != account) {
                        // With no account, uid keeps its earlier value, or "" if none was ever
                        // set.
                        uid = account.getMember().getUid();
                    }
                    key = EPaperRepository.getInstance().getActiveCardListKey(uid, epaperCode, dateY.substring(0, 4));

                    // A non-empty cached key opens the issue at once. Otherwise the server is
                    // asked about permission.
                    if (null != key && key.length() > 0) {
                        selectedEpaper = epaperDates.get(position);
                        dateListener.onDateSelected(epaperId + ":" + selectedEpaper.date);
                    } else {
                        fetchPermission(position);
                    }

                }
            });
            return convertView;
        }


        public class PerEpaperViewHolder {
            private TextView dateText;
            private View bottomLine;  //ListView底部线条
            private Button readButton;
        }
    }


    /**
     * position is looked up in epaperDates only when the answer arrives. It therefore indexes the
     * list as it stands at that moment.
     */
    public void fetchPermission(final int position) {
        EPaperRepository.getInstance().loadUserPermission(uid, new ApiCallback<UserPaperPermission>() {
                    @Override
                    public void onStart() {
                        showLoading("正在获取你的报卡列表，请稍后");
                    }

                    @Override
                    public void onSuccess(UserPaperPermission userPaperPermission) {
                        dismissLoading();
                        PerEpaperResponse.EpaperData date = epaperDates.get(position);
                        // Permission is decided from the paper's name and this date.
                        boolean hasPermission = PaperPermissionChecker.hasPermission(userPaperPermission, epaperName, date.date);
                        if (hasPermission) {
                            dateListener.onDateSelected(epaperId + ":" + date.date);
                        } else if (!ReaderApplication.isLoggedIn) {
                            Toast.makeText(ReaderApplication.getInstance(), "请登录", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                            startActivity(intent);
                        } else {
                            PaperPermissionChecker.showPermissionDialog(confirmDialog, getActivity());
                        }
                    }

                    @Override
                    public void onFailure(UserPaperPermission userPaperPermission) {
                        // On failure only the spinner closes. The tap has no other effect.
                        dismissLoading();
                    }
                }
        );
    }

    /**
     * One dialog is built lazily and reused, with only its message changing. It cannot be
     * cancelled, so it stays up until dismissLoading.
     */
    public void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loadingDialog.setTitle("提示");
            loadingDialog.setIndeterminate(false);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    //加载更多期报纸
    public void loadEpaperDates(long paperId) {
        EPaperRepository.getInstance().loadPerEPaper("" + paperId, new ApiCallback<PerEpaperResponse>() {
            @Override
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(PerEpaperResponse perEpaperResponse) {
                progressBar.setVisibility(View.GONE);
                // The list is cleared and refilled rather than replaced, which keeps the adapter's
                // reference valid.
                epaperDates.clear();
                epaperDates.addAll(perEpaperResponse.dates);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(PerEpaperResponse perEpaperResponse) {
                // On failure the previous dates stay on screen.
                progressBar.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
    }

    public interface SelectDateCallBackListener {
        void onDateSelected(String selectedDate);
    }
}
