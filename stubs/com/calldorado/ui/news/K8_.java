// Stand-in for the caller-ID SDK's article listener holder (com.calldorado.ui.news.K8_), which no registry serves.
package com.calldorado.ui.news;

public class K8_ {
    /** Told an article's text (b) or that it could not be had (a). */
    public interface K8__2 {
        void b(String text);

        void a();
    }
}
