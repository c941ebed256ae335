/*
 * Drives a search bar that expands when its edit is tapped and collapses on the back arrow or the
 * back key, and hands non-empty keywords to a KeywordListener. The state field tracks collapsed
 * (1), expanded (2) or animating (3). Expanding runs only from 1 and collapsing only from 2, and
 * each animation's end listener sets the next state, so taps during an animation are ignored. Both
 * animations run for 300 ms over one fraction that sizes the back arrow, shades the bar's rounded
 * background and dims the page behind it. onBackPressed lets the host activity ask whether the bar
 * used the key.
 */
package com.norvarix.tigerreader.fragments;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.common.messaging.MessageCallback;
import com.norvarix.tigerreader.R;
import com.norvarix.tigerreader.activities.searchpage.KeywordListener;
import com.norvarix.tigerreader.requests.ControlRequest;
import com.norvarix.tigerreader.utils.ViewUtils;
import com.norvarix.tigerreader.views.SearchBookEdit;

public class SearchFragment extends Fragment implements View.OnClickListener, MessageCallback, SearchBookEdit.BackKeyListener {

    private View searchBarArea;
    private SearchBookEdit searchEdit;
    private View arrowBack;
    private View dimBackground;
    /**
     * Natural width of the back arrow, measured before it is hidden; the animations scale the
     * arrow between 0 and this width.
     */
    private int arrowWidth;

    /**
     * Changed only by onCreateView, expandSearchBar, collapseSearchBar and their end listeners.
     */
    private int state; //1 collapsed, 2 expanded, 3 transition

    private KeywordListener listener;

    private void submitSearch() {
        String keyword = this.searchEdit.getText().toString();
        // With an empty keyword nothing happens and the keyboard stays up.
        if (ViewUtils.isEmpty(keyword)) {
            // nothing to search for
        } else {
            ViewUtils.hideKeyboard(getActivity());
            if (listener != null) {
                listener.onKeywordSubmit(keyword);
            }
        }
    }

    private void expandSearchBar() {
        if (state == 1) {
            state = 3;
            arrowBack.setVisibility(View.VISIBLE);
            dimBackground.setVisibility(View.VISIBLE);
            // The arrow and dim view are made visible first, so the animation shows from its first
            // frame.
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(300);
            animator.setStartDelay(0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // At fraction 0.5 the arrow is half of arrowWidth, the bar gray is 19*0.5+236,
                    // giving 245, and the dim alpha is 64 of 255; at 1 the gray reaches 255, which
                    // is white.
                    float fraction = (Float) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = arrowBack.getLayoutParams();
                    layoutParams.width = (int) (arrowWidth * fraction);
                    arrowBack.setLayoutParams(layoutParams);
                    searchBarArea.setBackgroundDrawable(createBackground(Color.rgb((int) (19 * fraction + 236), (int) (19 * fraction + 236), (int) (19 * fraction + 236))));
                    dimBackground.setBackgroundColor(Color.argb((int) (128 * fraction), 44, 44, 48));
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only after this can collapseSearchBar act.
                    state = 2;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }
    }

    private void collapseSearchBar() {
        if (state == 2) {
            state = 3;
            ViewUtils.hideKeyboard(getActivity());
            ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
            animator.setDuration(300);
            animator.setStartDelay(0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (Float) animation.getAnimatedValue();
                    // The frame at fraction 0 is skipped, so the arrow never gets width 0 here;
                    // onAnimationEnd hides the arrow and the dim view instead.
                    if (fraction > 0) {
                        ViewGroup.LayoutParams layoutParams = arrowBack.getLayoutParams();
                        layoutParams.width = (int) (arrowWidth * fraction);
                        arrowBack.setLayoutParams(layoutParams);
                        searchBarArea.setBackgroundDrawable(createBackground(Color.rgb((int) (19 * fraction + 236), (int) (19 * fraction + 236), (int) (19 * fraction + 236))));
                        dimBackground.setBackgroundColor(Color.argb((int) (128 * fraction), 44, 44, 48));
                    }
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Back in state 1, the arrow and dim view return to GONE, as they were after
                    // onCreateView.
                    state = 1;
                    arrowBack.setVisibility(View.GONE);
                    dimBackground.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }
    }

    /**
     * Builds a new rounded rectangle with 3 dp corners on each call, and the animations call it on
     * every frame.
     */
    private Drawable createBackground(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(ViewUtils.dpToPx(getActivity(), 3));
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_book, container, false);

        searchBarArea = rootView.findViewById(R.id.search_book_edit_area);
        arrowBack = rootView.findViewById(R.id.search_book_edit_arrow_back);
        arrowBack.setOnClickListener(this);

        // Measuring with UNSPECIFIED specs gives the arrow's natural width before it is set to
        // GONE, since a GONE view has no laid-out width to read.
        arrowBack.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        arrowWidth = arrowBack.getMeasuredWidth();
        arrowBack.setVisibility(View.GONE);

        searchEdit = (SearchBookEdit) rootView.findViewById(R.id.search_book_edit);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true for every action, so the edit consumes them all; only the search
                // action submits.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitSearch();
                }
                return true;
            }
        });

        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Expands at the end of a tap but returns false, so the edit still receives the
                // touch.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    expandSearchBar();
                }
                return false;
            }
        });
        // Makes this fragment the edit's BackKeyListener, so the edit calls onBack.
        searchEdit.setupDelegate(this);

        rootView.findViewById(R.id.search_book_edit_container).setOnClickListener(this);
        rootView.findViewById(R.id.search_book_btn_search).setOnClickListener(this);

        dimBackground = rootView.findViewById(R.id.searching_dim_background);

        // Starts collapsed, matching the arrow that was already set to GONE.
        state = 1;
        return rootView;
    }

    @Override
    public void onBack() {
        // The back key from the edit is posted as request 1, and onMessage collapses the bar when
        // the request arrives, not here.
        new ControlRequest(1, null, this).send(0, 0);
    }

    @Override
    public void onMessage(int what, int arg1, int arg2, Object obj) {
        // Only what 1, which onBack sends, is handled.
        switch (what) {
            case 1:
                collapseSearchBar();
                break;
        }
    }

    public void setListener(KeywordListener listener) {
        this.listener = listener;
    }

    public boolean onBackPressed() {
        // Returns true when the bar used the key; false lets the host activity handle back.
        boolean consumed = true;
        if (state == 3) { //pressed back when transition, ignore
            // ignore
        } else if (state == 2) { //expanded, collapse
            collapseSearchBar();
        } else { //collapsed, can go back
            consumed = false;
        }
        return consumed;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_book_edit_container:
                // A tap on the surrounding container is replayed on the edit as a down and an up
                // at (0,0). It then acts like a tap on the edit itself, and the up reaches the
                // touch listener that expands the bar.
                MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0);
                searchEdit.dispatchTouchEvent(event);
                event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0);
                searchEdit.dispatchTouchEvent(event);
                break;
            case R.id.search_book_edit_arrow_back:
                collapseSearchBar();
                break;
            case R.id.search_book_btn_search:
                submitSearch();
                break;
        }
    }
}
