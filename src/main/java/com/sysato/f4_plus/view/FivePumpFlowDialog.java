/*
 * Lists pump flow entries in a bottom-anchored, full-width dialog and reports the tapped entry and
 * its index to a registered listener. The constructor stores the data in a static list that the
 * static adapter reads, so every instance and adapter share the most recently passed list. Each
 * row shows a per-channel nickname from shared preferences, falling back to a numbered pump label,
 * followed by speed and flow values.
 */
package com.sysato.f4_plus.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.FivePumpFlow;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.SharePreferenceUtil;

import java.util.List;

public class FivePumpFlowDialog extends Dialog{


    private Context mContext;
    private LinearLayout line_cancel;
    private MyListView lv_day;
    private SpeedFlowListener speedFlowListener;
    /**
     * Static and replaced by each constructor call; a null list gives an empty list view.
     */
    private static List<FivePumpFlow> fpfs;

    public FivePumpFlowDialog(Context context, List<FivePumpFlow> data) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.common_list_dialog);
        mContext =context;
        fpfs=data;
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        initView();
    }

    private void initView(){
        lv_day=findViewById(R.id.lv_day);
        line_cancel=findViewById(R.id.line_cancel);

        initEvents();
    }

    private void initEvents() {

        line_cancel.setOnClickListener(view -> FivePumpFlowDialog.this.dismiss());

        lv_day.setAdapter(new MyAdapter(mContext));

        // Nothing is reported until setSpeedFlowListener has been called; the position indexes
        // straight into the shared list.
        lv_day.setOnItemClickListener((parent, view, position, id) -> {
            if(speedFlowListener!=null&&fpfs!=null){
                speedFlowListener.speedFlow(fpfs.get(position),position);
            }
        });
    }

    public void setSpeedFlowListener(SpeedFlowListener sl){
        speedFlowListener=sl;
    }
    public interface SpeedFlowListener{
        void speedFlow(FivePumpFlow flow, int position);
    }

    static class MyAdapter extends BaseAdapter {
        /**
         * Opens the preference file named sp_name, from which getView reads the channel nicknames.
         */
        SharePreferenceUtil spUtil = new SharePreferenceUtil(MyApplication.getInstance(),
                "sp_name");
        private Context mContext;
        private LayoutInflater mInflater;

        public MyAdapter(Context mContext) {
            this.mContext = mContext;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return fpfs==null?0:fpfs.size();
        }

        @Override
        public Object getItem(int i) {
            return fpfs.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            FivePumpFlow fpf=fpfs.get(i);
            // Rows are inflated only when no recycled view is offered; the holder kept in the tag
            // saves repeated lookups.
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.item_flow_dialog, null);
                holder.tv_device_name = (TextView) view.findViewById(R.id.tv_device_name);
                holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
                view.setTag(holder);
            }else{
                holder = (ViewHolder) view.getTag();
            }

            // Nicknames are keyed by 1-based channel and device serial number: row 0 of a device
            // with serial X reads channel_nick-1-X, and an empty or missing value shows the Pump
            // label with 1 appended.
            if(TextUtils.isEmpty(spUtil.getString("channel_nick-"+(i+1)+"-"+MyApplication.getInstance().getDeviceBean().getSn(),""))){
                holder.tv_device_name.setText(mContext.getString(R.string.Pump)+(i+1));
            }else{
                holder.tv_device_name.setText(spUtil.getString("channel_nick-"+(i+1)+"-"+MyApplication.getInstance().getDeviceBean().getSn(),""));
            }
            // Text is the speed label, keep2 of the rpm value with the unit rmp, four spaces, then
            // keep2 of the flow with ml/min.
            holder.tv_content.setText(mContext.getString(R.string.speed1)+ AppUtil.keep2(fpf.getRmp())+"rmp    "+ AppUtil.keep2(fpf.getFlow())+"ml/min");
            return view;
        }



        static class ViewHolder {
            TextView tv_device_name;
            TextView tv_content;
        }
    }
}
