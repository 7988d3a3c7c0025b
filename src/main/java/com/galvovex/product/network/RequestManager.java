/*
 * Runs the app's HTTP requests through one lazily created ApiService and turns Retrofit callbacks
 * into ApiCallback events. Each request method calls onStart synchronously and recreates the
 * service if it is missing before building its call. Once enqueued, the call later reports
 * onSuccess with the body text or onFailure with a message. The returned Call lets callers cancel,
 * and get and the upload methods also keep their Call in a map keyed by URL. The upload paths
 * build multipart bodies from local files, and a single image is first shrunk to a small JPEG.
 */
package com.galvovex.product.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.http.ApiService;
import com.galvovex.product.http.RetrofitFactory;
import com.galvovex.product.util.ProcessUtils;
import com.galvovex.product.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description: 统一的网络请求管理器，使用retrofit
 */
public class RequestManager {
    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile RequestManager instance = null;
    ApiService apiService;
    /**
     * Holds the latest Call for each URL from get and the upload methods; a second request to the
     * same URL replaces the earlier entry.
     */
    private HashMap<String, Call> calls = new HashMap<>();
    public CacheManager cache;

    private RequestManager() {
        cache = CacheManager.getInstance(ReaderApplication.getInstance());
        // Relative request URLs resolve against whichever base URL RetrofitFactory's shared
        // builder holds at this moment, which is the resource default unless an earlier
        // createService call passed another one.
        apiService = RetrofitFactory.createService(ApiService.class);
        WeakReference<HashMap<String, Call>> callsSoftReference = new WeakReference<HashMap<String, Call>>(calls);
    }

