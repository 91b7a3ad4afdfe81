/*
 * Adapter shell over plain Objects: it returns layout id 0 and binds nothing in convert, so its
 * rows carry no view data.
 */
package cn.albeza.superrepay.adapter;

import android.content.Context;

import com.ralmemex.android.adapter.ABBaseAdapter;
import com.ralmemex.android.adapter.ABViewHolder;

public class TestAdapter extends ABBaseAdapter<Object> {

    public TestAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void convert(ABViewHolder holder, Object model, int position) {

    }
}
