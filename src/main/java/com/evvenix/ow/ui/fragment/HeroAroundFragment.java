/*
 * Hosts two child fragments, a ring list and a wallpaper list, in one container and switches
 * between them with two tab text views. onCreate reads the hero id from the "VIEWTEMPLET_PARAM_ID"
 * argument, and both children receive it. The first click creates and adds both children in one
 * transaction. Each click shows the chosen child, hides the other, and restyles the tabs through
 * select. initview clicks the skin tab, so the wallpaper list appears first.
 */
package com.evvenix.ow.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenix.ow.R;
import com.evvenix.ui.BaseFragment;

public class HeroAroundFragment extends BaseFragment implements View.OnClickListener{

    private TextView ringtv, skintv;
    private NewGameRingListFrament aGameRingListFrament;
    private NewGameWallPaperFragment aGameWallPaperFragment;
    /**
     * The Hero id.
     */
    private static String mHeroid;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mHeroid = args.getString("VIEWTEMPLET_PARAM_ID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.around_layout, container, false);
        initview(view);
        return view;
    }

    private void initview(View view){
        ringtv = (TextView) view.findViewById(R.id.ring_tv);
        skintv = (TextView) view.findViewById(R.id.skin_tv);
        ringtv.setOnClickListener(this);
        skintv.setOnClickListener(this);
        // performClick calls onClick at once, which creates both children and selects the
        // wallpaper tab as the default.
        skintv.performClick();
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Children are created only when their field is null and then kept, so later clicks only
        // show or hide them instead of adding duplicates to around_container.
        if (aGameRingListFrament == null) {
            aGameRingListFrament = new NewGameRingListFrament();
            Bundle args = new Bundle();
            args.putString("VIEWTEMPLET_PARAM_ID", mHeroid);
            aGameRingListFrament.setArguments(args);
            transaction.add(R.id.around_container, aGameRingListFrament);
        }
        if (aGameWallPaperFragment == null) {
            aGameWallPaperFragment = new NewGameWallPaperFragment();
            Bundle args = new Bundle();
            args.putString("VIEWTEMPLET_PARAM_ID", mHeroid);
            aGameWallPaperFragment.setArguments(args);
            transaction.add(R.id.around_container, aGameWallPaperFragment);
        }

        // Only the two tab ids change visibility; a click with any other id still commits the
        // transaction, which may add the children.
        if(v.getId() == R.id.ring_tv){
            transaction.show(aGameRingListFrament);
            transaction.hide(aGameWallPaperFragment);
            select(ringtv);

        }else if(v.getId() == R.id.skin_tv){
            transaction.show(aGameWallPaperFragment);
            transaction.hide(aGameRingListFrament);
            select(skintv);
        }
        transaction.commit();
    }

    /**
     * Resets both tabs to the default background and t_1 text color, then marks the given tab with
     * the selected background and t_5 color, so exactly one tab looks selected.
     */
    private void select(TextView v){
        ringtv.setBackgroundResource(R.drawable.ride_corners_default);
        skintv.setBackgroundResource(R.drawable.ride_corners_default);
        ringtv.setTextColor(getActivity().getResources().getColor(R.color.t_1));
        skintv.setTextColor(getActivity().getResources().getColor(R.color.t_1));
        v.setBackgroundResource(R.drawable.ride_corners);
        v.setTextColor(getActivity().getResources().getColor(R.color.t_5));
    }

}
