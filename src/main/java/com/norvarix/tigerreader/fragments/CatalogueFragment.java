/*
 * Lists chapters from ChapterControllerFactory, reports taps to a ChapterListener, and runs a
 * separate draggable scroll bar through a PanelDelegate. Scrolling fades the bar in and removes
 * any pending message 100. Going idle or releasing the bar posts message 100 with a 1200 ms delay,
 * and timerCallback fades the bar out when it arrives. onCreateView creates the adapter and the
 * timer, so it must run before notifyDataChanged, an outside call to scrollToChapter, or
 * stopScrollBarHide.
 */
package com.norvarix.tigerreader.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.messaging.MessageCallback;
import com.common.messaging.scheduler.HandlerScheduler;
import com.common.messaging.scheduler.Scheduler;
import com.norvarix.tigerreader.R;
import com.norvarix.tigerreader.TigerApplication;
import com.norvarix.tigerreader.activities.tiger.mvps.PanelDelegate;
import com.norvarix.tigerreader.activities.tiger.mvps.PanelFactory;
import com.norvarix.tigerreader.adapters.ChapterListAdapter;
import com.norvarix.tigerreader.fetch.reader.ChapterControllerFactory;

public class CatalogueFragment extends Fragment {
	private ChapterListener listener;
	private ListView listView;
	private ChapterListAdapter adapter;
	private int initialPosition;

	private View scrollBar;
	private PanelDelegate scrollBarHelper;
	private Scheduler timer;
	/**
	 * Runs when a delayed message is delivered; only message 100, the hide request, has any
	 * effect.
	 */
	private MessageCallback timerCallback = new MessageCallback() {
		@Override
		public void onMessage(int what, int arg1, int arg2, Object obj) {
			switch (what) {
			case 100:
				scrollBarHelper.fadeOut(scrollBar);
				break;
			}
		}
	};

	private void scheduleScrollBarHide() {
		timer.sendMessageDelayed(100, 0, 0, null, 1200);
	}

	private void cancelScrollBarHide() {
		timer.removeMessages(100);
	}

	public static CatalogueFragment newInstance(ChapterListener listener, int position) {
		CatalogueFragment fragment = new CatalogueFragment();
		fragment.listener = listener;
		fragment.initialPosition = position;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_reading_catalogue, container, false);
		listView = (ListView) rootView.findViewById(R.id.reading_catalogue_listview);
		adapter = new ChapterListAdapter(ChapterControllerFactory.getInstance().getChapters(getActivity()));
		listView.setAdapter(adapter);
		// Jumps only when the start position names an existing chapter; with 10 chapters, position
		// 10 or -1 is skipped.
		if (adapter.getCount() > 0 && initialPosition >= 0 && adapter.getCount() > initialPosition) {
			scrollToChapter(initialPosition, true);
		}

		scrollBar = rootView.findViewById(R.id.reading_catalogue_scroll_bar);
		scrollBarHelper = PanelFactory.create();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					listener.onChapterSelected(position);
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				scrollBarHelper.onScrollChanged(scrollBar, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					scheduleScrollBarHide();
				} else {
					cancelScrollBarHide();
					scrollBarHelper.fadeIn(scrollBar);
				}
			}
		});

		scrollBar.setOnTouchListener(new View.OnTouchListener() {

			private float	lastRawY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					scrollBarHelper.setLocked(true);
					// A smooth scroll of zero distance stops any fling in progress, so the drag
					// starts from a still list.
					listView.smoothScrollBy(0, 0);
					// Raw Y is in screen coordinates, so it does not shift when the bar moves
					// under the finger.
					lastRawY = event.getRawY();

					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					scrollBarHelper.setLocked(false);
					scheduleScrollBarHide();

					break;
				case MotionEvent.ACTION_MOVE:
					float rawY = event.getRawY();
					// Movement since the previous event; for example, raw Y 300 then 312 gives 12,
					// which is passed to the delegate along with the chapter count.
					float deltaY = rawY - lastRawY;
					scrollBarHelper.scrollListBy(scrollBar, listView, deltaY, adapter.getCount());
					lastRawY = rawY;
					break;
				}

				// Consuming every event keeps the rest of the gesture coming to the bar.
				return true;
			}

		});

		timer = new HandlerScheduler(TigerApplication.getInstance().getMainHandler(), timerCallback);

		return rootView;
	}

	public void notifyDataChanged() {
		adapter.notifyDataSetChanged();
	}

	public void scrollToChapter(int position, boolean instantly) {
		initialPosition = position;
		adapter.setSelectedPosition(initialPosition);
		if (instantly) {
			// Puts the row before the target at the top, which leaves the previous chapter in
			// view. Position 5 selects row 4, while 0 has no row before it and selects 0. With
			// instantly false, only the adapter's selected position changes and the list does not
			// move.
			if (initialPosition == 0) {
				listView.setSelection(initialPosition);
			}
			else {
				listView.setSelection(initialPosition - 1);
			}
		}
	}

	/**
	 * Removes a pending hide in the same way as cancelScrollBarHide, for callers outside this
	 * fragment.
	 */
	public void stopScrollBarHide() {
		timer.removeMessages(100);
	}

	public interface ChapterListener {
		public void onChapterSelected(int position);
	}
}
