/*
 * Shows an empty RingAdapter in a vertical RecyclerView, with no data source or presenter
 * attached.
 */
package com.syrelia.playerfree.alarm;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.alarm.adapter.RingAdapter;

import java.util.ArrayList;

public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_recycler);

        // Each row would use the ring_item layout, but the list starts empty and this activity
        // never fills it.
        RingAdapter adapter = new RingAdapter(R.layout.ring_item, new ArrayList<>());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.common_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }
}
