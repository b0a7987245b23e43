package hk.gardetro.com.myh_love.util.city.views;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called whenever user
 * starts wheel scrolling. The onScrollingFinished() method is called
 * when the wheel scrolling is stopped.
 */
public interface OnWheelScrollListener {

	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view
	 */
	void onScrollingFinished(WheelView wheel);
}
