// Part of the stand-in backend (stubs/server): a group of paths that registers itself.
package com.teldatia.stubs.server;

public interface Routes {
    void register(StubServer s);
}
