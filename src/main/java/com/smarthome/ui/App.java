/*
 * Application-wide holder for state shared between screens: the ClientBllCore connection, screen
 * size, two DeviceInfo profiles, mode, level and flags, plus references to several activities.
 * Screens store and read these values through plain getters and setters; ActivityTv, for example,
 * reads the screen width and the connection. Incoming data passed to onData is ignored.
 */
package com.smarthome.ui;

import android.app.Activity;
import android.app.Application;

import com.torvelin.callback.DataListener;
import com.torvelin.callback.TcpConnection;
import com.torvelin.client.ClientBllCore;
import com.torvelin.model.DeviceInfo;

public class App extends Application implements DataListener {
	private ActivityMain mainActivity = null;

	private ActivityHome homeActivity = null;

	private ActivitySurroundings surroundingsActivity = null;

	private ActivityElectrical electricalActivity = null;

	private ActivitySceneTemp sceneActivity = null;

	private ActivitySetLedThemeDetail ledDetailActivity;

	private ActivitySetLedThemeNewAdd ledNewAddActivity;

	/**
	 * profile is reached through setProfile and getProfile. profileHolder is reached through
	 * setHomeProfile and getHomeProfile.
	 */
	private DeviceInfo profile, profileHolder;

	private boolean ready = false;

	private int count = 0;

	private boolean enabled = true;

	private int mode = 1;

	private int level = 1;

	/**
	 * These defaults are returned until setScreenWidth and setScreenHeight are called.
	 */
	private int screenWidth = 720, screenHeight = 1280;

	private boolean busy = false;

	/**
	 * Null until setConnection is called, so callers such as ActivityTv check for null before
	 * using it.
	 */
	private ClientBllCore connection = null;

	private TcpConnection listener = null;

	private Activity currentActivity = null;

	public ClientBllCore getConnection() {
		return connection;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public void setCurrentActivity(Activity currentActivity) {
		this.currentActivity = currentActivity;
	}

	public void setProfile(DeviceInfo profile) {
		this.profile = profile;

	}

	public void setConnection(ClientBllCore connection) {
		this.connection = connection;
	}

	public void setElectricalActivity(ActivityElectrical electricalActivity) {
		this.electricalActivity = electricalActivity;
	}

	public void setHomeActivity(ActivityHome homeActivity) {
		this.homeActivity = homeActivity;
	}

	public void setMainActivity(ActivityMain mainActivity) {
		this.mainActivity = mainActivity;
	}

	public void setSceneActivity(ActivitySceneTemp sceneActivity) {
		this.sceneActivity = sceneActivity;
	}

	public void setLedDetailActivity(ActivitySetLedThemeDetail ledDetailActivity) {
		this.ledDetailActivity = ledDetailActivity;
	}

	public void setLedNewAddActivity(ActivitySetLedThemeNewAdd ledNewAddActivity) {
		this.ledNewAddActivity = ledNewAddActivity;
	}

	public void setSurroundingsActivity(
			ActivitySurroundings surroundingsActivity) {
		this.surroundingsActivity = surroundingsActivity;
	}

	/**
	 * The body is empty, so any data delivered to this listener is dropped.
	 */
	@Override
	public void onData(Object source, byte[] data) {

	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public void setHomeProfile(DeviceInfo profileHolder) {
		this.profileHolder = profileHolder;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public DeviceInfo getProfile() {
		return profile;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public ActivityMain getMainActivity() {
		return mainActivity;
	}

	public ActivityElectrical getElectricalActivity() {
		return electricalActivity;

	}

	public ActivitySetLedThemeDetail getLedDetailActivity() {
		return ledDetailActivity;
	}

	public DeviceInfo getHomeProfile() {
		return profileHolder;
	}

	public ActivityHome getHomeActivity() {
		return homeActivity;
	}

	public ActivitySetLedThemeNewAdd getLedNewAddActivity() {
		return ledNewAddActivity;
	}

	/**
	 * Always returns the same fixed platform string.
	 */
	public String getPlatform() {
		return "AndroidPhone";
	}

	public boolean isEnabled() {
		return enabled;
	}

	public int getMode() {
		return mode;
	}

	public int getLevel() {
		return level;
	}

	public boolean isBusy() {
		return busy;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	public boolean isReady() {
		return ready;
	}

	public ActivitySurroundings getSurroundingsActivity() {
		return surroundingsActivity;
	}

}
