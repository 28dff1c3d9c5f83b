/*
 * Fragment base for pager pages that turns setUserVisibleHint calls into onVisibilityChanged
 * callbacks. Hints that arrive before the layout view exists are skipped, as are hide hints for
 * pages that were never shown.
 */
package com.altevia.miceking.utils.basic;

import android.os.Bundle;

import com.altevia.miceking.utils.common.AppLogger;

public class BasicViewPagerFragment extends BasicFragment {
    private boolean visible, viewCreated;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetState();
    }

    private void resetState(){
        viewCreated = false;
        visible = false;
    }

    /**
     * 当前fragment显示和隐藏的状态在调用
     * 该方法在fragment用show或者hide是不会触发
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(view != null){
            viewCreated = true;
            // Fires on becoming visible, or on hiding after being visible. For example, true then
            // false gives two callbacks, false on a page never shown gives none, and repeated true
            // hints each fire again.
            if(isVisibleToUser || visible){
                onVisibilityChanged(isVisibleToUser);
                visible = isVisibleToUser;
            }
        }
    }

    /**
     * 当前fragment可见状态变化时回调
     * @param isVisible 当前fragment是否可见
     */
    protected void onVisibilityChanged(boolean isVisible){
        AppLogger.log("%s -> BaseFragment_onFragmentVisibleChange_isVisible:%s", getClass().getSimpleName(), isVisible);
    }
}
