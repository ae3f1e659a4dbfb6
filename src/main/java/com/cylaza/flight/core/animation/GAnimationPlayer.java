/*
 * Expands per-frame delays into a flat tick sequence and picks one entry for the elapsed time
 * according to a play mode. Each frame appears once per tick of its delay as its 1-based number,
 * negated when the delay is negative. getKeyFrameIndex advances a time counter and stores the
 * chosen position, which isFinished and updateFrame then read. Within a tick, call isFinished
 * before updateFrame, because updateFrame overwrites the previous position that the ping-pong
 * finish test compares against.
 */
package com.cylaza.flight.core.animation;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.ShortArray;
import com.cylaza.flight.core.animation.GAnimationManager.GFrameData;

public class GAnimationPlayer {

	public final static byte LOOP_RANDOM = 5;
	public final static byte LOOP_PINGPONG = 4;
	public final static byte LOOP_REVERSED = 3;
	public final static byte LOOP = 2;
	public final static byte REVERSED = 1;
	public final static byte NORMAL = 0;

	private short lastFrameSequenceIndex = -1;
	private short[] frameSequence;
	private boolean isNext = false;
	private short frameSequenceIndex;
	private float frameDuration;
	private float animationDuration;
	private float runTimeCount;
	private byte playMode;

	/**
	 * Walks the delays tick by tick and returns the 0-based frame that covers animationTime. For
	 * example, delays {2, 3} and time 3 give 1, since ticks 0 to 1 belong to frame 0 and ticks 2
	 * to 4 to frame 1. A time of 5 or more, or a negative time, gives -1.
	 */
	static public int getRealKeyFrame(GFrameData[] frames, int animationTime) {
		int duration = 0;
		for (int j = 0; j < frames.length; j++) {
			int frameDelay = frames[j].delay;

			for (int k = 0; k < Math.abs(frameDelay); k++) {
				if (duration++ == animationTime) {
					return j;

				}
			}
		}
		return -1;
	}

	/**
	 * For example, delays {2, -1, 3} give {1, 1, -2, 3, 3, 3}. A zero delay leaves its frame out.
	 */
	private static short[] initFrameSequence(GFrameData[] frames) {
		ShortArray frameSequence = new ShortArray();
		for (int i = 0; i < frames.length; i++) {
			int frameDelay = frames[i].delay;
			for (int j = 0; j < Math.abs(frameDelay); j++) {
				if (frameDelay > 0) {
					frameSequence.add(i + 1);
				} else {
					frameSequence.add(-(i + 1));
				}
			}
		}
		return frameSequence.toArray();
	}

	private static short[] initFrameSequence(int[] frames) {
		ShortArray frameSequence = new ShortArray();
		for (int i = 0; i < frames.length; i++) {
			int frameDelay = frames[i];
			for (int j = 0; j < Math.abs(frameDelay); j++) {
				if (frameDelay > 0) {
					frameSequence.add(i + 1);
				} else {
					frameSequence.add(-(i + 1));
				}
			}
		}
		return frameSequence.toArray();
	}

	/**
	 * Every region gets the same positive delay, so a frameDelay of zero or less yields an empty
	 * sequence.
	 */
	private static short[] initFrameSequence(TextureRegion[] frames, int frameDelay) {
		ShortArray frameSequence = new ShortArray();
		for (int i = 0; i < frames.length; i++) {
			for (int j = 0; j < frameDelay; j++) {
				frameSequence.add(i + 1);
			}
		}
		return frameSequence.toArray();
	}

	public GAnimationPlayer(float frameDuration, GFrameData[] frames) {

		this(frameDuration, frames, NORMAL);
	}

	public GAnimationPlayer(float frameDuration, GFrameData[] frames, byte playMode) {
		this.frameDuration = frameDuration;
		this.playMode = playMode;
		this.frameSequence = initFrameSequence(frames);
		animationDuration = frameSequence.length * frameDuration;

	}

	public GAnimationPlayer(float frameDuration, int[] frames) {
		this(frameDuration, frames, NORMAL);
	}

	public GAnimationPlayer(float frameDuration, int[] frames, byte playMode) {
		this.frameDuration = frameDuration;
		this.playMode = playMode;
		this.frameSequence = initFrameSequence(frames);
		animationDuration = frameSequence.length * frameDuration;
	}

