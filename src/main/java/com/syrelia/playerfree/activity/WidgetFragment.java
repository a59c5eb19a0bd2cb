/*
 * Shows three widget previews under a toolbar. Tapping one opens WidgetImgActivity with a
 * shared-element transition from that image, passing "1", "2" or "3" both as the "wiget_trans_key"
 * extra and as the transition name.
 */
package com.syrelia.playerfree.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.View;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.BaseFragment;
import com.syrelia.playerfree.databinding.ActivityWidgetBinding;

public class WidgetFragment extends BaseFragment<ActivityWidgetBinding> implements View.OnClickListener {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation icon acts like the system back button.
                getActivity().onBackPressed();
            }
        });
        binding.imageView.setOnClickListener(this);
        binding.imageView2.setOnClickListener(this);
        binding.imageView3.setOnClickListener(this);
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_widget;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView:
                // Each image's type string also serves as its transition name.
                openWidgetImage("1", Pair.create(binding.imageView, "1"));
                break;
            case R.id.imageView2:
                openWidgetImage("2", Pair.create(binding.imageView2, "2"));
                break;
            case R.id.imageView3:
                openWidgetImage("3", Pair.create(binding.imageView3, "3"));
                break;
        }
    }

    /**
     * Builds scene-transition options from the given view and name pairs and starts the activity
     * with them.
     */
    public void openWidgetImage(String type, Pair<View, String>... p) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), p);
        Intent intent = new Intent(getActivity(), WidgetImgActivity.class);
        intent.putExtra("wiget_trans_key", type);
        ActivityCompat.startActivity(getContext(), intent, options.toBundle());
    }
}
