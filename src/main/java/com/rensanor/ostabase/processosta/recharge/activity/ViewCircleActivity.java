/*
 * Lets the user pick a circle from a list supplied by the caller and returns it. onCreate reads
 * the list, sorts it in place and stores it before setupViews builds CircleAdapter from it, so
 * adapter positions and the circles field index the same entries. A tap sends back the circle name
 * and code with RESULT_OK and closes the screen.
 */
package com.rensanor.ostabase.processosta.recharge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.views.ItemClickListener;
import com.rensanor.ostabase.processosta.base.activity.ProcessOstaBaseActivity;
import com.rensanor.ostabase.processosta.recharge.model.CircleModel;

import java.util.List;

import unnamed.AppUtils;
import unnamed.CircleAdapter;
import unnamed.ListBinding4;

public class ViewCircleActivity extends ProcessOstaBaseActivity {

    ListBinding4 binding;
    CircleAdapter circleAdapter;
    List<CircleModel> circles;

    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        // Requires a BUNDLE extra holding the list under ARRAYLIST; without the bundle this throws
        // NullPointerException.
        Bundle extras = getIntent().getBundleExtra("BUNDLE");
        List<CircleModel> circles = (List<CircleModel>) extras.getSerializable("ARRAYLIST");
        AppUtils.sortCircles(circles);
        this.circles = circles;
        // Must follow the assignment above, because setupViews builds the adapter from
        // this.circles.
        setupViews();
    }

    private void setupViews() {
        binding = DataBindingUtil.setContentView(ViewCircleActivity.this, R.layout.activity_view_circle);
        binding.header.titleText.setText(R.string.select_circle);
        bindBackButton(binding.header.backButton);
        setupToolbar(binding.header.toolbar);
        binding.list.setLayoutManager(new LinearLayoutManager(this));
        binding.list.setHasFixedSize(true);
        circleAdapter = new CircleAdapter(circles);
        binding.list.setAdapter(circleAdapter);
        binding.list.addOnItemTouchListener(new ItemClickListener(
                ViewCircleActivity.this,
                (view, position) -> onCircleClicked(view, position)));
    }

    private void onCircleClicked(View view, int position) {
        returnCircle(circles.get(position).getCircle(), circles.get(position).getCircleCode());
    }

    public void returnCircle(String circle, String circleCode) {
        // Reuses the launching intent, so its original extras are returned along with circle and
        // circleCode.
        Intent returnIntent = getIntent();
        returnIntent.putExtra("circle", circle);
        returnIntent.putExtra("circleCode", circleCode);
        setResult(RESULT_OK, returnIntent);
        finish();
        ViewCircleActivity.this.overridePendingTransition(R.anim.close_enter, R.anim.close_exit);
    }
}
