package tv.dalrevel.android.cosplayerbook008;

// PageHorizontalScrollViewからのコールバック通知リスナ
public interface PageHorizontalScrollViewListener {
	// ページが変わったときのコールバック
	public void onPageChanged(int selectedPage);
}
