package com.zenvolio.stub;

/**
 * The stand-in server's publish endpoints.
 */
public class PublishApi {

    static void register(final StubServer server) {
    }
}
