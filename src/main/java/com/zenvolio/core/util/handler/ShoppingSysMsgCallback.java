package com.zenvolio.core.util.handler;

/** Marks a shopping system-message listener registered with ChatService. */
public interface ShoppingSysMsgCallback {
}
