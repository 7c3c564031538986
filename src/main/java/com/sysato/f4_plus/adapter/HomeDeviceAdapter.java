/*
 * Binds each saved device to a home-list row that shows its nick, serial, IP and version, and
 * picks an image for the device. The last hex digit of the type string chooses the image first.
 * For any other digit, ftype and dtype decide. Both the row and its edit icon are registered for
 * child clicks, so the click handler has to check the view id.
 */
package com.sysato.f4_plus.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.model.DeviceBean;

import java.util.List;

public class HomeDeviceAdapter extends BaseQuickAdapter<DeviceBean, BaseViewHolder> {
    public HomeDeviceAdapter(int layoutResId, List<DeviceBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceBean item) {
        helper.setText(R.id.device_nick_txt, item.getNick());
        helper.setText(R.id.sn_txt, "SN:" + item.getSn());
        helper.setText(R.id.ip_txt, "IP:" + item.getIp());
        helper.setText(R.id.device_version_txt, mContext.getString(R.string.version_) + item.getVerInfo());
        // Two views on the same row are clickable, and the click callback tells them apart by view
        // id.
        helper.addOnClickListener(R.id.layout);
        helper.addOnClickListener(R.id.edit_img);
        // The edit icon and the version colour are set on every bind, whatever the item holds.
        helper.setBackgroundRes(R.id.edit_img, R.mipmap.edit);
        helper.setTextColor(R.id.device_version_txt, Color.parseColor("#888888"));

        // A null or empty type, or a last character that is not hex, throws. The catch swallows it
        // and shows the default dd_pump2 image.
        try {
            // device type is the last hex digit of the type string
            int dev_type = Integer.parseInt(item.getType().substring(item.getType().length() - 1), 16);
            // Digits 7, 10 (a), 11 (b) and 14 (e) pick an image directly, and 10, 11 and 14 all
            // share x2s. For example, a type ending in "b" parses to 11 and shows x2s. Any other
            // digit falls through to the ftype checks.
            switch (dev_type) {
                case 7:
                    helper.setBackgroundRes(R.id.device_img, R.mipmap.dd_pump);
                    break;
                case 10:
                    helper.setBackgroundRes(R.id.device_img, R.mipmap.x2s);
                    break;
                case 11:
                    helper.setBackgroundRes(R.id.device_img, R.mipmap.x2s);
                    break;
                case 14:
                    helper.setBackgroundRes(R.id.device_img, R.mipmap.x2s);
                    break;
                default:
                    // ftype 9 needs dtype 0 or 1 to get an image of its own. ftype 9 with any
                    // other dtype, like any ftype not listed here, gets dd_pump2. ftype 12 shares
                    // the yp_4kcs image with ftype 9 and dtype 0.
                    if (item.getFtype() == 10) {
                    helper.setBackgroundRes(R.id.device_img, R.mipmap.uip_device);
                }else if (item.getFtype() == 11){
                    helper.setBackgroundRes(R.id.device_img, R.mipmap.aip);

                } else if (item.getFtype() == 9 && item.getDtype() == 0) {
                    helper.setBackgroundRes(R.id.device_img, R.mipmap.yp_4kcs);

                } else if (item.getFtype() == 9 && item.getDtype() == 1) {
                    helper.setBackgroundRes(R.id.device_img, R.mipmap.yp_kcm);


                } else if (item.getFtype() == 12) {
                    helper.setBackgroundRes(R.id.device_img, R.mipmap.yp_4kcs);
                } else if (item.getFtype() == 14) {
                   helper.setBackgroundRes(R.id.device_img, R.mipmap.sp06);

                } else if (item.getFtype() == 15) {
                    helper.setBackgroundRes(R.id.device_img,  R.mipmap.kmp80);

                } else {
                    helper.setBackgroundRes(R.id.device_img, R.mipmap.dd_pump2);
                }
                    break;
            }

        } catch (Exception e) {
            helper.setBackgroundRes(R.id.device_img, R.mipmap.dd_pump2);
        }
    }
}
