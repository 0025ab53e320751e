/*
 * A centred horizontal row of ImageViews, one per page, in which the current page shows the
 * selected image and the others show the unselected one. Call setResourceId first, then
 * setPageCount, then updatePage.
 */
package tv.dalrevel.android.cosplayerbook008;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class PageControlLayout extends LinearLayout {
	private int mCurrentPage = 0;
	private int mSelectResourceId;
	private int mUnselectResourceId;

	public PageControlLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	public void setResourceId(int selectedResourceId, int unSelectedResourceId){
		mSelectResourceId = selectedResourceId;
		mUnselectResourceId = unSelectedResourceId;
	}
	/**
	 * Adds dots at the end or removes them from the front; with 5 dots, count 3 removes the first
	 * two. New dots get the unselected image set earlier.
	 */
	public void setPageCount(int count) {

		int currentCount = this.getChildCount();
		if (count > currentCount) {
			int addCount = count - currentCount;
			for (int i = 0; i < addCount; i++) {
				ImageView img = new ImageView(getContext());
				img.setImageResource(mUnselectResourceId);
				addView(img);
			}
		} else if (count < currentCount) {
			int deleteCount = currentCount - count;
			removeViews(0, deleteCount);
		}
	}

	/**
	 * page and mCurrentPage must both index existing children; otherwise getChildAt returns null.
	 */
	public void updatePage(int page) {
		((ImageView) this.getChildAt(mCurrentPage)).setImageResource(mUnselectResourceId);
		((ImageView) this.getChildAt(page)).setImageResource(mSelectResourceId);
		mCurrentPage = page;
	}
}
