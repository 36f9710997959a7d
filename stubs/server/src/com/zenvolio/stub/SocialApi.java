package com.zenvolio.stub;

/**
 * The stand-in server's social endpoints.
 */
public class SocialApi {

    static void register(final StubServer server) {
    }
}
