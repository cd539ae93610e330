/*
 * Shows the end-of-game screen, whose button asks the receiver to start a new game.
 */
package com.teltarel.castbowling;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltarel.castbowling.cast.CastBowlingController;

public class GameOverFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		// Reuses the waiting room layout, which holds the new-game button looked up below.
		View v = inflater.inflate(R.layout.waiting_room_fragment, container, false);

		final CastBowlingController controller = CastBowlingApplication.getInstance().getController();
		v.findViewById(R.id.buttonNewGame).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Only sends the request; the screen changes when the receiver answers with a
				// state message.
				controller.startNewGame();
			}
		});
		
		return v;
	}


}
