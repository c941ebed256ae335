/*
 * Creates the control package's collaborators; each method returns a new instance of the matching
 * implementation behind its interface.
 */
package com.norvarix.tigerreader.core.pager.control;

import android.support.v4.view.ViewPager;

/**
 * The class is public, but every creator is package-private and static, so only this package, such
 * as PageController and TurnFactoryImpl, can call them.
 */
public class PagerFactory {

    static TurnFactory createTurnFactory() {
        return new TurnFactoryImpl();
    }

    static PagerNav createPagerNav(ViewPager viewPager) {
        return new PagerNavImpl(viewPager);
    }

    /**
     * TurnFactoryImpl uses this to pair a direction and position with the command that moves the
     * chapter index.
     */
    static PageTurn createTurnEvent(TurnDirection direction, int position, TurnCommand update) {
        return new PageTurnImpl(direction, position, update);
    }

    static TurnQueue createQueue(TurnListener turnListener) {
        return new TurnQueueImpl(turnListener);
    }

    static ChapterIndex createCursor(int initIndex) {
        return new ChapterIndexImpl(initIndex);
    }

    static ScrollState createScrollState(ScrollListener scrollListener) {
        return new ScrollStateImpl(scrollListener);
    }

    static TurnCommand createTurnCommand(TurnType direction, int position) {
        return new TurnCommandImpl(direction, position);
    }

    static PageLoader createPageLoader() {
        return new PageLoaderImpl();
    }

    static PageSink createDeliverer() {
        return new PageCollector();
    }

    static TurnResult createTurnResult() {
        return new TurnResultImpl();
    }

}
