/*
 * Turns touches into calls on OrreryRenderer. With one finger, a tap either hits a HUD control or
 * starts a drag that turns the clock by the angle swept around the view centre. With two fingers,
 * a pinch zooms and moving the midpoint pans. The play flag and sound settings live in
 * CopernicanApplication. While play is on, a runnable calls timeStep every 100 ms and posts itself
 * again. The looping players follow play and the settings through updateSounds, which runs after
 * each HUD hit and on resume; onPause releases all three players and resets Texture.
 */
package com.dordefen.copernicanorrery;

import android.content.Context;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

/**
 * The GL view that joins the user to OrreryRenderer: HUD taps, drag, pinch and pan, the play
 * clock and the sounds.
 */
public class OrrerySurfaceView extends GLSurfaceView {
	private static final String TAG = "OrrerySurfaceView";

	/**
	 * Milliseconds between two time steps while playing.
	 */
	private static final long PLAY_INTERVAL = 100;

	private OrreryRenderer renderer;
	private MediaPlayer music;
	private MediaPlayer ticking;
	private MediaPlayer clocktic;

	private boolean dragging = false;
	private double lastAngle;
	private float lastSpread;
	private float lastMidX;
	private float lastMidY;

	/**
	 * Play is checked before each step, so turning play off ends the chain at its next run even if
	 * a callback is still pending.
	 */
	private final Runnable player = new Runnable() {
		public void run() {
			if (CopernicanApplication.getPlay()) {
				renderer.timeStep();
				postDelayed(this, PLAY_INTERVAL);
			}
		}
	};

	public OrrerySurfaceView(Context context) {
		super(context);
		renderer = new OrreryRenderer(TAG);
		renderer.setContext(context);
		CopernicanApplication.setRenderer(renderer);
		setRenderer(renderer);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Drops any pending step, so the clock does not advance while the view is paused.
		removeCallbacks(player);
		music = release(music);
		ticking = release(ticking);
		clocktic = release(clocktic);
		// the next GL context has none of the cached texture names
		Texture.reset();
	}

	@Override
	public void onResume() {
		super.onResume();
		showSoundOptions();
		updateSounds();
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A tap that lands on a HUD control does not drag. lastAngle is still recorded, so a
			// later drag measures from where the finger went down.
			dragging = !hudTap(e.getX(), e.getY());
			lastAngle = angle(e.getX(), e.getY());
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger ends any drag, so the moves that follow only pinch and pan. Spread
			// and midpoint are taken here so the first move has a base to compare against.
			dragging = false;
			lastSpread = spread(e);
			lastMidX = (e.getX(0) + e.getX(1)) / 2;
			lastMidY = (e.getY(0) + e.getY(1)) / 2;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// the finger left on the screen does not drag
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (e.getPointerCount() >= 2) {
				float spread = spread(e);
				float midX = (e.getX(0) + e.getX(1)) / 2;
				float midY = (e.getY(0) + e.getY(1)) / 2;
				// Guards against dividing by zero when both pointers started on the same spot; for
				// example, a spread going from 40 to 48 gives zoom(1.2).
				if (lastSpread > 0)
					renderer.zoom(spread / lastSpread);
				// Pans by how far the midpoint moved since the last event, so each move adds only
				// its own step.
				renderer.scroll(midX - lastMidX, midY - lastMidY);
				lastSpread = spread;
				lastMidX = midX;
				lastMidY = midY;
			} else if (dragging && !CopernicanApplication.getDisableDrag()) {
				double angle = angle(e.getX(), e.getY());
				// Screen y points down, so a counter-clockwise sweep gives a negative change,
				// which moves the clock forward.
				double change = angle - lastAngle;
				// Keeps the change within ±180 when the finger crosses the ±180 seam; for example,
				// going from 170 to -170 gives -340, which becomes +20.
				if (change > 180)
					change -= 360;
				else if (change < -180)
					change += 360;
				renderer.addAngle(change);
				lastAngle = angle;
			}
			break;
		}
		return true;
	}

	/**
	 * Returns true only when a control took the tap. The checks run in order, and the music and FX
	 * rows count only while playSounds shows them. After any hit the looping players are updated,
	 * and a click sounds if FX is on.
	 */
	private boolean hudTap(float x, float y) {
		if (renderer.isPlayButtonTap(x, y)) {
			CopernicanApplication.setPlay(!CopernicanApplication.getPlay());
			removeCallbacks(player);
			if (CopernicanApplication.getPlay())
				post(player);
		} else if (renderer.isVolButtonTap(x, y)) {
			CopernicanApplication.setPlaySounds(!CopernicanApplication.getPlaySounds());
			showSoundOptions();
		} else if (CopernicanApplication.getPlaySounds() && renderer.isSoundOptionsMusicTap(x, y)) {
			CopernicanApplication.setPlayMusic(!CopernicanApplication.getPlayMusic());
		} else if (CopernicanApplication.getPlaySounds() && renderer.isSoundOptionsFXTap(x, y)) {
			CopernicanApplication.setPlayFX(!CopernicanApplication.getPlayFX());
		} else {
			return false;
		}
		updateSounds();
		if (CopernicanApplication.getPlaySounds() && CopernicanApplication.getPlayFX()) {
			// The click player is created on first use and kept; seekTo(0) replays it from the
			// start on each hit.
			if (clocktic == null)
				clocktic = MediaPlayer.create(getContext(), R.raw.clocktic);
			if (clocktic != null) {
				clocktic.seekTo(0);
				clocktic.start();
			}
		}
		return true;
	}

	private void showSoundOptions() {
		if (CopernicanApplication.getPlaySounds())
			renderer.showSoundOptions();
		else
			renderer.hideSoundOptions();
	}

	/**
	 * Starts or stops the looping players as play and the sound settings say.
	 */
	private void updateSounds() {
		// Both loops sound only while the clock is playing, whatever the music and FX settings
		// say.
		boolean sound = CopernicanApplication.getPlay() && CopernicanApplication.getPlaySounds();
		music = loop(music, R.raw.celestial_temple, sound && CopernicanApplication.getPlayMusic());
		ticking = loop(ticking, R.raw.ticking, sound && CopernicanApplication.getPlayFX());
	}

	/**
	 * A player that is already running is left alone rather than restarted. One is created only
	 * when the sound is wanted and none exists, and it is released as soon as it is not wanted.
	 */
	private MediaPlayer loop(MediaPlayer mp, int resId, boolean on) {
		if (on && mp == null) {
			// null where the sound can't be played; it is then skipped
			mp = MediaPlayer.create(getContext(), resId);
			if (mp != null) {
				mp.setLooping(true);
				mp.start();
			}
		} else if (!on) {
			mp = release(mp);
		}
		return mp;
	}

	/**
	 * Always returns null, so that `field = release(field)` frees the player and clears the field
	 * in one step.
	 */
	private MediaPlayer release(MediaPlayer mp) {
		if (mp != null)
			mp.release();
		return null;
	}

	private double angle(float x, float y) {
		// Gives the angle in degrees, -180 to 180, from the view centre; because y points down, a
		// point straight above the centre gives -90.
		return Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
	}

	private float spread(MotionEvent e) {
		return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
	}
}
