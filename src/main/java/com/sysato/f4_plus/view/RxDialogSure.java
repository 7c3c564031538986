package com.sysato.f4_plus.view;

import android.content.Context;
import android.view.View;

/**
 * Title, message and one sure button, which dismisses the dialog until a listener replaces that:
 * RxDialogSureCancel without its cancel button.
 */
public class RxDialogSure extends RxDialogSureCancel {

    public RxDialogSure(Context context) {
        super(context);
        getCancelView().setVisibility(View.GONE);
    }
}
