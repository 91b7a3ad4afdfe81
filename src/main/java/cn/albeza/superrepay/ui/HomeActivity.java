/*
 * Hosts a two-tab home screen that swaps a card-repayment fragment and a "me" fragment inside one
 * container, and turns the Back key into a logout prompt. initView creates both fragments, adds
 * them at once with the second hidden, then calls onTabSelect(int) to mark the first button
 * selected. Tab clicks go through onTabSelect(View), which maps the button id to an index and
 * hands off to onTabSelect(int). mTabs and fragments share one index order (0 cards, 1 me), and
 * currentTabIndex records which fragment is visible.
 */
package cn.albeza.superrepay.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.fragment.FragmentCreditCardRepay;
import cn.albeza.superrepay.fragment.FragmentMe;
import cn.albeza.superrepay.utils.UserData;

import com.ralmemex.android.dialog.CustomDialog;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.util.ScreenSwitch;

/**
 * 首页
 *
 */
public class HomeActivity extends BaseActivity {
	/**
	 * Tab buttons in the same order as fragments; a button's selected state marks the visible tab
	 * and is read back in onResume.
	 */
	private Button[] mTabs;
	private FragmentMe mFragmentMe;
	private FragmentCreditCardRepay mFragmentCards;
	private Fragment[] fragments;
	/**
	 * Last requested tab; starts at 0 so the screen opens on the cards tab.
	 */
	private int index = 0;
	/**
	 * Defaults to 0, matching the cards fragment that initView shows first.
	 */
	private int currentTabIndex;

	@Override
	public int getLayoutId() {
		return R.layout.activity_home;
	}

	@Override
	public void initView() {
		mTabs = new Button[2];
		mTabs[0] = (Button) getViewById(R.id.tab_btn_cards);
		mTabs[1] = (Button) getViewById(R.id.tab_btn_me);
		mFragmentCards = new FragmentCreditCardRepay();
		mFragmentMe = new FragmentMe();
		fragments = new Fragment[]{mFragmentCards, mFragmentMe };
		// Both fragments are added up front, so switching tabs only toggles visibility and never
		// recreates their views.
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mFragmentCards).
				add(R.id.fragment_container, mFragmentMe).hide(mFragmentMe).show(mFragmentCards).commit();
		// index and currentTabIndex are both 0 here, so no transaction runs; the call only marks
		// the cards button selected.
		onTabSelect(index);
	}

	@Override
	public void eventOnClick() {

	}

	/**
	 * An id other than the two tab buttons leaves index unchanged, so the call below just re-marks
	 * the current tab.
	 */
	public void onTabSelect(View view) {

		switch (view.getId()) {
			case R.id.tab_btn_cards:
				index = 0;
				break;

			case R.id.tab_btn_me:
				index = 1;
				break;

			default:
				break;
		}
		onTabSelect(index);
	}

	public void onTabSelect(int index) {
		// Picking the tab already on screen skips the transaction but still refreshes the button
		// states below.
		if (currentTabIndex != index) {
			FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
			trx.hide(fragments[currentTabIndex]);
			if(fragments[currentTabIndex]!=null){
				// Hide and show do not change these flags, so they are set by hand to let each
				// fragment know whether it is on screen.
				fragments[currentTabIndex].setMenuVisibility(false);
				fragments[currentTabIndex].setUserVisibleHint(false);
			}
			if (!fragments[index].isAdded()) {
				trx.add(R.id.fragment_container, fragments[index]);
			}
			if(fragments[index]!=null){
				fragments[index].setMenuVisibility(true);
				fragments[index].setUserVisibleHint(true);
			}
			// commitAllowingStateLoss lets the switch happen even after the activity's state has
			// been saved.
			trx.show(fragments[index]).commitAllowingStateLoss();
		}
		mTabs[currentTabIndex].setSelected(false);
		mTabs[index].setSelected(true);
		// Updated last so the lines above can still reach the tab being left.
		currentTabIndex = index;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// When the activity comes back to the front, the fragment whose button is selected gets
		// its visible hint again.
		for(int i=0;i<mTabs.length;i++){
			if (mTabs[i].isSelected()) {
				fragments[i].setUserVisibleHint(true);
			}
		}

	}

	private CustomDialog exitDialog;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here, so the activity never closes on its own; only the dialog's
		// confirm button leads away.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private void showExitDialog(){
		// Built on the first Back press and reused afterwards; the check below keeps a second Back
		// from showing it twice.
		if (exitDialog == null) {
			exitDialog =new CustomDialog(mContext);
			exitDialog.setTitles(getString(R.string.dialog_title)).setMsgGravity(Gravity.CENTER);
			exitDialog.setMessage("您确定要退出吗？");
			exitDialog.setNegativeButton(getString(R.string.dialog_cancel), new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			}).setPositiveButton(getString(R.string.dialog_ok), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Confirming clears the stored user info and passes LoginAct to
					// ScreenSwitch.clearTopActivity.
					UserData.removeUserInfo();
					ScreenSwitch.clearTopActivity(mContext,LoginAct.class);
				}
			}).show();
		}
		if (!exitDialog.isShowing()) {
			exitDialog.show();
		}
	}


}
