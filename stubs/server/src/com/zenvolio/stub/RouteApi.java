package com.zenvolio.stub;

/**
 * The stand-in server's route endpoints.
 */
public class RouteApi {

    static void register(final StubServer server) {
    }
}
