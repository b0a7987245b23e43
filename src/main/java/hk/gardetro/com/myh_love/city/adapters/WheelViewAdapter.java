package hk.gardetro.com.myh_love.city.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 抽象的 wheel view 适配器
 */
public interface WheelViewAdapter {

    /**
     * 获取 Item 的总数
     * @return
     *          返回item总数
     */
    int getItemsCount();

    /**
     * 根据指定的下标获取相应的view
     * @param index
     *          view的下标
     * @param cachedView
     *          已缓存的view
     * @param parent
     *          父对象
     * @return
     *          返回view
     */
    View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * 获取空 Item
     * @param cachedView
     *          已缓存的view
     * @param parent
     *          父对象
     * @return
     *          返回view
     */
    View getEmptyItem(View cachedView, ViewGroup parent);

    /**
     * 注册一个观察对象， 观察数据集变化
     * @param observer
     *          数据集观察者
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 取消注册数据集的变化对象
     * @param observer
     *          数据集观察者
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
