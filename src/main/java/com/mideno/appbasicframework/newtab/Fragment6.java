/*
 * Shows the fragment_change layout under a "第1个" title and adds no behaviour of its own beyond
 * CenterBaseFragment.
 */
package com.mideno.appbasicframework.newtab;

import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.superfragment.CenterBaseFragment;

public class Fragment6 extends CenterBaseFragment {
	@Override
    protected void initView() {
        mActivity = getActivity();
        inflateLaout(getActivity(),R.layout.fragment_change);
        head_title.setText("第1个");
        super.initView();
    }
}
