package com.zenvolio.core.util.handler;

/**
 * 商城系统消息监听者的标记接口，通过 ChatService 登记和移除。
 */
public interface ShoppingSysMsgCallback {
}
