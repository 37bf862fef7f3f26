/*
 * Toggles the shared adapter's selected item: tapping the selected row clears it, and tapping any
 * other row selects it. notifyDataSetChanged then refreshes the list so tints follow.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

class PayItemClickListener implements View.OnClickListener {
	final PayInfoItemView owner;

	PayItemClickListener(PayInfoItemView view) {
		owner = view;
	}

	@Override
	public void onClick(View v) {
		if (owner.payItemAdapter.selectedItem == owner.payItem) { 
			owner.payItemAdapter.selectedItem = null;
		} else {
			owner.payItemAdapter.selectedItem = owner.payItem;
		}
		if (owner.payItemAdapter != null) {
			owner.payItemAdapter.notifyDataSetChanged();
		}
	}
}
