/*
 * Second leading page, identical in shape to the others: it inflates its own layout with no parent
 * and keeps no state beyond the inflated view.
 */
package com.evlenix.fulidashi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evlenix.fulidashi.R;

public class LeadingFragment2 extends Fragment{
    private View view;

    public LeadingFragment2() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_leading2, null);

        return view;
    }
}
