/*
 * Fragment that only inflates fragment_alarm_bg and adds no behavior to BaseFragment; create()
 * returns a new instance without arguments.
 */
package com.syrelia.playerfree.alarm;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.BaseFragment;
import com.syrelia.playerfree.databinding.FragmentAlarmBgBinding;

/**
 * 闹铃页面背景
 */
public class AlarmBgFragment extends BaseFragment<FragmentAlarmBgBinding> {

    public static AlarmBgFragment create() {
        return new AlarmBgFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_alarm_bg;
    }
}
