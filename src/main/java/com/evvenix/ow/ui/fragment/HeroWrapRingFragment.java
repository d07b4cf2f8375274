/*
 * Hosts a NewGameRingListFrament in the around_container of its own layout and passes its own
 * arguments on to it.
 */
package com.evvenix.ow.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvenix.ow.R;
import com.evvenix.ui.BaseFragment;

public class HeroWrapRingFragment extends BaseFragment {

    private NewGameRingListFrament newGameRingListFrament;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.around_layout, container, false);
        // When the child fragment manager already holds that fragment in the container, as after
        // the host is recreated, it is reused instead of a second copy being added on top.
        if (getChildFragmentManager().findFragmentById(R.id.around_container) instanceof NewGameRingListFrament) {
            newGameRingListFrament = (NewGameRingListFrament) getChildFragmentManager().findFragmentById(R.id.around_container);
        } else {
            FragmentTransaction fts = getChildFragmentManager().beginTransaction();
            newGameRingListFrament = new NewGameRingListFrament();
            newGameRingListFrament.setArguments(getArguments());
            fts.add(R.id.around_container, newGameRingListFrament);
            fts.commit();
        }
        return view;
    }
}