	public GAnimationPlayer(float frameDuration, TextureRegion[] frames, int frameDelay) {
		this(frameDuration, frames, frameDelay, NORMAL);
	}

	public GAnimationPlayer(float frameDuration, TextureRegion[] frames, int frameDelay, byte playMode) {
		this.frameDuration = frameDuration;
		this.playMode = playMode;
		this.frameSequence = initFrameSequence(frames, frameDelay);
		animationDuration = frameSequence.length * frameDuration;
	}

	public int frameSequenceLen() {
		return frameSequence.length;
	}

	/**
	 * Steps an external 1-based counter by one only when next() was called since the last call.
	 * Past the end, LOOP wraps to 1 and NORMAL stays on the last entry.
	 */
	public int getFrameIndex(int index) {

		if (isNext) {
			isNext = false;
			index += 1;
			if (index > frameSequence.length) {
				switch (playMode) {

					case LOOP:
						index = 1;
						break;
					case NORMAL:
						index = frameSequence.length;
						break;
				}
			}
		}

		return index;
	}

	/**
	 * The position comes from the time before delta is added, so the first call returns the entry
	 * for time 0. With frameDuration 0.1 and runTimeCount 0.35 the index is 3. A sequence of
	 * length 1 or a negative index returns 1.
	 */
	public short getKeyFrameIndex(float delta) {
		int length = frameSequence.length;
		short index = (short) (runTimeCount / frameDuration);
		frameSequenceIndex = index;

		runTimeCount += delta;
		if (length == 1 || frameSequenceIndex < 0) {

			return 1;
		}

		switch (playMode) {
			case NORMAL:
				frameSequenceIndex = (short) Math.min(length - 1, index);
				break;
			case REVERSED:
				frameSequenceIndex = (short) Math.max(length - index - 1, 0);
				break;
			case LOOP:
				frameSequenceIndex = (short) (index % length);
				break;
			case LOOP_PINGPONG:
				// Ping-pong has a period of 2·length−2. With length 4, index 5 gives 5 and then
				// 4−2−1 = 1, so positions run 0,1,2,3,2,1,0. Length 1 never reaches this because
				// of the early return.
				frameSequenceIndex = (short) (index % ((length * 2) - 2));
				if (frameSequenceIndex >= length) frameSequenceIndex = (short) (length - 2 - (frameSequenceIndex - length));
				break;
			case LOOP_RANDOM:
				frameSequenceIndex = (short) MathUtils.random(length - 1);
				break;
			case LOOP_REVERSED:
				// With length 6, index 7 gives 6−1−1 = 4, counting down from 5 on each loop.
				frameSequenceIndex = (short) (length - (index % length) - 1);
				break;
			default:
				frameSequenceIndex = (short) Math.min(length - 1, index);
				break;
		}

		return frameSequence[frameSequenceIndex];
	}

	/**
	 * Reads the position stored by the last getKeyFrameIndex. LOOP reports true at the last
	 * position of every cycle.
	 */
	public boolean isFinished() {
		switch (playMode) {
			case REVERSED:
				return frameSequenceIndex == 0;

			case LOOP:
				return frameSequence.length - 1 == frameSequenceIndex;
			case LOOP_RANDOM:
				return false;
			case LOOP_PINGPONG:
				// True only while descending, when the stored previous position is greater than 1.
				return frameSequenceIndex == 1 && lastFrameSequenceIndex > frameSequenceIndex;
			case LOOP_REVERSED:
				return frameSequenceIndex == 0;
		}
		return true;

	}

	public void next() {
		isNext = true;

	}

	/**
	 * Setting lastFrameSequenceIndex to -1 makes the next updateFrame report a change.
	 * frameSequenceIndex is left as it was.
	 */
	public void reset() {
		runTimeCount = 0;
		lastFrameSequenceIndex = -1;
	}

	/**
	 * Returns true once for each new position and records it, so repeated calls without a new
	 * getKeyFrameIndex return false.
	 */
	public boolean updateFrame() {

		if (lastFrameSequenceIndex != frameSequenceIndex) {

			lastFrameSequenceIndex = frameSequenceIndex;
			return true;
		}

		return false;
	}

}
