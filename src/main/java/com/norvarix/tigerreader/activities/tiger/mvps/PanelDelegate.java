/*
 * Operations for a panel view: alpha fades, a slide that follows scrolling, a drag that selects a
 * list row, and a lock flag.
 */
package com.norvarix.tigerreader.activities.tiger.mvps;

import android.view.View;
import android.widget.ListView;

public interface PanelDelegate {
    void fadeIn(View view);

    void onScrollChanged(View view, int scrollY, int oldScrollY, int maxScrollY);

    void scrollListBy(View view, ListView listView, float scrollDistance, int listItemCount);

    void setLocked(boolean locked);

    void fadeOut(View view);
}
