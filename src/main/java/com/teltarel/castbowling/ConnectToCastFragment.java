/*
 * Shows the connect-to-Cast screen, a static layout that the activity displays until the receiver
 * reports a game state.
 */
package com.teltarel.castbowling;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Connect to Cast screen fragment
 */
public class ConnectToCastFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	
		return inflater.inflate(R.layout.connect_to_cast_fragment, container, false);
	}
}
