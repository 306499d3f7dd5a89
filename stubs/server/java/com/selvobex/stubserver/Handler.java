package com.selvobex.stubserver;

/** Answers one endpoint. */
@FunctionalInterface
public interface Handler {
    Reply handle(Request request) throws Exception;
}
