/*
 * Groups the two interfaces through which the article fragment and its host activity share
 * back-key handling and close requests.
 */
package org.solsatec.world.cup.presentation.news.detail;

public final class ArticleContract {
    interface BackHandler {
        /**
         * True lets the host run its default back behaviour; false means the press was consumed.
         */
        boolean handleBackPress();
    }

    interface ArticleCallbacks {
        void attachBackHandler(BackHandler handler);
        void detachBackHandler(BackHandler handler);
        void finishIfCurrent(BackHandler handler);
    }
}
