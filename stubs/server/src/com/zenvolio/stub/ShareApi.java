package com.zenvolio.stub;

/**
 * The stand-in server's share endpoints.
 */
public class ShareApi {

    static void register(final StubServer server) {
    }
}
