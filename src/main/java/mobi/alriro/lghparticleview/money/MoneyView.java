/*
 * Money flavour of ShowView with a count of 30, creating MoneyItem instances and answering time
 * queries from the latest one.
 */
package mobi.alriro.lghparticleview.money;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import mobi.alriro.lghparticleview.base.ShowView;

public class MoneyView extends ShowView<MoneyItem> {
	/**
	 * Holds only the most recently built item; it is null until getItem has run, so currentTime
	 * needs that call first.
	 */
	private MoneyItem moneyItem;

	public MoneyView(Context context) {
		super(context);
	}

	public MoneyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public MoneyItem getItem(int w, int h, Resources r) {

		moneyItem = new MoneyItem(w, h, r);
		return moneyItem;
	}

	@Override
	public float currentTime(int i) {
		return moneyItem.currentLocation(i);
	}

	@Override
	public int getCount() {
		return 30;
	}

	@Override
	public void beforeLogicLoop() {
		
	}

}
