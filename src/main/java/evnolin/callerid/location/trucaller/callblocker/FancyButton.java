package evnolin.callerid.location.trucaller.callblocker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The button the layouts use for the delay, repeat, reset and speech-setting buttons.
 */
public class FancyButton extends Button {
    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
