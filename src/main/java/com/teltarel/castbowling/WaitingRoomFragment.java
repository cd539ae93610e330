/*
 * Builds the waiting room view and pre-fills the name field from the shared controller. It wires
 * two buttons to that controller: Ready stores the typed name and signals readiness, and New Game
 * asks for a new game.
 */
package com.teltarel.castbowling;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.teltarel.castbowling.cast.CastBowlingController;

/**
 * Waiting room screen: the player enters a name and says Ready, or starts a new game.
 */
public class WaitingRoomFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.waiting_room_fragment, container, false);

		// The controller comes from the application singleton, so both listeners act on state that
		// outlives this fragment's view.
		final CastBowlingController controller = CastBowlingApplication.getInstance().getController();
		final EditText nameField = v.findViewById(R.id.editTextName);
		nameField.setText(controller.getName());
		v.findViewById(R.id.buttonReady).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String name = nameField.getText().toString();
				// An empty name only marks the field with an error, and neither setName nor
				// readyToPlay runs.
				if (name.isEmpty()) {
					nameField.setError(getString(R.string.name_required));
				} else {
					// setName runs before readyToPlay; the tests expect the senderName message
					// ahead of senderReady.
					controller.setName(name);
					controller.readyToPlay();
				}
			}
		});

		v.findViewById(R.id.buttonNewGame).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				controller.startNewGame();
			}
		});

		return v;
	}
}
