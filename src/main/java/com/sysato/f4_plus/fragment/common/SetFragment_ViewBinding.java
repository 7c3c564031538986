/*
 * Connects SetFragment's annotated fields and click handler to the inflated layout. The
 * constructor looks up each required view, stores it in the fragment's field, and for the five
 * clickable rows attaches a debounced listener that forwards to SetFragment.Click. The row views
 * are also kept here so that unbind can detach their listeners and clear every field, and unbind
 * may run only once.
 */
package com.sysato.f4_plus.fragment.common;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

public class SetFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees null and throws.
   */
  private SetFragment target;

  private View flowCaliLayoutView;
  private View antiChemLayoutView;
  private View switchModeLayoutView;
  private View resetLayoutView;
  private View lineSyncView;

  /**
   * Each lookup fails with the quoted field description if the id is missing from source. The
   * recycler view is bound without a listener because its clicks go through the adapter.
   */
  public SetFragment_ViewBinding(final SetFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.flow_cali_layout, "field 'flowCaliLayout' and method 'Click'");
    target.flowCaliLayout = Utils.castView(view, R.id.flow_cali_layout, "field 'flowCaliLayout'", LinearLayout.class);
    flowCaliLayoutView = view;
    // The debounced listener drops rapid repeat taps before they reach Click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.anti_chemical_layout, "field 'antiChemLayout' and method 'Click'");
    target.antiChemLayout = Utils.castView(view, R.id.anti_chemical_layout, "field 'antiChemLayout'", LinearLayout.class);
    antiChemLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_mode_layout, "field 'switchModeLayout' and method 'Click'");
    target.switchModeLayout = Utils.castView(view, R.id.switch_mode_layout, "field 'switchModeLayout'", LinearLayout.class);
    switchModeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_layout, "field 'resetLayout' and method 'Click'");
    target.resetLayout = Utils.castView(view, R.id.reset_layout, "field 'resetLayout'", LinearLayout.class);
    resetLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    // The sync row is bound and clickable on every layout; SetFragment decides its visibility at
    // setup.
    view = Utils.findRequiredView(source, R.id.line_sync, "field 'line_sync' and method 'Click'");
    target.line_sync = Utils.castView(view, R.id.line_sync, "field 'line_sync'", LinearLayout.class);
    lineSyncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  /**
   * Clears the fragment fields before detaching the listeners, so the fragment holds no views
   * after this returns.
   */
  @Override
  public void unbind() {
    SetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.flowCaliLayout = null;
    target.antiChemLayout = null;
    target.switchModeLayout = null;
    target.resetLayout = null;
    target.line_sync = null;

    // Removing the listeners drops their references to the fragment, which the anonymous listeners
    // captured as target.
    flowCaliLayoutView.setOnClickListener(null);
    flowCaliLayoutView = null;
    antiChemLayoutView.setOnClickListener(null);
    antiChemLayoutView = null;
    switchModeLayoutView.setOnClickListener(null);
    switchModeLayoutView = null;
    resetLayoutView.setOnClickListener(null);
    resetLayoutView = null;
    lineSyncView.setOnClickListener(null);
    lineSyncView = null;
  }
}
