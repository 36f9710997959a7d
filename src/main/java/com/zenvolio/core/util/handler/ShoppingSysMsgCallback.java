package com.zenvolio.core.util.handler;

/** A shopping system-message listener registered with ChatService. */
public interface ShoppingSysMsgCallback {

    /** A new system message has been stored; may be called on any thread. */
    void onBusinessSystemMsg();
}
