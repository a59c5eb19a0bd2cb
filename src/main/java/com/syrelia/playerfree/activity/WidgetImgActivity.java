/*
 * Shows one of three widget preview images full-screen, chosen by the "wiget_trans_key" extra,
 * which also gives the image its shared transition name. On Lollipop and later, the screen enters
 * with a 500 ms explode transition. Tapping the image goes back.
 */
package com.syrelia.playerfree.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.syrelia.playerfree.R;

public class WidgetImgActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content transitions are a window feature and must be requested before setContentView
        // adds content.
        requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition transition = TransitionInflater.from(this)
                    .inflateTransition(android.R.transition.explode).setDuration(500);
            getWindow().setEnterTransition(transition);
        }
        setContentView(R.layout.activity_widget_img);

        String trasnitionName = getIntent().getStringExtra("wiget_trans_key");
        ImageView imageView = (ImageView) findViewById(R.id.image);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The name must equal the caller's shared view name for the image to animate between
            // screens. A null extra becomes "" here.
            imageView.setTransitionName(trasnitionName == null ? "" : trasnitionName);
        }

        // The values "1", "2" and "3", compared ignoring case, select the image. Any other value
        // leaves the resource id at 0.
        int imgRes = 0;
        if(trasnitionName.equalsIgnoreCase("1")){
            imgRes = R.mipmap.widget_img1;
        }else if(trasnitionName.equalsIgnoreCase("2")){
            imgRes = R.mipmap.widget_img2;
        }else if(trasnitionName.equalsIgnoreCase("3")){
            imgRes = R.mipmap.widget_img3;
        }

        imageView.setImageResource(imgRes);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, finishAfterTransition runs the return transition as the
            // screen closes.
            finishAfterTransition();
        }
    }
}
