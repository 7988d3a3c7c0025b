package com.galvovex.product.zxing;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.util.ToastUtil;

/**
 * QR scan from the settings screen. The camera decoding is left to the device's barcode scanner
 * (the ZXing scan intent); a scanned web address opens in the in-app browser, any other text is
 * shown in a dialog. Without a scanner on the device the screen says so and closes.
 */
public class MipcaActivityCapture extends BaseActivity {

    private static final String SCAN_ACTION = "com.google.zxing.client.android.SCAN";
    private static final int REQUEST_SCAN = 1;

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void initData() {
        Intent scan = new Intent(SCAN_ACTION);
        scan.putExtra("SCAN_MODE", "QR_CODE_MODE");
        try {
            startActivityForResult(scan, REQUEST_SCAN);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShortToast(context, "未找到扫码程序");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SCAN) {
            return;
        }
        String result = resultCode == RESULT_OK && data != null ? data.getStringExtra("SCAN_RESULT") : null;
        if (result == null || result.trim().length() == 0) {
            finish();
            return;
        }
        result = result.trim();
        if (result.startsWith("http://") || result.startsWith("https://")) {
            Intent intent = new Intent(this, LinkWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("URL", result);
            bundle.putString("title", "扫描结果");
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("扫描结果")
                    .setMessage(result)
                    .setPositiveButton("확인", null)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    })
                    .show();
        }
    }
}
