package com.selvobex.stubserver;

/** Thrown by route code to answer at once (a missing login, a bad param). */
public final class Halt extends RuntimeException {

    private static final long serialVersionUID = 1L;

    final transient Reply reply;

    public Halt(Reply reply) {
        super(null, null, false, false);
        this.reply = reply;
    }
}
