/*
 * Handler subclass that holds the AgreementActivity it was built for.
 */
package me.velneto.doctor.activity.launcher;

import android.os.Handler;

class AgreementHandler extends Handler{

	final AgreementActivity activity;
	
	AgreementHandler(AgreementActivity activity){
		this.activity = activity;
	}
	
}
