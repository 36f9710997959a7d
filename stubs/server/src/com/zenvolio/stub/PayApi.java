package com.zenvolio.stub;

/**
 * The stand-in server's pay endpoints.
 */
public class PayApi {

    static void register(final StubServer server) {
    }
}
