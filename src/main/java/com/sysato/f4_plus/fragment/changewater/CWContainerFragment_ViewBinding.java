/*
 * Wires the views of the container fragment. Each bound field is looked up in the inflated layout
 * by id and checked against its expected type, and clicks on fl_waste_water and fl_water are
 * forwarded to target.Click. unbind reverses every step, nulling the fields and removing both
 * click listeners, and it throws if called a second time.
 */
package com.sysato.f4_plus.fragment.changewater;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.john.waveview.WaveView;
import com.sysato.f4_plus.R;

public class CWContainerFragment_ViewBinding implements Unbinder {
  private CWContainerFragment target;

  /**
   * The two click views are kept so that unbind can remove their listeners.
   */
  private View view7f090126;

  private View view7f090127;

  public CWContainerFragment_ViewBinding(final CWContainerFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, and the quoted description names the field in the message.
    target.WaveView1 = Utils.findRequiredViewAsType(source, R.id.WaveView1, "field 'WaveView1'", WaveView.class);
    target.tv_waste_progress = Utils.findRequiredViewAsType(source, R.id.tv_waste_progress, "field 'tv_waste_progress'", TextView.class);
    target.WaveView2 = Utils.findRequiredViewAsType(source, R.id.WaveView2, "field 'WaveView2'", WaveView.class);
    target.tv_water_progress = Utils.findRequiredViewAsType(source, R.id.tv_water_progress, "field 'tv_water_progress'", TextView.class);
    target.tv_hydration = Utils.findRequiredViewAsType(source, R.id.tv_hydration, "field 'tv_hydration'", TextView.class);
    target.tv_waste_water = Utils.findRequiredViewAsType(source, R.id.tv_waste_water, "field 'tv_waste_water'", TextView.class);
    target.tv_total_waste = Utils.findRequiredViewAsType(source, R.id.tv_total_waste, "field 'tv_total_waste'", TextView.class);
    target.tv_total_water = Utils.findRequiredViewAsType(source, R.id.tv_total_water, "field 'tv_total_water'", TextView.class);
    target.tv_hydration2 = Utils.findRequiredViewAsType(source, R.id.tv_hydration2, "field 'tv_hydration2'", TextView.class);
    target.tv_waste1 = Utils.findRequiredViewAsType(source, R.id.tv_waste1, "field 'tv_waste1'", TextView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_waste_water, "method 'Click'");
    view7f090126 = view;
    // ButterKnife's DebouncingOnClickListener drops a click that follows another too quickly, so a
    // fast double tap reaches Click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_water, "method 'Click'");
    view7f090127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CWContainerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any repeated unbind hit the exception above.
    this.target = null;

    target.WaveView1 = null;
    target.tv_waste_progress = null;
    target.WaveView2 = null;
    target.tv_water_progress = null;
    target.tv_hydration = null;
    target.tv_waste_water = null;
    target.tv_total_waste = null;
    target.tv_total_water = null;
    target.tv_hydration2 = null;
    target.tv_waste1 = null;
    target.refresh = null;

    view7f090126.setOnClickListener(null);
    view7f090126 = null;
    view7f090127.setOnClickListener(null);
    view7f090127 = null;
  }
}
