package com.zenvolio.core.network.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * 对象存储（OSS）上传。
 */
public class OSSManager {

    /** 文件类型：音频 */
    public static final int FILE_TYPE_AUDIO = 1;
    /** 文件类型：图片 */
    public static final int FILE_TYPE_IMAGE = 2;
    /** 文件类型：视频 */
    public static final int FILE_TYPE_VIDEO = 3;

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
     * 把本地文件 localPath 以 objectKey 上传。
     *
     * @param userId   当前用户 id
     * @param fileType {@link #FILE_TYPE_AUDIO}、{@link #FILE_TYPE_IMAGE} 或 {@link #FILE_TYPE_VIDEO}
     */
    public static void uploadFile(long userId, int fileType, String localPath, String objectKey,
                                  OSSCallback<PutObjectRequest, PutObjectResult> callback) {
    }
}
