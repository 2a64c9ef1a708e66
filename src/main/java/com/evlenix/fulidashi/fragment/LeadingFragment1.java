/*
 * One page of the leading sequence that only inflates its static layout; with a null parent, the
 * root's layout_ parameters are not applied against the container.
 */
package com.evlenix.fulidashi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evlenix.fulidashi.R;

public class LeadingFragment1 extends Fragment{
    private View view;

    public LeadingFragment1() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_leading1, null);

        return view;
    }
}
