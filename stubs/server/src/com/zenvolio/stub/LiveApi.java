package com.zenvolio.stub;

/**
 * The stand-in server's live endpoints.
 */
public class LiveApi {

    static void register(final StubServer server) {
    }
}
