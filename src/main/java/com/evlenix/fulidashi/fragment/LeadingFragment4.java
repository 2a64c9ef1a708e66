/*
 * Last page of the leading sequence: it inflates its layout and makes the view with id tv leave
 * the sequence by opening LaunchActivity.
 */
package com.evlenix.fulidashi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.activity.LaunchActivity;

public class LeadingFragment4 extends Fragment implements View.OnClickListener{
    private View view;

    public LeadingFragment4() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_leading4, null);
        view.findViewById(R.id.tv).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // The host activity is finished after LaunchActivity starts, which removes the leading
        // pages from the back stack so Back from the launch screen does not return here.
        startActivity(new Intent(getActivity(), LaunchActivity.class));
        getActivity().finish();
    }
}
