/*
 * Shows a swipeable series of 13 full-screen guide images, using the Chinese set when the locale
 * starts with "zh". The close icon stores the "guide" flag as true in preferences and finishes. A
 * tap on the last page that does not move finishes without storing the flag. The adapter reads
 * imgs on each call, so the array must be replaced before setAdapter runs.
 */
package com.sysato.f4_plus.activity.changewater;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.SharePreferenceUtil;

public class GuideImageActivity extends BaseActivity {
	@BindView(R.id.viewPager)
	ViewPager viewPager;
	@BindView(R.id.iv_close)
	ImageView iv_close;
	/**
	 * Default image set, replaced in onCreate for Chinese locales; both sets hold 13 entries,
	 * indexed by pager position.
	 */
	private int[] imgs = new int[]{R.mipmap.p1, R.mipmap.p2, R.mipmap.p3, R.mipmap.p4, R.mipmap.p5, R.mipmap.p6, R.mipmap.p7, R.mipmap.p8, R.mipmap.p9, R.mipmap.p10, R.mipmap.p11, R.mipmap.p12, R.mipmap.p13};
	private SharePreferenceUtil spUtil;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the same preferences name and "guide" key as GuidePagesActivity.
		spUtil = new SharePreferenceUtil(this, "sp_name");
		if (AppUtil.getCurrentLanguage().startsWith("zh")) {
			imgs = new int[]{
					R.mipmap.p1_china, R.mipmap.p2_china, R.mipmap.p3_china, R.mipmap.p4_china, R.mipmap.p5_china, R.mipmap.p6_china, R.mipmap.p7_china, R.mipmap.p8_china, R.mipmap.p9_china, R.mipmap.p10_china, R.mipmap.p11_china, R.mipmap.p12_china, R.mipmap.p13_china
			};
		}
		viewPager.setAdapter(new MyViewPager());
		iv_close.setOnClickListener(view -> {
			spUtil.putBoolean("guide", true);
			finish();
		});
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			// x1 holds the X of the press and x the X of the release.
			float x;
			float x1;
			private int flag = 0;

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						// Reset on every press to the last page index, 12 for 13 images.
						flag = imgs.length - 1;
						x1 = event.getX();
						break;
					case MotionEvent.ACTION_UP:
						x = event.getX();
						// Only an exactly equal X counts as a tap, so a swipe on the last page
						// does not close the screen.
						if (x == x1 && viewPager.getCurrentItem() == flag) {
							finish();
						}
						break;

				}
				// Returning false lets the ViewPager still handle the swipe.
				return false;
			}
		});
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_guide_image;
	}

	private class MyViewPager extends PagerAdapter {
		@Override
		public int getCount() {
			return imgs.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			// instantiateItem returns the page view itself, so an identity check matches it.
			return view == o;
		}

		@NonNull
		@Override
		public Object instantiateItem(@NonNull ViewGroup container, int position) {
			// Each page is a new ImageView stretched to fill the pager; destroyItem removes it
			// again.
			ImageView imageView = new ImageView(GuideImageActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(imgs[position]);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
			container.removeView((View) object);
		}
	}
}
