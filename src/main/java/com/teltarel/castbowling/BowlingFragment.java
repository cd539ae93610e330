package com.teltarel.castbowling;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.teltarel.castbowling.cast.CastBowlingController;

import org.wiigee.event.GestureEvent;
import org.wiigee.event.GestureListener;

/**
 * Bowling Fragment
 */
public class BowlingFragment extends Fragment {

	/**
	 * Vibrator pattern of alternating off/on times in ms: start at once, buzz 50, pause 100, buzz
	 * 50, about 200 ms in total.
	 */
	private static final long[] BAD_ROLL_VIBRATION_SEQUENCE = { 0, 50, 100, 50 };

	/** The listener added for the current view, removed with it. */
	private GestureListener gestureListener;
	
	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes; onCreateView still runs for each new
        // view.
        setRetainInstance(true);
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.bowling_fragment, container, false);
		setUpButtons(v);
		setupWiigeeEventListener();		
		return v;
	}

	@Override
	public void onDestroyView() {
		CastBowlingApplication.getInstance().getWiigee().removeGestureListener(gestureListener);
		super.onDestroyView();
	}

	/**
	 * Add the WiiGee Gesture Listener (triggered when a gesture is identified)
	 * This will trigger shoot() on a successful throw, and vibrate on a bad throw
	 */
	private void setupWiigeeEventListener()
	{		
		// The controller is captured once and used whenever wiigee reports a recognized gesture.
		final CastBowlingController controller = CastBowlingApplication.getInstance().getController();
		CastBowlingApplication.getInstance().getWiigee().addGestureListener(gestureListener = new GestureListener() {

			public void gestureReceived(final GestureEvent ge) {
				// Gesture ids follow the load order: 0 = dropped ball, 1 = straight roll
				switch( ge.getId() ) {
				// Ids other than 0 and 1 match no case and are ignored.
				case 0:
					vibrateOnBadRoll();
                    break;

				case 1:
                    controller.shoot();
                    break;
                }
            }

        });		
	}
	
	/**
	 * Helper function which provides the device with vibration feedback
	 * Two quick small vibrations, once when a bad throw is identified.
	 */
	private void vibrateOnBadRoll()
	{
		// Repeat index -1 plays the pattern once instead of looping.
		CastBowlingApplication.getInstance().getVibrator().vibrate(BAD_ROLL_VIBRATION_SEQUENCE, -1);
	}
	
	/** 
	 * Sets touch and click listeners on gui elements (buttons, and swipe area)
	 * @param mainView the parent view elements are attached to
	 */
	private void setUpButtons(View mainView) {
		final CastBowlingController controller = CastBowlingApplication.getInstance().getController();
		mainView.findViewById(R.id.buttonSwitch).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				controller.switchAim();				
			}
		});
		
		mainView.findViewById(R.id.buttonSwipeAim).setOnTouchListener(new View.OnTouchListener() {

			// 0 means no previous sample, so the first move after a release only records the
			// position.
			private float lastX = 0f;
			// Converts pixels to an aim delta: a 40 px drag sends 0.2.
			private float SCALE = .005f;
			
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				
				if (e.getAction() == MotionEvent.ACTION_MOVE) {
					float newX = e.getAxisValue(MotionEvent.AXIS_X);
					if (lastX != 0) {
						float dX = (newX - lastX) * SCALE;
						controller.aim(dX);
					}
					lastX = newX;
					return true;
				} else if (e.getAction() == MotionEvent.ACTION_UP) {
					lastX = 0;
				}
				
				// Down and other events are not consumed, so the view's own touch handling still
				// runs.
				return false;
			}
		});

		// The shoot button is handed to wiigee as its recognition button; no click listener is set
		// here.
		CastBowlingApplication.getInstance().getWiigee().setRecognitionButton(mainView.findViewById(R.id.buttonShoot));
		mainView.findViewById(R.id.buttonResetPins).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				controller.resetPins();
			}
		});

		mainView.findViewById(R.id.buttonDumpStats).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				controller.dumpStats();
			}
		});
	}
}
