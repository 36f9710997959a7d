package com.zenvolio.core.database.handler;

/**
 * 通用数据库操作：记录服务器地址与本地文件路径的对应关系。
 */
public class CommonHandler {

    /**
     * 保存服务器地址 remotePath 对应的本地文件 localPath。可在后台线程调用。
     */
    public static void setupServerUrlLocalPathRelationship(String remotePath, String localPath) {
    }
}
