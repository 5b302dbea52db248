/*
 * Saves a broadcast's non-empty "referrer" extra through PreferenceUtil.setReferrelByCode and
 * shows it in a short toast; a missing or empty extra is ignored.
 */
package com.dralato.tomcheila;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dralato.tomcheila.util.PreferenceUtil;

public class InstallReferrerReceiver extends BroadcastReceiver{
	
    @Override
       public void onReceive(Context context, Intent intent) {
    	if(intent.getStringExtra("referrer")==null)
    		return;
     
    	if( !intent.getStringExtra("referrer").isEmpty()){
    		new PreferenceUtil(context).setReferrelByCode( intent.getStringExtra("referrer"));
    		
    		Toast.makeText(context, "::::referrer::::"+ intent.getStringExtra("referrer") , Toast.LENGTH_SHORT).show();
    	}
   }
}
