/*
 * Shows a list of stacked bar entries as a bar chart that only displays and does not respond to
 * touch. newInstance stores the list in the fragment arguments as a Serializable, and onCreate
 * reads it back into graphData. Once the view is inflated, onViewCreated calls setupChart, which
 * styles both axes, hides the right axis and the legend, wraps the entries in one data set and
 * starts a half-second animation. setupChart calls graphData.size(), so the fragment needs those
 * arguments before its view is created.
 */
package com.rensanor.ostabase.home.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.rensanor.ostabase.R;

import java.io.Serializable;
import java.util.List;

import unnamed.BaseFragment;
import unnamed.ChartBarData;
import unnamed.StackEntry;
import unnamed.ChartXAxis;
import unnamed.ChartYAxis;
import unnamed.FontUtils;
import unnamed.FragmentChartBinding;
import unnamed.StackedDataSet;
import unnamed.XAxisLabelFormatter;
import unnamed.YAxisValueFormatter;

public class ChartFragment extends BaseFragment {

    private FragmentChartBinding binding;
    /**
     * Stays null when the fragment has no arguments or the key is absent.
     */
    private List<StackEntry> graphData;

    public static ChartFragment newInstance(List<StackEntry> data) {
        ChartFragment fragment = new ChartFragment();
        Bundle args = new Bundle();
        // The cast needs the runtime list to implement Serializable; any other list type throws
        // ClassCastException here.
        args.putSerializable("intent_graph_data", (Serializable) data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        if (getArguments() != null) {
            // Unchecked cast back from the bundle, using the same key that newInstance writes.
            graphData = (List<StackEntry>) getArguments().getSerializable("intent_graph_data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater li, ViewGroup container, Bundle state) {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = DataBindingUtil.inflate(li, R.layout.view_graph, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View v, Bundle state) {
        super.onViewCreated(v, state);
        setupChart();
    }

    private void setupChart() {
        StackedDataSet set = new StackedDataSet(graphData, "");
        binding.barChart.setBackgroundColor(Color.WHITE);
        binding.barChart.setDrawBarShadow(false);
        binding.barChart.setDrawValueAboveBar(false);
        binding.barChart.getDescription().setEnabled(false);
        binding.barChart.setDrawGridBackground(false);
        binding.barChart.setFitBars(false);
        // With touch off, the chart is display only.
        binding.barChart.setTouchEnabled(false);

        Typeface tf = FontUtils.getFont(requireContext(), R.font.chart_font);
        XAxisLabelFormatter customXRenderer = new XAxisLabelFormatter(binding.barChart);
        ChartXAxis axisX = binding.barChart.getXAxis();
        axisX.setPosition(ChartXAxis.Position.BOTTOM);
        axisX.setTypeface(tf);
        axisX.setDrawGridLines(false);
        axisX.setGridColor(ContextCompat.getColor(activity, R.color.chart_axis_line));
        axisX.setGridLineWidth(0.01f);
        axisX.setAxisLineWidth(0.01f);
        // One x label per entry, so seven entries ask for seven labels.
        axisX.setLabelCount(graphData.size());
        axisX.setDrawAxisLine(true);
        axisX.setTextColor(ContextCompat.getColor(activity, R.color.chart_x_text));
        axisX.setTextSize(activity.getResources().getDimension(R.dimen.chart_text_size));
        axisX.setValueFormatter(customXRenderer);
        axisX.setAxisLineColor(ContextCompat.getColor(activity, R.color.chart_axis_line));

        YAxisValueFormatter customMarkerView = new YAxisValueFormatter();
        ChartYAxis axisY = binding.barChart.getAxisLeft();
        axisY.setTypeface(tf);
        axisY.setAxisLineColor(ContextCompat.getColor(activity, R.color.chart_axis_line));
        // Three left-axis labels, with the second argument forcing that exact count.
        axisY.setLabelCountForced(3, true);
        axisY.setValueFormatter(customMarkerView);
        axisY.setLabelPosition(ChartYAxis.LabelPosition.OUTSIDE_CHART);
        axisY.setTextColor(ContextCompat.getColor(activity, R.color.chart_y_text));
        axisY.setTextSize(activity.getResources().getDimension(R.dimen.chart_text_size));
        axisY.setSpaceMin(0f);
        axisY.setDrawLabels(true);
        axisY.setAxisLineWidth(1f);
        axisY.setGridColor(ContextCompat.getColor(activity, R.color.chart_axis_line));
        axisY.setAxisLineColor(ContextCompat.getColor(activity, R.color.chart_axis_line));
        // Together with zero bottom space, this pins the axis floor at zero, so bars rise from the
        // x axis.
        axisY.setAxisMinimum(0f);
        axisY.setSpaceBottom(0f);

        ChartYAxis axisRight = binding.barChart.getAxisRight();
        axisRight.setDrawAxisLine(false);
        // Only the left axis carries values; the right one is switched off entirely.
        axisRight.setEnabled(false);

        binding.barChart.getLegend().setEnabled(false);

        set.setColor(ContextCompat.getColor(activity, R.color.chart_bar));
        set.setDrawValues(false);

        // All entries sit in one data set, so every bar takes the single color set above.
        ChartBarData barData = new ChartBarData(set);
        // A single bar is drawn narrower
        barData.setBarWidth(graphData.size() == 1 ? 0.3f : 0.7f);
        binding.barChart.setData(barData);
        // invalidate draws the new data before the 500 ms animation runs on both axes.
        binding.barChart.invalidate();
        binding.barChart.animateXY(500, 500);
    }
}
