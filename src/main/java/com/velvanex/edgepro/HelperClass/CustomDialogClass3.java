/*
 * Shows a dialog with no title. Its slider starts at the current system brightness, and each move
 * the user makes is written straight back to that setting through the content resolver of the
 * activity given to the constructor.
 */
package com.velvanex.edgepro.HelperClass;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.widget.SeekBar;

import com.velvanex.edgepro.R;

/**
 * Brightness dialog: one SeekBar that writes Settings.System.SCREEN_BRIGHTNESS (0-255).
 */
public class CustomDialogClass3 extends Dialog {

    private SeekBar seekBar;
    public Activity c;

    public CustomDialogClass3(Activity a) {
        super(a);
        this.c = a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog3);
        seekBar = (SeekBar) findViewById(R.id.brightness);
        // 255 is the top of the SCREEN_BRIGHTNESS range, so progress maps one to one onto the
        // stored value.
        seekBar.setMax(255);
        // 128 is used only when the setting was never written, which puts the thumb midway.
        seekBar.setProgress(Settings.System.getInt(c.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user write the setting; progress changes made in code are
                // ignored.
                if (!fromUser) {
                    return;
                }
                Settings.System.putInt(c.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
