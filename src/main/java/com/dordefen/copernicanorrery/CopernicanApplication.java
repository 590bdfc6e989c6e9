/*
 * Keeps the app's shared display settings, colors, time zone and sound flags in one Application
 * object that the rest of the program reads and writes through static methods. The constructor
 * stores itself in a static field, and each public static accessor forwards to a private instance
 * method on it, so none of them work before the framework has constructed the Application.
 * onCreate runs reset, which sets defaults and measures the screen. Loading preferences later
 * overwrites most of those defaults and pushes the time zone into both date formatters. The sound
 * setters write their value back to preferences at once, and a one-shot reset flag is raised by
 * enabling drag or by resetMoonView and cleared when read.
 */
package com.dordefen.copernicanorrery;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class CopernicanApplication extends Application {
	@SuppressWarnings("unused")
	private static final String TAG = "LunacyApplication";

	/**
	 * Set in the constructor and dereferenced by every static method; while it is null those
	 * methods throw NullPointerException.
	 */
	private static CopernicanApplication instance = null;

	private Typeface font;
	/**
	 * Seconds since the epoch, as set by reset; setLunacyTime stores whatever the caller passes
	 * without conversion.
	 */
	private Long lunacyTime;
	private Integer fontColor;
	private Integer backgroundColor;
	private Integer ambientColor;
	private Boolean showHUD;
	private Boolean zoom;
	private String yearChart;
	/**
	 * These four scroll and row values, and screenHeight, are never set by reset or preference
	 * loading, so their getters return null until a caller sets them.
	 */
	private Float calendarYScrollPixels;
	private Float moonDatesYScrollPixels;
	private Float calendarRowHeight;
	private Float moonDatesRowHeight;
	private Integer screenHeight;
	private Boolean disableDrag;
	private OrreryRenderer renderer;
	private Boolean playSounds;
	private Boolean play;
	private Boolean playMusic;
	private Boolean playFX;

	private SimpleDateFormat sdfMoonDates;
	private SimpleDateFormat sdfMain;
	private TimeZone timeZone;
	private Integer width;
	private Integer height;
	private Float hugeText;
	private Float largeText;
	private Float mediumText;
	private Float smallText;
	private Float tinyText;
	/**
	 * Pending request to reset the view, raised by _setDisableDrag(false) or _resetMoonView and
	 * consumed by _isResetMoonView.
	 */
	private boolean resetView = false;
	private boolean showFirstTimeMain = true;
	private boolean showing = false;

	/**
	 * Publishing this instance here, before onCreate, lets the static accessors reach it as soon
	 * as the framework builds the Application.
	 */
	public CopernicanApplication() {
		instance = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Defaults and screen sizes are in place before any activity reads them through the static
		// getters.
		reset();
	}

	/**
	 * Restores defaults that differ from the preference defaults: for example the font color here
	 * is 0xbf99ff99, while loading preferences falls back to 0x99ecd672. The font is not set here,
	 * so getFont returns null until preferences have been loaded or setFont called. The formatters
	 * must be created here before _setTimeZone can be used on them.
	 */
	public void reset() {
		timeZone = TimeZone.getTimeZone("GMT");
		sdfMoonDates = new SimpleDateFormat("MMM dd, HH:mm");
		sdfMain = new SimpleDateFormat("yyyy-MM-dd");
		sdfMoonDates.setTimeZone(timeZone);
		sdfMain.setTimeZone(timeZone);

		// Integer division drops the milliseconds, so 5999 ms becomes 5 s.
		lunacyTime = new Date().getTime() / 1000L;

		// Colors are packed ARGB ints; the top byte is alpha, so 0xff000000 is opaque black.
		fontColor = 0xbf99ff99;
		backgroundColor = 0xff000000;
		ambientColor = 0xffffffff;

		showHUD = true;
		yearChart = "yearChartPhaseIcons";
		zoom = false;
		disableDrag = false;

		setupDisplay();
	}

	/**
	 * Re-reads the screen size and recomputes the text sizes without touching other settings.
	 */
	public static void resetDisplay() {
		instance.setupDisplay();
	}

	/**
	 * Measures the default display in pixels and derives every text size from the width.
	 */
	public void setupDisplay() {
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		height = display.getHeight();
		width = display.getWidth();

		// text sizes scale with the screen width
		hugeText = width / 16f;
		// With a width of 800 px, huge is 50, large 32, medium about 21.3, small 16 and tiny 8.
		largeText = width / 25f;
		mediumText = largeText * .666666f;
		smallText = largeText * .5f;
		tinyText = largeText * .25f;
	}

	/**
	 * Reads the app's default shared preferences through the stored instance.
	 */
	public static void loadPreferences(Context context) {
		instance.loadPreferencesFromXML(context);
	}

	private void loadPreferencesFromXML(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		loadPreferencesFromSharedPreferences(prefs, context);
	}

	/**
	 * Despite its name this writes no preferences itself: it reads the given prefs into the fields
	 * exactly as loadPreferences does, except that the sound setters it calls write their own keys
	 * back.
	 */
	public static void savePreferences(SharedPreferences prefs, Context context) {
		instance.loadPreferencesFromSharedPreferences(prefs, context);
	}

	/**
	 * Reads every value before applying any, then applies them through the private setters so
	 * their side effects run. A disableDrag of false raises the view reset flag, the time zone is
	 * pushed into both formatters, and each sound flag is written back to the default preferences.
	 * The font name is an asset path, so a missing asset fails at createFromAsset before any field
	 * changes.
	 */
	private void loadPreferencesFromSharedPreferences(SharedPreferences prefs, Context context) {
		boolean showHUD = prefs.getBoolean("showHUD", true);
		Typeface font = Typeface.createFromAsset(context.getAssets(), prefs.getString("font", "Sansation_Bold.ttf"));
		String yearChart = prefs.getString("yearChart", "yearChartPhaseIcons");
		int fontColor = prefs.getInt("fontColor", 0x99ecd672);
		int backgroundColor = prefs.getInt("backgroundColor", 0xff222222);
		int ambientColor = prefs.getInt("ambientColor", 0xffffffff);
		boolean dateFormat = prefs.getBoolean("dateFormat", true);
		boolean disableDrag = prefs.getBoolean("disableDrag", false);
		boolean playSounds = prefs.getBoolean("playSounds", true);
		boolean playMusic = prefs.getBoolean("playMusic", true);
		boolean playFX = prefs.getBoolean("playFX", true);
		boolean showFirstTimeMain = prefs.getBoolean("showFirstTimeMain", true);

		// dateFormat true means GMT, otherwise the device's local time zone
		TimeZone timeZone = TimeZone.getTimeZone("GMT");
		if (!dateFormat)
			timeZone = TimeZone.getDefault();

		_setShowHUD(showHUD);
		_setYearChart(yearChart);
		_setFont(font);
		_setFontColor(fontColor);
		_setBackgroundColor(backgroundColor);
		_setAmbientColor(ambientColor);
		// _setTimeZone needs the formatters built by reset, so this method relies on onCreate
		// having run.
		_setTimeZone(timeZone);
		_setDisableDrag(disableDrag);
		_setPlaySounds(playSounds);
		_setPlayMusic(playMusic);
		_setPlayFX(playFX);
		this.showFirstTimeMain = showFirstTimeMain;

		// Playback is switched off on every load, whatever it was before.
		_setPlay(false);
	}

	public static Typeface getFont() {
		return instance._getFont();
	}

	public static void setFont(Typeface _font) {
		instance._setFont(_font);
	}

	private Typeface _getFont() {
		return font;
	}

	private void _setFont(Typeface font) {
		this.font = font;
	}

	public static Long getLunacyTime() {
		return instance._getLunacyTime();
	}

	public static void setLunacyTime(Long _lunacyTime) {
		instance._setLunacyTime(_lunacyTime);
	}

	private Long _getLunacyTime() {
		return lunacyTime;
	}

	private void _setLunacyTime(Long lunacyTime) {
		this.lunacyTime = lunacyTime;
	}

	public static Integer getFontColor() {
		return instance._getFontColor();
	}

	public static void setFontColor(Integer _fontColor) {
		instance._setFontColor(_fontColor);
	}

	private Integer _getFontColor() {
		return fontColor;
	}

	private void _setFontColor(Integer fontColor) {
		this.fontColor = fontColor;
	}

	public static Integer getBackgroundColor() {
		return instance._getBackgroundColor();
	}

	public static void setBackgroundColor(Integer _backgroundColor) {
		instance._setBackgroundColor(_backgroundColor);
	}

	private Integer _getBackgroundColor() {
		return backgroundColor;
	}

	private void _setBackgroundColor(Integer backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public static Integer getAmbientColor() {
		return instance._getAmbientColor();
	}

	public static void setAmbientColor(Integer _ambientColor) {
		instance._setAmbientColor(_ambientColor);
	}

	private Integer _getAmbientColor() {
		return ambientColor;
	}

	private void _setAmbientColor(Integer ambientColor) {
		this.ambientColor = ambientColor;
	}

	public static Boolean getShowHUD() {
		return instance._getShowHUD();
	}

	public static void setShowHUD(Boolean _showHUD) {
		instance._setShowHUD(_showHUD);
	}

	private Boolean _getShowHUD() {
		return showHUD;
	}

	private void _setShowHUD(Boolean showHUD) {
		this.showHUD = showHUD;
	}

	public static String getYearChart() {
		return instance._getYearChart();
	}

	public static void setYearChart(String _yearChart) {
		instance._setYearChart(_yearChart);
	}

	private String _getYearChart() {
		return yearChart;
	}

	private void _setYearChart(String yearChart) {
		this.yearChart = yearChart;
	}

	public static Boolean getZoom() {
		return instance._getZoom();
	}

	public static void setZoom(Boolean _zoom) {
		instance._setZoom(_zoom);
	}

	private Boolean _getZoom() {
		return zoom;
	}

	private void _setZoom(Boolean zoom) {
		this.zoom = zoom;
	}

	public static Float getCalendarYScrollPixels() {
		return instance._getCalendarYScrollPixels();
	}

	public static void setCalendarYScrollPixels(Float _calendarYScrollPixels) {
		instance._setCalendarYScrollPixels(_calendarYScrollPixels);
	}

	private Float _getCalendarYScrollPixels() {
		return calendarYScrollPixels;
	}

	private void _setCalendarYScrollPixels(Float calendarYScrollPixels) {
		this.calendarYScrollPixels = calendarYScrollPixels;
	}

	public static Integer getScreenHeight() {
		return instance._getScreenHeight();
	}

	public static void setScreenHeight(Integer _screenHeight) {
		instance._setScreenHeight(_screenHeight);
	}

	private Integer _getScreenHeight() {
		return screenHeight;
	}

	private void _setScreenHeight(Integer screenHeight) {
		this.screenHeight = screenHeight;
	}

	public static Float getCalendarRowHeight() {
		return instance._getCalendarRowHeight();
	}

	public static void setCalendarRowHeight(Float calendarRowHeight) {
		instance._setCalendarRowHeight(calendarRowHeight);
	}

	private Float _getCalendarRowHeight() {
		return calendarRowHeight;
	}

	private void _setCalendarRowHeight(Float calendarRowHeight) {
		this.calendarRowHeight = calendarRowHeight;
	}

	public static Float getMoonDatesYScrollPixels() {
		return instance._getMoonDatesYScrollPixels();
	}

	public static void setMoonDatesYScrollPixels(Float _moonDatesYScrollPixels) {
		instance._setMoonDatesYScrollPixels(_moonDatesYScrollPixels);
	}

	private Float _getMoonDatesYScrollPixels() {
		return moonDatesYScrollPixels;
	}

	private void _setMoonDatesYScrollPixels(Float moonDatesYScrollPixels) {
		this.moonDatesYScrollPixels = moonDatesYScrollPixels;
	}

	public static Float getMoonDatesRowHeight() {
		return instance._getMoonDatesRowHeight();
	}

	public static void setMoonDatesRowHeight(Float _moonDatesRowHeight) {
		instance._setMoonDatesRowHeight(_moonDatesRowHeight);
	}

	private Float _getMoonDatesRowHeight() {
		return moonDatesRowHeight;
	}

	private void _setMoonDatesRowHeight(Float moonDatesRowHeight) {
		this.moonDatesRowHeight = moonDatesRowHeight;
	}

	public static Boolean getDisableDrag() {
		return instance._getDisableDrag();
	}

	public static void setDisableDrag(Boolean _disableDrag) {
		instance._setDisableDrag(_disableDrag);
	}

	private Boolean _getDisableDrag() {
		return disableDrag;
	}

	private void _setDisableDrag(Boolean disableDrag) {
		this.disableDrag = disableDrag;
		// Turning drag back on, or loading preferences with it off, arms a one-shot view reset;
		// setting true leaves any pending reset as it is.
		if (!this.disableDrag)
			resetView = true;
	}

	public static OrreryRenderer getRenderer() {
		return instance._getRenderer();
	}

	public static void setRenderer(OrreryRenderer _renderer) {
		instance._setRenderer(_renderer);
	}

	private OrreryRenderer _getRenderer() {
		return renderer;
	}

	private void _setRenderer(OrreryRenderer renderer) {
		this.renderer = renderer;
	}

	public static Boolean getPlaySounds() {
		return instance._getPlaySounds();
	}

	public static void setPlaySounds(Boolean _playSounds) {
		instance._setPlaySounds(_playSounds);
	}

	private Boolean _getPlaySounds() {
		return playSounds;
	}

	private void _setPlaySounds(Boolean playSounds) {
		this.playSounds = playSounds;
		// The new value is persisted immediately; apply queues an asynchronous write and commit
		// then writes synchronously on the calling thread.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("playSounds", this.playSounds);
		editor.apply();
		editor.commit();
	}

	public static Boolean getPlay() {
		return instance._getPlay();
	}

	public static void setPlay(Boolean _play) {
		instance._setPlay(_play);
	}

	private Boolean _getPlay() {
		return play;
	}

	private void _setPlay(Boolean play) {
		this.play = play;
	}

	public static Boolean getPlayMusic() {
		return instance._getPlayMusic();
	}

	public static void setPlayMusic(Boolean _playMusic) {
		instance._setPlayMusic(_playMusic);
	}

	private Boolean _getPlayMusic() {
		return playMusic;
	}

	private void _setPlayMusic(Boolean playMusic) {
		this.playMusic = playMusic;
		// Persisted at once, the same way as playSounds.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("playMusic", this.playMusic);
		editor.apply();
		editor.commit();
	}

	public static Boolean getPlayFX() {
		return instance._getPlayFX();
	}

	public static void setPlayFX(Boolean _playFX) {
		instance._setPlayFX(_playFX);
	}

	private Boolean _getPlayFX() {
		return playFX;
	}

	private void _setPlayFX(Boolean playFX) {
		this.playFX = playFX;
		// Persisted at once, the same way as playSounds.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("playFX", this.playFX);
		editor.apply();
		editor.commit();
	}

	public static Integer getWidth() {
		return instance._getWidth();
	}

	private Integer _getWidth() {
		return width;
	}

	public static Integer getHeight() {
		return instance._getHeight();
	}

	private Integer _getHeight() {
		return height;
	}

	public static Float getTextHuge() {
		return instance._getTextHuge();
	}

	private Float _getTextHuge() {
		return hugeText;
	}

	public static Float getTextLarge() {
		return instance._getTextLarge();
	}

	private Float _getTextLarge() {
		return largeText;
	}

	public static Float getTextMedium() {
		return instance._getTextMedium();
	}

	private Float _getTextMedium() {
		return mediumText;
	}

	public static Float getTextSmall() {
		return instance._getTextSmall();
	}

	private Float _getTextSmall() {
		return smallText;
	}

	public static Float getTinyText() {
		return instance._getTinyText();
	}

	private Float _getTinyText() {
		return tinyText;
	}

	public static SimpleDateFormat getSdfMain() {
		return instance._getSdfMain();
	}

	private SimpleDateFormat _getSdfMain() {
		return sdfMain;
	}

	public static SimpleDateFormat getSdfMoonDates() {
		return instance._getSdfMoonDates();
	}

	private SimpleDateFormat _getSdfMoonDates() {
		return sdfMoonDates;
	}

	public static TimeZone getTimeZone() {
		return instance._getTimeZone();
	}

	private TimeZone _getTimeZone() {
		return timeZone;
	}

	/**
	 * Keeps both formatters in step with the zone, so dates already formatted stay as they were
	 * but later ones use the new zone.
	 */
	private void _setTimeZone(TimeZone _timeZone) {
		timeZone = _timeZone;
		sdfMoonDates.setTimeZone(timeZone);
		sdfMain.setTimeZone(timeZone);
	}

	/**
	 * Read from preferences on each load; false once doFirstTimeMain has run.
	 */
	public static boolean getShowFirstTimeMain() {
		return instance._getShowFirstTimeMain();
	}

	private boolean _getShowFirstTimeMain() {
		return showFirstTimeMain;
	}

	/**
	 * Runs the first-launch step: clears the flag in memory and in preferences so
	 * getShowFirstTimeMain returns false afterwards, then opens the About activity.
	 */
	private void _doFirstTimeMain() {
		showFirstTimeMain = false;
		showing = false;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("showFirstTimeMain", showFirstTimeMain);
		editor.apply();
		editor.commit();

		Intent about = new Intent(this.getApplicationContext(), About.class);
		// Needed because the activity is started from the application context rather than from an
		// Activity.
		about.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(about);
	}

	public static void doFirstTimeMain() {
		instance._doFirstTimeMain();
	}

	public static void resetMoonView() {
		instance._resetMoonView();
	}

	private void _resetMoonView() {
		resetView = true;
	}

	public static boolean isResetMoonView() {
		return instance._isResetMoonView();
	}

	// returns the pending reset flag once and clears it
	private boolean _isResetMoonView() {
		if (resetView) {
			resetView = false;
			return true;
		}
		// Reached only when no reset is pending, so this returns false; two calls after
		// resetMoonView give true then false.
		return resetView;
	}

}
