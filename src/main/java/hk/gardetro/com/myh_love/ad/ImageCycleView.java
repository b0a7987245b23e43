/*
 * A banner that puts one ImageView per url into a ViewPager it creates itself, and steps to the
 * next page every three seconds while attached to a window. setImageResources builds the pages and
 * wires each click to the listener with that page's index. A Runnable on a Handler moves the pager
 * and reposts itself; it is started on attach and removed on detach.
 */
package hk.gardetro.com.myh_love.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import hk.gardetro.com.myh_love.base_header.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告位：每个图片地址一页，显示时每隔几秒自动翻页，点击图片时把位置交给监听器
 */
public class ImageCycleView extends FrameLayout {
    private static final int CYCLE_DELAY = 3000;//自动翻页间隔
    private ViewPager viewPager;
    private AsyncImageLoader imageLoader;
    private Handler handler = new Handler();
    /**
     * The step wraps around: with 3 pages at index 2, (2 + 1) % 3 gives 0. With no adapter or a
     * single page it does not move but still reposts, so the timer keeps running until detach.
     */
    private Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % viewPager.getAdapter().getCount());
            }
            handler.postDelayed(this, CYCLE_DELAY);
        }
    };

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // The pager fills this frame, so the frame's size is the banner's size.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageLoader = new AsyncImageLoader(context);
    }

    /**
     * @param imageUrlList   广告图片地址
     * @param imageTitleList 广告名称，作为图片的描述
     * @param listener       点击图片时收到图片的位置
     * @param stype          广告类型，不影响显示
     */
    public void setImageResources(List<String> imageUrlList, List<String> imageTitleList,
                                  final ImageCycleViewListener listener, int stype) {
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < imageUrlList.size(); i++) {
            // The index is copied into a final local so that each click listener reports its own
            // position.
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // imageTitleList must have at least as many entries as imageUrlList, or get(i) throws.
            imageView.setContentDescription(imageTitleList.get(i));
            // The tag holds the url, so the loader's later callback paints only this page.
            imageView.setTag(imageUrlList.get(i));
            Bitmap bitmap = imageLoader.loadImage(imageView, imageUrlList.get(i));
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onImageClick(position, v);
                }
            });
            views.add(imageView);
        }
        // A new adapter replaces any pages set by an earlier call.
        viewPager.setAdapter(new ViewPagerAdapter(views));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This posts the first step; after that the task reposts itself.
        handler.postDelayed(cycleTask, CYCLE_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the task ends the self-reposting loop, so it no longer runs for a detached
        // view.
        handler.removeCallbacks(cycleTask);
        super.onDetachedFromWindow();
    }

    public static interface ImageCycleViewListener {
        void onImageClick(int position, View imageView);
    }
}
