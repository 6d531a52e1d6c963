/*
 * A TextView that shows an event's state: ended, not yet started, or a live countdown to the end
 * time. setTime() must be called before show(), which parses both times and picks the state. The
 * countdown comes from a CountDownTimer ticking each second. Detaching from the window cancels it,
 * and reattaching calls show() again. Pause() and Resume() only switch off and on the tick's text
 * updates, while the timer keeps running.
 */
package com.rs.bsx.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zs.chu.zhidai.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The formatter is built without an explicit Locale, which lint would otherwise flag.
 */
@SuppressLint("SimpleDateFormat")
public class TimeView extends TextView {
	private Date end;
	private Date start;
	private String startTime;
	private String endTime;
	/**
	 * Only gates onTick's text updates.
	 */
	private boolean isDisplay = true;
	private boolean isOver = false;
	private boolean isStarted = false;
	// 正在倒计时的计时器，再次show()或离开窗口时取消
	private CountDownTimer timer;

	/**
	 * Delegates to the two-argument constructor with no attributes.
	 */
	public TimeView(Context context) {
		this(context, null);
	}

	/**
	 * @param startTime
	 *            活动开始日期 -格式要yyyy-MM-dd HH:mm:ss
	 * @param endTime
	 *            活动结束日期 -格式要yyyy-MM-dd HH:mm:ss
	 */
	public void setTime(String startTime, String endTime) {
		// Only stores the strings; they are parsed in show(), so a later setTime needs another
		// show() call to take effect.
		this.startTime = startTime;
		this.endTime = endTime;
	}
	
	/**
	 * 判断活动是否结束
	 * @return
	 */
	public boolean isOver(){
		return isOver;
	}
	/**
	 * 判断活动是否开始
	 * @return
	 */
	public boolean isStarted(){
		return isStarted;
	} 

	public TimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void show() {
		// Cancelling first keeps repeated show() calls from leaving two timers writing the same
		// text.
		if (timer != null) {
			timer.cancel();
		}
		// Both strings must match this pattern exactly; otherwise ParseException skips the rest
		// and the text and flags stay as they were.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			end = df.parse(endTime);
			start = df.parse(startTime);
			final long end_diff = end.getTime() - System.currentTimeMillis();// 结束时间和当前时间差
			long start_diff = start.getTime() - System.currentTimeMillis();//距离开始时间的差值
			// The end is checked before the start, so an end time already past means "ended" even
			// if the start time is in the future.
			if (end_diff < 0) {
				setText("活动已结束");
				setTextColor(getResources().getColor(R.color.pro_huodong_finish));
				isOver = true;
			} else if(start_diff>0){
				
				setText("活动即将开始");
				setTextColor(getResources().getColor(R.color.pro_huodong_before));
			} else {
				isStarted = true;
				// The timer lasts the time left until the end and ticks every 1000 ms.
				timer = new CountDownTimer(end_diff, 1000) { // 最后一个参数是间隔时间，也就是多久执行一次onTick

					@Override
					public void onTick(long millisUntilFinished) {
						if (isDisplay &&isStarted&&!isOver) {
							// The time left is recomputed from the clock rather than taken from
							// millisUntilFinished.
							long diff = end.getTime()
									- System.currentTimeMillis();
							// For example, a diff of 90,061,000 ms gives 1 day, 1 hour, 1 minute
							// and 1 second, shown as "1天1小时1分1秒".
							long days = diff / (1000 * 60 * 60 * 24);
							long hours = (diff - days * (1000 * 60 * 60 * 24))
									/ (1000 * 60 * 60);
							long minutes = (diff - days * (1000 * 60 * 60 * 24)
									- hours * (1000 * 60 * 60))
									/ (1000 * 60);
							long seconds = (diff - days * (1000 * 60 * 60 * 24)
									- hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
							// Under a day, hours are shown only when nonzero. Under an hour, only
							// minutes and seconds are shown, and a day or more always uses the
							// full form.
							if (days < 1 && hours > 0) {
								setText(hours + "小时" + minutes + "分" + seconds
										+ "秒");
							} else if (days < 1 && hours < 1) {
								setText(minutes + "分" + seconds + "秒");
							} else {
								setText(days + "天" + hours + "小时" + minutes
										+ "分" + seconds + "秒");
							}
							setTextColor(getResources().getColor(R.color.pro_huodong_ing));
						}

					}

					@Override
					public void onFinish() {
						setText("活动已结束");
						setTextColor(getResources().getColor(R.color.pro_huodong_finish));
						isOver = true;
					}
				}.start();
			}
		} catch (ParseException e) {
			
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// 回到窗口时重新开始离开时取消的倒计时
		if (timer != null) {
			show();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The reference is kept after cancelling, so onAttachedToWindow sees it as non-null and
		// restarts through show().
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * These are not lifecycle overrides and run only when a caller invokes them.
	 */
	protected void Resume() {
		isDisplay = true;
	}

	protected void Pause() {
		isDisplay = false;
	}
}
