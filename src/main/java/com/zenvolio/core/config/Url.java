package com.zenvolio.core.config;

/** Addresses of the app's web pages, carried by QR codes and shared cards. */
public class Url {
    public static final String COMMON_HEAD_URL_H5 = "http://www.zenvolio.example";
    public static final String App_SHARE_URL = COMMON_HEAD_URL_H5 + "/app/share";
}
