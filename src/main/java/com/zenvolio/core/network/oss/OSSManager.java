/*
 * Uploads one local file to an object-storage bucket through the OSS SDK and relays the SDK's
 * callbacks onto the main thread. uploadFile builds a new client on each call from the endpoint
 * setting, using the user id and access token as credentials. It derives the object key from the
 * file-type folder, the caller's key and the local extension, then starts an asynchronous put.
 * Callers subclass OSSCallback. Its onProgress is empty by default, so a subclass only has to
 * supply success and failure.
 */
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

/** Uploads files to the object store (setting "oss_endpoint"); callbacks run on the main thread. */
public class OSSManager {

    /**
     * Used both in the put request and in the remotePath handed to onSuccess.
     */
    private static final String BUCKET = "zenvolio";
    /** By file type: 1 audio, 2 image, 3 video. */
    private static final String[] DIRS = {"file", "audio", "image", "video"};

    public abstract static class OSSCallback<Req, Res> {

        public abstract void onSuccess(Req request, Res result, String localPath, String remotePath);

        public abstract void onFailure(boolean isCanceled, Req request, ClientException clientException,
                                       ServiceException serviceException);

        /**
         * Posted to the main thread; empty unless overridden.
         */
        public void onProgress(Req request, long currentSize, long totalSize) {
        }
    }

    /** Uploads as &lt;type dir&gt;/objectKey plus the file's extension, signed with user id and token. */
    public static void uploadFile(long userId, int fileType, final String localPath, String objectKey,
                                  final OSSCallback<PutObjectRequest, PutObjectResult> callback) {
        Context context = BaseApplication.getContext();
        // A stored "oss_endpoint" setting overrides the value from resources.
        String endpoint = BaseApplication.getSetting("oss_endpoint", context.getString(R.string.oss_endpoint));
        ClientConfiguration conf = new ClientConfiguration();
        // Path-style access puts the bucket in the path rather than in the host, which is the same
        // form as remotePath: endpoint/bucket/key.
        conf.setPathStyleAccessEnable(true);
        // The user id serves as the access key id and the access token as the secret.
        OSSClient client = new OSSClient(context, endpoint,
                new OSSPlainTextAKSKCredentialProvider(String.valueOf(userId), BaseApplication.getAccessToken()), conf);
        // A null localPath gives an empty name and so no extension.
        String name = localPath == null ? "" : new File(localPath).getName();
        // dot > 0 keeps a leading-dot name such as ".profile" from counting as an extension.
        int dot = name.lastIndexOf('.');
        // Example: fileType 2, objectKey "7/123_abc" and "IMG_1.jpg" give "image/7/123_abc.jpg".
        // fileType 0 maps to "file", and a value outside 0..3 throws
        // ArrayIndexOutOfBoundsException.
        String key = DIRS[fileType] + "/" + objectKey + (dot > 0 ? name.substring(dot) : "");
        final String remotePath = endpoint + "/" + BUCKET + "/" + key;
        // The SDK calls back on its own threads, so each callback is re-posted through this
        // main-looper handler.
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
                        // isCanceled is true only when a client exception exists and reports
                        // cancellation. Boolean.TRUE.equals also copes with a null result.
                        callback.onFailure(clientException != null
                                        && Boolean.TRUE.equals(clientException.isCanceledException()),
                                request, clientException, serviceException);
                    }
                });
            }
        });
    }
}
