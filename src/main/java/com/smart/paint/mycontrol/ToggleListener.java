/*
 * Moves and restyles a thumb image over a toggle when its checked state changes. Each change edits
 * the thumb's current RelativeLayout params in place, swapping which side is anchored with
 * RelativeLayout.TRUE and which with toggle_AutoPlay. It then sets the on or off drawable and the
 * toggle's gravity, and plays a 200 ms horizontal slide from an offset back to the thumb's new
 * place.
 */
package com.smart.paint.mycontrol;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.smart.paintpad.R;

/**
 * 开关按钮监听
 *
 */
public class ToggleListener implements CompoundButton.OnCheckedChangeListener {
    private ToggleButton toggle;
    private ImageButton toggle_Button;
    private Context context;
    
	public ToggleListener(Context context,ToggleButton toggle,ImageButton toggle_btn){
		this.context=context;
		this.toggle=toggle;
		this.toggle_Button=toggle_btn;
	}
	
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The params object is reused across changes. addRule overwrites the earlier rule for the
		// same verb, so each call swaps the two anchors rather than piling up rules.
		RelativeLayout.LayoutParams autoPlay_btn_temp = (RelativeLayout.LayoutParams) toggle_Button
				.getLayoutParams();

        if (isChecked) {
			autoPlay_btn_temp.addRule(RelativeLayout.ALIGN_RIGHT,
					RelativeLayout.TRUE);
			autoPlay_btn_temp.addRule(RelativeLayout.ALIGN_LEFT,
					R.id.toggle_AutoPlay);
			toggle_Button.setLayoutParams(autoPlay_btn_temp);
			toggle_Button
					.setImageResource(R.drawable.progress_thumb_selector);
			toggle.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

			// The animation starts 40 dp to the right of the thumb's new layout position and
			// slides back to it, since toX is 0.
			TranslateAnimation translateAnimation0 = new TranslateAnimation(
					DisplayUtils.dip2px(context, 40), 0, 0, 0);
			translateAnimation0.setDuration(200);
			toggle_Button.startAnimation(translateAnimation0);
		} else {
			autoPlay_btn_temp.addRule(RelativeLayout.ALIGN_RIGHT,
					R.id.toggle_AutoPlay);
			autoPlay_btn_temp.addRule(RelativeLayout.ALIGN_LEFT,
					RelativeLayout.TRUE);
			toggle_Button.setLayoutParams(autoPlay_btn_temp);
			toggle_Button
					.setImageResource(R.drawable.progress_thumb_off_selector);
			toggle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

			TranslateAnimation translateAnimation0 = new TranslateAnimation(
					DisplayUtils.dip2px(context, -40), 0, 0, 0);
			translateAnimation0.setDuration(200);
			toggle_Button.startAnimation(translateAnimation0);
		}
	}

	
}
