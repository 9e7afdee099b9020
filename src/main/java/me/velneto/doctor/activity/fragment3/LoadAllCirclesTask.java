/*
 * A Runnable that calls loadCircles on its AllCircleListActivity when run.
 */
package me.velneto.doctor.activity.fragment3;

class LoadAllCirclesTask implements Runnable {
	final AllCircleListActivity activity;
	
	LoadAllCirclesTask(AllCircleListActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.loadCircles();
	}
}
