/*
 * Sets up the app-wide objects when the process starts: a single instance reachable from anywhere,
 * the bowling controller with its settings, and the gesture recognizer with its two trained
 * gestures. Activities and fragments reach the controller, connection manager, recognizer and
 * vibrator through getInstance().
 */
package com.teltarel.castbowling;

import android.app.Application;
import android.os.Vibrator;

import com.teltarel.castbowling.cast.CastBowlingController;
import com.teltarel.castbowling.cast.CastConnectionManager;
import com.teltarel.castbowling.settings.SettingsManager;

import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.wiigee.control.AndroidWiigee;

public class CastBowlingApplication extends Application {

	private static CastBowlingApplication instance;
	
	private CastBowlingController castBowlingController;
	private AndroidWiigee wiigee;

	private static final String ASSET_DROPPED_BALL = "dropped_ball";
	private static final String ASSET_STRAIGHT_ROLL = "straight_roll";

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored before anything else is built, so getInstance() returns null only before this
		// method runs.
		instance = this;
		castBowlingController = new CastBowlingController(this, new SettingsManager(this));
		wiigee = new AndroidWiigee(this);

		// Each asset is copied into the files directory before its gesture is loaded from there.
		// The load order matters because the gesture listener treats id 0 as the dropped ball and
		// id 1 as the straight roll.
		copyAssetToFile(ASSET_DROPPED_BALL + ".txt");
		copyAssetToFile(ASSET_STRAIGHT_ROLL + ".txt");
		wiigee.getDevice().loadGesture(getFilesDir() + "/" + ASSET_DROPPED_BALL);
		wiigee.getDevice().loadGesture(getFilesDir() + "/" + ASSET_STRAIGHT_ROLL);
	}

	public static CastBowlingApplication getInstance() {
		return instance;
	}
	
	public CastConnectionManager getConnectionManager() {
		return castBowlingController.getConnectionManager();
	}

	public CastBowlingController getController() {
		return castBowlingController;
	}
	
	public Vibrator getVibrator() {
		// Looked up from the system on every call rather than cached.
		return (Vibrator) getSystemService(VIBRATOR_SERVICE);
	}

	public AndroidWiigee getWiigee() {
		return wiigee;
	}

	private void copyAssetToFile(String name) {
		try (InputStream is = getAssets().open(name);
				FileWriter fr = new FileWriter(getFilesDir() + "/" + name)) {
			IOUtils.copy(is, fr);
			fr.flush();
		} catch (IOException e) {
			// A failed copy is only printed; startup carries on and still loads the gesture.
			e.printStackTrace();
		}
		
	}
}
