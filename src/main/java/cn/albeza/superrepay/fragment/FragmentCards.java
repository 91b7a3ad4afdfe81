/*
 * Hosts the repayment page in this fragment's own area. When the view is built, it finds or
 * creates one FragmentCreditCardRepay in the child fragment manager and places it in
 * R.id.fragment_container. The other callbacks do no work of their own.
 */
package cn.albeza.superrepay.fragment;

import android.support.v4.app.FragmentManager;
import android.view.View;

import cn.albeza.superrepay.R;

import com.ralmemex.android.ui.BaseFragment;

public class FragmentCards extends BaseFragment implements View.OnClickListener {
    private FragmentCreditCardRepay mFragment;


    @Override
    public void onClick(View v) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cards;
    }

    @Override
    public void initView() {
        FragmentManager fragmentManager = getChildFragmentManager();
        // A rebuilt view finds the child that the fragment manager kept; only the first view adds one.
        mFragment = (FragmentCreditCardRepay) fragmentManager.findFragmentById(R.id.fragment_container);
        if (mFragment == null) {
            mFragment = new FragmentCreditCardRepay();
        }
        // The isAdded check keeps the same instance from being added twice, which the fragment
        // manager rejects with an exception.
        if (!mFragment.isAdded()) {
            fragmentManager.beginTransaction().add(R.id.fragment_container, mFragment).commit();
        }
    }

    @Override
    public void eventOnClick() {

    }

    @Override
    public void onNetChange(int netType) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
