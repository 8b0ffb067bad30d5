// Stand-in for PersistentCookieJar's SetCookieCache (see ../PersistentCookieJar.java): the in-memory
// cookie set, where a new cookie replaces one of the same name, domain and path.
package com.franmontiel.persistentcookiejar.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

public class SetCookieCache {
    private final List<Cookie> cookies = new ArrayList<>();

    public synchronized void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            cookies.removeIf(c -> c.name().equals(cookie.name()) && c.domain().equals(cookie.domain())
                    && c.path().equals(cookie.path()) && c.secure() == cookie.secure()
                    && c.hostOnly() == cookie.hostOnly());
            cookies.add(cookie);
        }
    }

    public synchronized void removeAll(Collection<Cookie> old) {
        cookies.removeAll(old);
    }

    public synchronized List<Cookie> all() {
        return new ArrayList<>(cookies);
    }
}
