/*
 * Shows the screen displayed while another player is bowling, a static layout with no listeners.
 */
package com.teltarel.castbowling;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class OtherTurnFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		return inflater.inflate(R.layout.other_turn_fragment, container, false);
	}


}
