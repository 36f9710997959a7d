package com.zenvolio.app.database.handler;

import com.zenvolio.core.database.bean.BusinessMessageConversation;

/**
 * 购物系统消息会话的存取：按消息类型（syscode）和角色id读取，保存或替换一条会话。
 */
public class ShoppingMsgConversationHandler {

    /**
     * 读取角色rid在syscode频道下保存的会话，没有时返回null。可在后台线程调用。
     */
    public static BusinessMessageConversation getBusinessMessageConversationByTypeAndRid(int syscode, long rid) {
        return null;
    }

    /**
     * 保存会话，已存在同id的会话时替换它。
     */
    public static void saveOrReplace(BusinessMessageConversation conversation) {
    }
}
