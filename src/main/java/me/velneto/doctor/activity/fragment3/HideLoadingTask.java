/*
 * A Runnable that, when run, calls finishRefresh on the AllCircleListActivity it was built with.
 */
package me.velneto.doctor.activity.fragment3;

class HideLoadingTask implements Runnable {
	final AllCircleListActivity activity;
	
	HideLoadingTask(AllCircleListActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.finishRefresh();
	}
}
