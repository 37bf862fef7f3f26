/*
 * Shows an optional splash screen before the game starts. If the drawable "splash2" is not found,
 * it goes straight to Agent. Otherwise, after 2 s it shows the image with a fade-in, and 2 s later
 * it opens GameOpenActivity with a fade transition and closes itself.
 */
package com.EvmeNex.Pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import cn.cmgame.billing.api.GameOpenActivity;

import com.EvmeNex.Utils.EvmeNexUtils;

public class SplashActivity extends Activity {
	
	/**
	 * Resource id of the splash image, read by loadSplash; 0 means the image is missing.
	 */
	int splash;
	private void loadSplash(){
		LinearLayout mainLayout = new LinearLayout(this);
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
		
		mainLayout.setBackgroundResource(splash);
		this.setContentView(mainLayout);
		Animation aa = AnimationUtils.loadAnimation(this, EvmeNexUtils.getInstance(this).getResources("alpha_in", "anim"));
		mainLayout.startAnimation(aa);
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //动态获取splash id
        splash = EvmeNexUtils.getInstance(this).getResources("splash2", "drawable"); 
        if(splash == 0){
        	startActivity(new Intent(SplashActivity.this,Agent.class));
			finish();
        }else{
	        final Handler updateHandler = new Handler();
			updateHandler.postDelayed(new Runnable()    
			{    
			    public void run()
			    {   
			    	loadSplash();
			    	// The second delay starts only after the image is shown, so the splash stays
			    	// up about 2 s and the whole screen lasts about 4 s.
			    	updateHandler.postDelayed(new Runnable()    
					{    
					    public void run()   
					    {   
					    	Intent i = new Intent(SplashActivity.this, GameOpenActivity.class);
							startActivity(i);
							overridePendingTransition(EvmeNexUtils.getInstance(SplashActivity.this).getResources("alpha_in", "anim"),
								EvmeNexUtils.getInstance(SplashActivity.this).getResources("alpha_out", "anim"));
							finish();
					    }   
					},   
					2000);
			    }   
			},   
			2000);
        }
    }

}
