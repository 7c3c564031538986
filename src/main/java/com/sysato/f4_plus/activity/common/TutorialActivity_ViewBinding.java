/*
 * Binds the three menu rows of TutorialActivity by id and sends a click on any of them to its
 * Click method. The constructor stores each row in the activity and keeps a private reference for
 * unbind. unbind clears the activity fields, detaches the listeners and may be called only once.
 */
package com.sysato.f4_plus.activity.common;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysato.f4_plus.R;

public class TutorialActivity_ViewBinding implements Unbinder {
  private TutorialActivity target;

  private View userManualLayoutView;
  private View faqLayoutView;
  private View lineCommunicationView;

  public TutorialActivity_ViewBinding(TutorialActivity target) {
    // Searches the whole window's decor view, so each id must exist in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public TutorialActivity_ViewBinding(final TutorialActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the quoted field and method if the id is missing, or if
    // the cast finds the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.user_manual_layout, "field 'userManualLayout' and method 'Click'");
    target.userManualLayout = Utils.castView(view, R.id.user_manual_layout, "field 'userManualLayout'", LinearLayout.class);
    userManualLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.faq_layout, "field 'faqLayout' and method 'Click'");
    target.faqLayout = Utils.castView(view, R.id.faq_layout, "field 'faqLayout'", LinearLayout.class);
    faqLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.line_communication, "field 'line_communication' and method 'Click'");
    target.line_communication = Utils.castView(view, R.id.line_communication, "field 'line_communication'", LinearLayout.class);
    lineCommunicationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
  }

  @Override
  public void unbind() {
    TutorialActivity target = this.target;
    // target doubles as the bound flag: the first unbind nulls it, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userManualLayout = null;
    target.faqLayout = null;
    target.line_communication = null;

    // Detaching the listeners drops the references they hold to the activity.
    userManualLayoutView.setOnClickListener(null);
    userManualLayoutView = null;
    faqLayoutView.setOnClickListener(null);
    faqLayoutView = null;
    lineCommunicationView.setOnClickListener(null);
    lineCommunicationView = null;
  }
}
