/*
 * Counts an integer from 0 up to endValue over 3000 ms, ticking every 50 ms through Android's
 * CountDownTimer. Each tick writes the value to counterText and to the optional target via
 * EngineUtils.setTextWithFiller. Call bindTarget and setListener before starting, because every
 * tick reads target, prefix and listener as they are at that moment.
 */
package com.misator.engine.andengine.entities;

import android.os.CountDownTimer;

import com.misator.engine.andengine.helpers.EngineUtils;

public final class CounterTimer extends CountDownTimer {

	private ShadowedText counterText;
	private ShadowedText target;
	private long durationMillis;
	private int startValue;
	private int endValue;
	private CounterListener listener;
	private int lastValue;
	private String prefix;

	private int prefixLength;

	private CounterTimer(ShadowedText counterText, int endValue) {
		super(3000, 50);
		this.counterText = counterText;
		this.startValue = 0;
		this.endValue = endValue;
		this.durationMillis = 3000;
		this.listener = null;
		this.lastValue = startValue;
	}

	public CounterTimer(ShadowedText counterText, int endValue, byte ignored) {
		this(counterText, endValue);
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// The value grows linearly with elapsed time. With endValue 100, 1500 ms left gives
		// floor(100 - 0.5*100) = 50, and 2999 ms left gives floor(0.03) = 0.
		int value =
				(int) Math.floor(endValue - (millisUntilFinished / (double) durationMillis)
						* (endValue - startValue));
		EngineUtils.setTextWithFiller(value, counterText, target, prefix, prefixLength);
		if (listener != null) {
			listener.onValueChanged(lastValue, value);
		}
		lastValue = value;
	}

	@Override
	public final void onFinish() {
		// Ticking with 0 ms left sets the final value to exactly endValue before onFinished fires.
		this.onTick(0);
		if (listener != null) {
			listener.onFinished();
		}
	}

	public final void bindTarget(ShadowedText target, String prefix) {
		this.target = target;
		this.prefix = prefix;
		this.prefixLength = 4;
	}

	public final void setListener(CounterListener counterListener) {
		this.listener = counterListener;
	}

}
