/*
 * Sizes a SurfaceView for video according to a zoom mode. setVideoSize records the video
 * dimensions and requests a layout. onMeasure takes the size the parent allows and, when both
 * video dimensions are positive, hands it to applyZoom. Mode 1 caps the size at the video size,
 * mode 2 fits it to 4:3, mode 3 fits it to 16:9, and any other mode keeps it.
 */
package com.veldatia.huikan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * 播放控件
 */
public class MSurfaceView extends SurfaceView {
	/**
	 * Mode 0 keeps the measured size; modes 1 to 3 are handled in applyZoom.
	 */
	private int zoomMode = 0;
	private int videoWidth;
	private int videoHeight;

	public MSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize returns the video size only when the spec is UNSPECIFIED; otherwise it
		// returns the size from the spec.
		int measuredWidth = getDefaultSize(videoWidth, widthMeasureSpec);
		int measuredHeight = getDefaultSize(videoHeight, heightMeasureSpec);
		if (videoWidth > 0 && videoHeight > 0) {
			applyZoom(measuredWidth, measuredHeight);
		} else {
			setMeasuredDimension(measuredWidth, measuredHeight);
		}
	}

	/**
	 * 应用视频尺寸
	 * 
	 * @param measuredWidth int
	 * @param measuredHeight int
	 */
	private void applyZoom(int measuredWidth, int measuredHeight) {
		switch (zoomMode) {
			case 1:
				if (measuredWidth > videoWidth)
					measuredWidth = videoWidth;
				if (measuredHeight > videoHeight)
					measuredHeight = videoHeight;
				break;
			case 2:
				// Integer cross-multiplication compares the aspect ratios. For 1920x1080, 5760 >
				// 4320, so the width shrinks to 1440.
				if (measuredWidth * 3 > measuredHeight * 4)
					measuredWidth = measuredHeight * 4 / 3;
				else
					measuredHeight = measuredWidth * 3 / 4;
				break;
			case 3:
				// For 1920x1080, 17280 equals 17280, so the else branch recomputes the height as
				// 1080 and nothing changes.
				if (measuredWidth * 9 > measuredHeight * 16)
					measuredWidth = measuredHeight * 16 / 9;
				else
					measuredHeight = measuredWidth * 9 / 16;
				break;
			default:// 0
				break;
		}
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	/**
	 * 设置视频尺寸
	 * 
	 * A layout pass follows, so the zoom mode applies to the new size.
	 * 
	 * @param videoWidth int
	 * @param videoHeight int
	 */
	public void setVideoSize(int videoWidth, int videoHeight) {
		this.videoWidth = videoWidth;
		this.videoHeight = videoHeight;
		requestLayout();
	}

	/**
	 * 获得当前视图模式
	 * 
	 * @return int
	 */
	public int getZoomMode() {
		return zoomMode;
	}

	/**
	 * 设置视图模式
	 * 
	 * @param zoomMode int
	 */
	public void setZoomMode(int zoomMode) {
		if (zoomMode != this.zoomMode) {
			this.zoomMode = zoomMode;
			if (videoWidth > 0 && videoHeight > 0) {
				// The surface buffer is fixed to the video size and a relayout is requested only
				// when a size is already known; otherwise the new mode waits for setVideoSize.
				getHolder().setFixedSize(videoWidth, videoHeight);
				requestLayout();
			}
		}
	}
}
