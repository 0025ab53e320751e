/*
 * A horizontal scroll view that snaps to page-wide positions: every page is one view width, and
 * page n sits at x = n × getWidth(). Touches pass through a VelocityTracker, and on release the
 * velocity is classed as a fling to either side or none. scrollPageOnRelease then picks the new
 * index from that class and the scroll offset. snapTo starts the Scroller, and computeScroll
 * drives it frame by frame while mIsDuringSnap is set. init must run before the page add, remove
 * and count methods, and a listener must be set before any page change, since it is called without
 * a null check.
 */
package tv.dalrevel.android.cosplayerbook008;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class PageHorizontalScrollView extends HorizontalScrollView {

	// ページ固定用レイアウト
	protected LinearLayout mPageHorizontalLayout = null;

	// ページインデックス
	private int mPageIndex = 0;

	// スクロール移動ステータス
	private static final int FLING_NO = 0x00;
	private static final int FLING_RIGHT = 0x01;
	private static final int FLING_LEFT = 0x02;

	// スクロール用変数
	private int mScrollToX = -1;
	private boolean mIsDuringSnap = false;
	private Scroller mScroller;

	// Touch Slop
	private float mLastMotionY;

	// 指の移動速度を計算するクラス
	private VelocityTracker mVelocityTracker;

	// 最大フリング速度
	private int mMaximumFlingVelocity;

	// 最小フリング速度
	private int mMinimumFlingVelocity;

	// 許容タッチ範囲(ピクセル)
	private int mTouchSlop;

	private MotionEvent mDownStart;

	// ページ番号通知リスナ
	protected PageHorizontalScrollViewListener mListener;

	public PageHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context, new DecelerateInterpolator());
		final ViewConfiguration config = ViewConfiguration.get(context);

		// get the velocity and touch slop settings from configuration
		mMaximumFlingVelocity = config.getScaledMaximumFlingVelocity();
		mMinimumFlingVelocity = config.getScaledMinimumFlingVelocity();
		mTouchSlop = config.getScaledTouchSlop();

		setSmoothScrollingEnabled(true);		// スムーズスクロールON
		setHorizontalFadingEdgeEnabled(false);	// 横フェージングをOFF
		setHorizontalScrollBarEnabled(false);	// 横スクロールバー表示OFF
		setVerticalScrollBarEnabled(false);		// 縦スクロールバー表示OFF
	}

	// ページ用コンテナレイアウト初期化
	public void init() {

		// An existing first child, such as one from XML, is reused and must be a LinearLayout, or
		// the cast throws.
		View v = getChildAt(0);
		if (v != null) {
			mPageHorizontalLayout = (LinearLayout)v;
		} else {
			mPageHorizontalLayout = new LinearLayout(getContext());
			mPageHorizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
			this.addView(mPageHorizontalLayout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		}
	}


	@Override public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		// ACTION_MASK strips the pointer-index bits, so secondary-pointer events match these cases
		// too.
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:                        
			float diff = Math.abs(ev.getY() - mLastMotionY);
			// Once vertical travel reaches the touch slop, this view declines to intercept, so
			// children keep the gesture.
			if (diff >= mTouchSlop)
				return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override 
	public boolean onTouchEvent(MotionEvent event) {

		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);

		boolean ret = true;

		// The action is unmasked here, so multi-pointer actions fall to the default branch.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:

			// 1ループ目だったら初期化処理
			if (mDownStart == null) {
				// Only the first DOWN or MOVE of a gesture is kept, and it is recycled and cleared on release.
				mDownStart = MotionEvent.obtain(event);
			}

			ret = super.onTouchEvent(event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:

			final VelocityTracker velocityTracker = mVelocityTracker;
			// Units of 1000 give pixels per second, capped at the platform's maximum fling
			// velocity.
			velocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
			int velocityX = (int) velocityTracker.getXVelocity();

			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			
			int fling_status = FLING_NO;
			
			if (Math.abs(velocityX) > mMinimumFlingVelocity) {
				// A positive X velocity means the finger moved right, which pulls earlier content
				// into view, so it counts as a fling toward the previous page.
				if (velocityX > 0) {
					//前ページ
					fling_status = FLING_LEFT;
				} else {
	 				fling_status = FLING_RIGHT;
				}
			} else {
				// もとにもどる
				fling_status = FLING_NO;
			}
			
			scrollPageOnRelease(fling_status);

			if (mDownStart != null) {
				mDownStart.recycle();
			}
			mDownStart = null;
			break;
		default:
			ret = super.onTouchEvent(event);
			break;
		}

		return ret;
	}

	/**
	 * While a snap runs, this view's own Scroller sets the position instead of the superclass
	 * fling. postInvalidate requests the next frame, and the flag clears once the Scroller
	 * finishes.
	 */
	@Override public void computeScroll() {
		if (mIsDuringSnap) {
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
				postInvalidate();
			} else {
				mIsDuringSnap = false;
			}
		} else {
			super.computeScroll();
		}
	}
	
	// 指を離したときのページスクロール用
	private void scrollPageOnRelease(int fling_status) {

		// 移動先を計算
		int orgPageIndex = mPageIndex;

		// １ページの最大横幅
		final int viewWidth = getWidth();

		// オリジナルページ位置
		final int pageOrgX = mPageIndex * viewWidth;

		// 現在位置
		final int scrollX = getScrollX();

		// フリングなしのとき
		if(fling_status == FLING_NO) {
			// A drag without a fling turns the page only past a fifth of the width. With width
			// 1000 on page 2 (origin 2000), scrollX 2250 gives page 3, 1780 gives page 1, and 1850
			// stays on page 2.
			final int move = viewWidth / 5;
			if(scrollX >= (pageOrgX + move)) {
				mPageIndex++;
			}else if(scrollX <= (pageOrgX - move)) {
				mPageIndex--;
			}
		}else if (fling_status == FLING_LEFT) {
			// The page steps back only if the view is already left of the page origin, so a fling
			// against the drag direction snaps back to the current page.
			if (scrollX < pageOrgX) {
				mPageIndex --;
			}
		}else if(fling_status == FLING_RIGHT) {
			if (scrollX > pageOrgX) {
				 mPageIndex ++;
			}
		}
		// The target is recomputed even when the index is unchanged, which snaps a partial drag
		// back to the page origin.
		mScrollToX = mPageIndex * viewWidth;

		final int duration = getSnapDuration(orgPageIndex, mPageIndex);

		// スクロール実行
		snapTo(scrollX, mScrollToX, duration);

		if (mPageIndex != orgPageIndex) {
			// ページインデックスが変わっていたらリスナに通知
			mListener.onPageChanged(mPageIndex);
		}
	}

	// プログラムからのスクロール用
	public void scrollPage(int pageIndex) {

		if (mPageIndex != pageIndex) {
			final int viewWidth = getWidth();

			// The duration below must be computed from the old mPageIndex, so the index is updated
			// only after the snap starts.
			mScrollToX = pageIndex * viewWidth;

			final int duration = getSnapDuration(mPageIndex, pageIndex);

			// スクロール実行
			snapTo(getScrollX(), mScrollToX, duration);
			mPageIndex = pageIndex;
			mListener.onPageChanged(mPageIndex);
		}
	}

	// 指定ページを表示する
	public void setPage(int pageIndex){
		mPageIndex = pageIndex;

		// Before layout the width is 0, so every page maps to x = 0.
		final int viewWidth = getWidth();

		mScrollToX = mPageIndex * viewWidth;

		// Jumps at once, with no animation and no listener call.
		scrollTo(mScrollToX, 0);
	}

	private void snapTo(int start, int dest, int duration) {

		mIsDuringSnap = true;
		// Any running snap is stopped so the new one starts cleanly from the given start position.
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}

		final int delta = dest - start;
		// Only the horizontal axis moves, so the Y start and delta are 0.
		mScroller.startScroll(start, 0, delta, 0, duration);

		invalidate();
	}

	protected int getSnapDuration(int startIndex, int endIndex) {
		int diff = Math.abs(endIndex - startIndex);
		// Each page crossed adds 100 ms to a 100 ms base: a return to the same page takes 100 ms,
		// one page 200 ms, three pages 400 ms.
		return 100 + (100 * diff);
	}

	// OnPageScrollViewListenerのセット
	public void setOnPageScrollListner(PageHorizontalScrollViewListener listner){
		mListener = listner;
	}

	// ページ内に子ビューを追加する
	public void addPageView(View view) {
		mPageHorizontalLayout.addView(view);
	}

	// ページ内に子ビューを追加する(LayoutParams指定付き)
	public void addPageView(android.view.View view, LinearLayout.LayoutParams params) {
		mPageHorizontalLayout.addView(view, params);
	}

	// ページ内の子ビューを削除する
	public void removePageViewAt(int index) {
		mPageHorizontalLayout.removeViewAt(index);
	}

	// ページ内の子ビューを複数削除する
	public void removePageViews(int start, int count) {
		mPageHorizontalLayout.removeViews(start, count);
	}

	// ページ内の子ビューを全削除する
	public void removePageAllView() {
		mPageHorizontalLayout.removeAllViews();
	}

	// ページ内の子ビュー数を返す
	public int getPageCount() {
		// Each child of the inner layout counts as one page.
		return mPageHorizontalLayout.getChildCount();
	}

	// ページ内の子ビューを指定して返す
	public View getPageViewAt(int index) {
		return mPageHorizontalLayout.getChildAt(index);
	}

	// 今表示されているページ番号を返す
	public int getCurrentPage() {
		return mPageIndex;
	}
}
