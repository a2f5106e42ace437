package com.ao.supermanager.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ao.supermanager.HaveComparedChild;
import com.ao.supermanager.R;

/**
 * One page of the tab segment demo: its index and, when ViewPagerDemoAdapter hands one over under "child", the
 * room name of that entry.
 */
public class QMUIDemoFragment extends Fragment {
    private String index = "";

    public QMUIDemoFragment() {
    }

    public QMUIDemoFragment(String index) {
        this.index = index;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            index = savedInstanceState.getString("index", index);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("index", index);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qmui_demo, container, false);
        TextView tv_name = view.findViewById(R.id.tv_name);
        String text = index;
        if (getArguments() != null && getArguments().getSerializable("child") != null) {
            text += " " + ((HaveComparedChild) getArguments().getSerializable("child")).getRoomName();
        }
        tv_name.setText(text);
        return view;
    }
}
