/*
 * Shows a bottom list of on/off rows backed directly by the caller's List<Boolean>. Tapping an
 * item child flips that entry in place and reloads the adapter, and Sure passes the same list
 * object to the listener. Because the list is changed in place, the caller sees every toggle even
 * when Cancel is chosen. Only the Activity constructor inflates and wires the views.
 */
package com.sysato.f4_plus.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.adapter.CheckPickAdapter;

import java.util.List;

public class CheckPickerDialog extends RxDialog {

    private View dialog_view = null;
    Button btnCancel;
    Button btnSure;
    RecyclerView recyclerView;
    CheckPickAdapter mAdpater;
    private CheckPickerDialog.OnClickListener mListener;
    private List<Boolean> isChecks;
    public CheckPickerDialog(final Activity context,List<Boolean> checks) {
        super(context);
        isChecks=checks;
        dialog_view = LayoutInflater.from(context).inflate(R.layout.dialog_check_picker, null);
        initView(context);
    }

    public CheckPickerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    /**
     * Any click other than Cancel counts as Sure; setClick must be called first, since mListener
     * is used without a null check.
     */
    public View.OnClickListener MyclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnCancel) {
                mListener.cancel();
            } else {
                mListener.sure(isChecks);
            }
        }
    };

    private void initView(Context context){
        setCanceledOnTouchOutside(true);
        btnCancel=dialog_view.findViewById(R.id.btnCancel);
        btnSure=dialog_view.findViewById(R.id.btnSubmit);
        recyclerView=dialog_view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Starts with no data; setNewData below supplies the list after the item-child listener is
        // attached.
        mAdpater=new CheckPickAdapter(R.layout.view_check_pick_itme,null);

        mAdpater.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes isChecks directly because the adapter's data is that same list,
                // e.g. true at position 2 becomes false; the whole list is then set again so the
                // row redraws.
                boolean b=isChecks.get(position);
                if(b){
                    isChecks.set(position,false);
                }
                else{
                    isChecks.set(position,true);
                }
                mAdpater.setNewData(isChecks);
            }
        });
        recyclerView.setAdapter(mAdpater);
        mAdpater.setNewData(isChecks);

        btnCancel.setOnClickListener(MyclickListener);
        btnSure.setOnClickListener(MyclickListener);

        setContentView(dialog_view);
        // mLayoutParams is inherited from RxDialog; here it pins the dialog to the bottom of the
        // screen.
        mLayoutParams.gravity = Gravity.BOTTOM;
        Window dialog = getWindow();
        // Zero decor padding lets the content reach the screen edges.
        dialog.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialog.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    }

    public void setClick(CheckPickerDialog.OnClickListener listener) {
        mListener = listener;
    }

    public interface OnClickListener{
        void cancel();
        void sure(List<Boolean> checks);
    }
}
