/*
 * Draws a loading indicator from two bitmaps and spins it while the view is shown. Sizes and
 * bitmaps are read from resources once, in init. onDraw paints the ring icon at the origin and
 * lays the TV icon over it. On first show the view creates a rotate animation, and on later shows
 * it resets the existing one; in both cases it then queues the start. Hiding the view cancels the
 * animation, so the spin restarts from the beginning each time the view appears.
 */
package com.veldatia.huikan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import com.veldatia.huikan.R;
import com.veldatia.huikan.net.Animations;
import com.veldatia.huikan.net.BitmapUtil;

/**
 * 自定义的载入动画视图类
 */
public class LoadingView extends View {
	/**
	 * Stays null until the first show creates it, and is reused after that.
	 */
	Animation loadingAnimation;
	private Context context;
	private Paint paint;
	private Bitmap loadingIconBitmap;		// 载入动画图标
	private Bitmap tvBitmap;				// 电视图标
	private int iconWidth;					// 载入动画图标宽度
	private int iconHeight;					// 载入动画图标高度
	private int tvWidth;					// 电视图标宽度
	private int tvHeight;					// 电视图标高度
	private int wallWidth;					// 墙圆环宽度
	private int holeWidth;					// 圆环孔宽度
	
	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 初始化
		init(context);
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 初始化
		init(context);
	}
	
	/**
	 * 初始化载入动画控件
	 * 
	 * @param context Context
	 */
	private void init(Context context) {
		// A null context field marks the first call, so resources are read and bitmaps decoded
		// only once, even if init runs again.
		if (this.context == null) {
			// 获取图标的宽度
			iconWidth = (int)context.getResources().getDimension(R.dimen.loading_icon_width);
			// 获取图标的高度
			iconHeight = (int)context.getResources().getDimension(R.dimen.loading_icon_height);
			// 获取墙圆环宽度
			wallWidth = (int)context.getResources().getDimension(R.dimen.loading_wall);
			// 获取圆环孔宽度
			holeWidth = (int)context.getResources().getDimension(R.dimen.loading_hall);
			// 获取电视图标宽度
			tvWidth = (int)context.getResources().getDimension(R.dimen.loading_tv_width);
			// 获取电视图标高度
			tvHeight = (int)context.getResources().getDimension(R.dimen.loading_tv_height);
			this.context = context;
			// 载入动画图标并缩放
			loadingIconBitmap = BitmapUtil.loadRawBitmap(context, R.drawable.loading);
			// The raw bitmap is replaced by the result of scaling it to the size from the
			// dimension resources, so drawing uses the configured pixel sizes.
			loadingIconBitmap = BitmapUtil.scaleBitmap(loadingIconBitmap, iconWidth, iconHeight, true);
			// 载入电视图标并缩放
			tvBitmap = BitmapUtil.loadRawBitmap(context, R.drawable.loading_tv);
			tvBitmap = BitmapUtil.scaleBitmap(tvBitmap, tvWidth, tvHeight, true);
			// 创建画笔
			paint = new Paint();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 画图形
		canvas.drawBitmap(loadingIconBitmap, 0, 0, paint);
		// The TV icon is centred horizontally within the wall width and vertically within the icon
		// height. For example, wall 100 and tv width 40 give x 30, and icon height 100 and tv
		// height 30 give y 35.
		canvas.drawBitmap(tvBitmap, (wallWidth - tvWidth) / 2f, (iconHeight - tvHeight) / 2f, paint);
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (visibility == View.VISIBLE) {
			// 重置动画
			if (loadingAnimation != null) {
				loadingAnimation.reset();
			} else {
				// 创建动画
				loadingAnimation = Animations.createRotateAnimation();
				// The animation is only attached here; starting it is left to the runnable posted
				// below.
				setAnimation(loadingAnimation);
			}
			// 开始动画
			post(new LoadingStartRunnable(this));
		} else {
			// 如果视图已经隐藏则停止动画
			if (loadingAnimation != null) {
				// Cancelling on hide stops the rotation while the view is not visible. On the next
				// show, the reset branch above reuses the animation.
				loadingAnimation.cancel();
			}
		}
	}
}
