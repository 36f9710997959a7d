package com.zenvolio.app.util.common;

/** The app layer's Gson: the core one. */
public class MyGsonUtils extends com.zenvolio.core.util.MyGsonUtils {
}
