package hk.gardetro.com.myh_love.city.views;

/**
 * Wheel clicked listener interface.
 * Wheel 点击监听
 */
public interface OnWheelClickedListener {
	/**
	 * Callback method to be invoked when current item clicked
	 * @param wheel the wheel view whose state has changed
	 * @param itemIndex the index of clicked item
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