    public static RequestManager getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    public Call postIntFields(String url, HashMap map, final ApiCallback callback) {

        if (callback != null) {
            // Runs on the caller's thread before the request is enqueued, so anything done here
            // happens before any result callback.
            callback.onStart();// 请求之前
        }
        if (apiService == null) {
            apiService = RetrofitFactory.createService(ApiService.class);
        }
        // The raw map is passed on as Integer fields, and Retrofit turns each value into text with
        // toString, so {page=2} is sent as page=2.
        Call<String> call = apiService.postIntFields(url, map);
        call.enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callback != null) {
                    // Network errors, timeouts and cancelled calls end here, and the message is
                    // the throwable's toString.
                    callback.onFailure("" + t.toString());// 请求之后
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx status or a null body goes to onFailure with the error body appended,
                // so onSuccess only ever carries the body text.
                if (response != null && response.isSuccessful()
                        && response.body() != null
                        && response.body().toString() != null) {
                    if (callback != null)
                        callback.onSuccess(response.body().toString());// 请求之后
                } else {
                    if (callback != null) {
                        callback.onFailure("no return value : " + response.errorBody());// 请求之后
                    }
                }
            }
        });
        return call;
    }

    public Call postForm(String url, HashMap map, final ApiCallback callback) {

        if (callback != null) {
            callback.onStart();// 请求之前
        }
        if (apiService == null) {
            apiService = RetrofitFactory.createService(ApiService.class);
        }
        // Sends the map as a url-encoded body; Retrofit rejects a null key or value while building
        // the request, and that error reaches onFailure.
        Call<String> call = apiService.postFields(url, map);
        call.enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callback != null) {
                    callback.onFailure("" + t.toString());// 请求之后
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccessful()
                        && response.body() != null
                        && response.body().toString() != null) {
                    if (callback != null)
                        callback.onSuccess(response.body().toString());// 请求之后
                } else {
                    if (callback != null) {
                        callback.onFailure("no return value : " + response.errorBody());// 请求之后
                    }
                }
            }
        });
        return call;
    }

    public Call get(String url, final ApiCallback callback) {

        if (callback != null) {
            callback.onStart();// 请求之前
        }
        if (apiService == null) {
            apiService = RetrofitFactory.createService(ApiService.class);
        }
        // The body arrives as text through ResponseConverterFactory's String converter.
        Call<String> call = apiService.getString(url);
        call.enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callback != null) {
                    callback.onFailure("" + t.toString());// 请求之后
                }
            }

            @Override
            public void onResponse(Call call_ret, Response response) {
                if (response != null && response.isSuccessful()) {
                    // Unlike the POST helpers, an empty body or the word null in any case counts
                    // as failure here, so a 200 response with body "NULL" reaches onFailure.
                    if (response.body() != null
                            && !StringUtil.isEmpty(response.body().toString())
                            && !"null".equalsIgnoreCase(response.body().toString())) {
                        if (callback != null)
                            callback.onSuccess(response.body().toString());// 请求之后
                    } else {
                        if (callback != null)
                            callback.onFailure("no return value : " + response.errorBody());// 请求之后
                    }
                } else {
                    if (callback != null)
                        callback.onFailure(response.errorBody().toString());// 请求之后
                }
            }
        });
        // getInstance() returns this same singleton, so the entry lands in the map that every
        // caller shares.
        RequestManager.getInstance().calls.put(url, call);
        return call;
    }

    public Call postUrlEncoded(String url, HashMap map, final ApiCallback callback) {

        if (callback != null) {
            callback.onStart();// 请求之前
        }
        if (apiService == null) {
            apiService = RetrofitFactory.createService(ApiService.class);
        }
        // Same flow as postForm; the only difference is the explicit Content-Type with charset
        // that postUrlEncoded declares.
        Call<String> call = apiService.postUrlEncoded(url, map);
        call.enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callback != null) {
                    callback.onFailure("" + t.toString());// 请求之后
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccessful()
                        && response.body() != null
                        && response.body().toString() != null) {
                    if (callback != null)
                        callback.onSuccess(response.body().toString());// 请求之后
                } else {
                    if (callback != null) {
                        callback.onFailure("no return value : " + response.errorBody());// 请求之后
                    }
                }
            }
        });
        return call;
    }

    public Call postWithImageUrls(String url, HashMap map, ArrayList<String> imgs, final ApiCallback callback) {

        if (callback != null) {
            callback.onStart();// 请求之前
        }
        if (apiService == null) {
            apiService = RetrofitFactory.createService(ApiService.class);
        }
        // The image URL list goes into the query string and the map into the form body.
        Call<String> call = apiService.postWithImageUrls(url, imgs, map);
        call.enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callback != null) {
                    callback.onFailure("" + t.toString());// 请求之后
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccessful()
                        && response.body() != null
                        && response.body().toString() != null) {
                    if (callback != null)
                        callback.onSuccess(response.body().toString());// 请求之后
                } else {
                    if (callback != null) {
                        callback.onFailure("no return value : " + response.errorBody());// 请求之后
                    }
                }
            }
        });
        return call;
    }

    public void uploadFile(String url, String fileName, final ApiCallback callback) {
        if (callback != null) {
            callback.onStart();// 请求之前
        }
        if (apiService == null) {
            apiService = RetrofitFactory.createService(ApiService.class);
        }
        HashMap<String, RequestBody> map = new HashMap<>();
        File file = new File(fileName);
        RequestBody requestFile = null;
        // If the file is missing, the method returns after onStart without sending anything and
        // without calling onSuccess or onFailure.
        if (file.exists()) {
            String file_name = file.getName();
            try {
                Bitmap mBmp = BitmapFactory.decodeFile(fileName);
                // decodeFile returns null for a file it cannot decode as an image, which ends the
                // upload through onFailure before any request is made.
                if (mBmp == null) {
                    if (callback != null) {
                        callback.onFailure("decode image failed : " + file_name);// 请求之后
                    }
                    return;
                }
                int w = mBmp.getWidth();
                int newW = mBmp.getWidth();
                int newH = mBmp.getHeight();
                int h = mBmp.getHeight();
                // For example, 1024x768 gives scale 0.125 and 128x96, and 600x800 gives 96x128. A
                // 100x80 image keeps scale 1 and is not resized, and a square takes the else
                // branch, so 200x200 becomes 128x128.
                float scale = 1;
                int MAX_MIN_VALUE = 128;
                // 将较长边缩放至不超过128像素
                if (w > h) {
                    if (MAX_MIN_VALUE < w) {
                        scale = (float) MAX_MIN_VALUE / w;
                        newW = MAX_MIN_VALUE;
                        // intValue truncates, so a height of 767 at scale 0.125 (95.875) becomes
                        // 95.
                        newH = new Float(scale * h).intValue();
                    }
                } else {
                    if (MAX_MIN_VALUE < h) {
                        scale = (float) MAX_MIN_VALUE / h;
                        newH = MAX_MIN_VALUE;
                        newW = new Float(scale * w).intValue();
                    }
                }

                if(scale<1){
                    mBmp = Bitmap.createScaledBitmap(mBmp, newW, newH, true);
                }
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Re-encodes at JPEG quality 90 whatever the input format, so a PNG is sent as
                // JPEG bytes under its original file name.
                mBmp.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                byteArrayOutputStream.flush();
                requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), byteArrayOutputStream.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
                requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            }
            // Retrofit puts the key inside name="..." of the part's Content-Disposition, so for
            // photo.jpg this yields name="data"; filename="photo.jpg" and gives the part a file
            // name.
            map.put("data\"; filename=\"" + file_name, requestFile);
            Call call = apiService.uploadMultipart(url, map);
            call.enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    if (callback != null) {
                        callback.onFailure("" + t.toString());// 请求之后
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        if (callback != null)
                            callback.onSuccess(response.body().toString());// 请求之后
                    } else {
                        if (callback != null)
                            callback.onFailure("no return value : " + response.errorBody());// 请求之后
                    }
                }
            });
            // The Call is kept only in the map because this method returns nothing.
            RequestManager.getInstance().calls.put(url, call);
        }
    }

    /**
     * 上传多张图片
     */
    public Call uploadFiles(String url, ArrayList<String> imgfiles, final ApiCallback callback) {
        if (callback != null) {
            callback.onStart();// 请求之前
        }
        if (apiService == null) {
            apiService = RetrofitFactory.createService(ApiService.class);
        }
        HashMap<String, RequestBody> map = new HashMap<>();

        // imgfiles must be non-null, and a path whose file does not exist is skipped without any
        // report.
        for (String path :
                imgfiles) {
            File file = new File(path);
            RequestBody requestFile = null;
            if (file.exists()) {
                String file_name = file.getName();
                requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // Files go out as they are, without the scaling done in uploadFile. All parts
                // share the name file, so two paths with the same file name, such as /a/x.jpg and
                // /b/x.jpg, give the same key and only the later one is sent.
                map.put("file\"; filename=\"" + file_name, requestFile);
            }
        }
        // A request is made only when at least one file exists; otherwise onFailure is called and
        // null is returned, so callers must handle a null Call.
        if (map.size() > 0) {
            ProcessUtils.logMessage("uploadMultipleFile", "uploadMultipleFile-url:" + url);

            ProcessUtils.logMessage("uploadMultipleFile", "uploadMultipleFile-map:" + map.toString());
            Call call = apiService.uploadMultipart(url, map);
            call.enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    if (callback != null) {
                        callback.onFailure("" + t.toString());// 请求之后
                    }
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    ProcessUtils.logMessage("uploadMultipleFile", "uploadMultipleFile-response:" + response.isSuccessful());
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        if (callback != null)
                            callback.onSuccess(response.body().toString());// 请求之后
                    } else {
                        if (callback != null) {
                            callback.onFailure("no return value : " + response.errorBody());// 请求之后
                        }

                    }
                }
            });
            RequestManager.getInstance().calls.put(url, call);
            return call;
        } else {
            if (callback != null) {
                callback.onFailure("list files not exists");
            }
            return null;
        }
    }
}
