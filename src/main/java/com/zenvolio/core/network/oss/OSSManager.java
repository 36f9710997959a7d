package com.zenvolio.core.network.oss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.zenvolio.app3074.R;
import com.zenvolio.core.BaseApplication;

import java.io.File;

/**
 * 对象存储（OSS）上传：把本地文件 PUT 到对象存储地址（设置 "oss_endpoint"）的 bucket 下，
 * 回调在主线程。
 */
public class OSSManager {

    private static final String BUCKET = "zenvolio";
    /** 按文件类型（1音频 2图片 3视频）分目录。 */
    private static final String[] DIRS = {"file", "audio", "image", "video"};

    /**
     * 上传回调，在主线程调用。onProgress 可选。
     */
    public abstract static class OSSCallback<Req, Res> {

        /**
         * @param localPath  上传的本地文件
         * @param remotePath 上传后的访问地址
         */
        public abstract void onSuccess(Req request, Res result, String localPath, String remotePath);

        public abstract void onFailure(boolean isCanceled, Req request, ClientException clientException,
                                       ServiceException serviceException);

        public void onProgress(Req request, long currentSize, long totalSize) {
        }
    }

    /**
     * 把本地文件 localPath 上传为 &lt;类型目录&gt;/objectKey（带本地文件的扩展名），以用户 id 和登录凭证签名。
     *
     * @param fileType 1音频 2图片 3视频
     */
    public static void uploadFile(long userId, int fileType, final String localPath, String objectKey,
                                  final OSSCallback<PutObjectRequest, PutObjectResult> callback) {
        Context context = BaseApplication.getContext();
        String endpoint = BaseApplication.getSetting("oss_endpoint", context.getString(R.string.oss_endpoint));
        ClientConfiguration conf = new ClientConfiguration();
        conf.setPathStyleAccessEnable(true);
        OSSClient client = new OSSClient(context, endpoint,
                new OSSPlainTextAKSKCredentialProvider(String.valueOf(userId), BaseApplication.getAccessToken()), conf);
        String name = localPath == null ? "" : new File(localPath).getName();
        int dot = name.lastIndexOf('.');
        String key = DIRS[fileType] + "/" + objectKey + (dot > 0 ? name.substring(dot) : "");
        final String remotePath = endpoint + "/" + BUCKET + "/" + key;
        final Handler handler = new Handler(Looper.getMainLooper());
        PutObjectRequest request = new PutObjectRequest(BUCKET, key, localPath);
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(final PutObjectRequest request, final long currentSize, final long totalSize) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(request, currentSize, totalSize);
                    }
                });
            }
        });
        client.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, final PutObjectResult result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(request, result, localPath, remotePath);
                    }
                });
            }

            @Override
            public void onFailure(final PutObjectRequest request, final ClientException clientException,
                                  final ServiceException serviceException) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(clientException != null
                                        && Boolean.TRUE.equals(clientException.isCanceledException()),
                                request, clientException, serviceException);
                    }
                });
            }
        });
    }
}
