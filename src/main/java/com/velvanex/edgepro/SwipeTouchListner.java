package com.velvanex.edgepro;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports swipes through overridable callbacks. Subclasses override only the directions they care
 * about.
 */
public class SwipeTouchListner implements View.OnTouchListener {


    private float downX, downY, upX, upY;
    /**
     * With a minimum of 0 every distance passes, so the horizontal check always runs first.
     */
    static final int MIN_DISTANCE = 0;


    public void onRightToLeftSwipe(){

        Log.i("", "RightToLeftSwipe!");


    }

    public void onLeftToRightSwipe(){

        Log.i("", "LeftToRightSwipe!");



    }

    public void onTopToBottomSwipe(){
        Log.i("", "onTopToBottomSwipe!");
    }

    public void onBottomToTopSwipe(){
        Log.i("", "onBottomToTopSwipe!");
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN: {


                downX = event.getX();
                downY = event.getY();

                // upX and upY are never assigned in this class and stay 0. The delta is therefore
                // the touch point itself, and any press with x > 0 reports a right-to-left swipe.
                float deltaX = downX - upX;
                float deltaY = downY - upY;

                // swipe horizontal?
                if(Math.abs(deltaX) >= MIN_DISTANCE){

                    // left or right
                    if(deltaX < 0) { this.onLeftToRightSwipe(); return true; }
                    // A press exactly at x == 0 fails both horizontal tests and falls through to
                    // the vertical check.
                    if(deltaX > 0) { this.onRightToLeftSwipe(); return true; }

                }
                else {
                    Log.i("", "Swipe was only " + Math.abs(deltaX) + " long, need at least " + MIN_DISTANCE);
                }


                // swipe vertical?
                if(Math.abs(deltaY) >= MIN_DISTANCE){
                    // top or down
                    if(deltaY < 0) { this.onTopToBottomSwipe(); return true; }
                    if(deltaY < 0) { this.onBottomToTopSwipe(); return true; }
                }
                else {
                    Log.i("", "Swipe was only " + Math.abs(deltaX) + " long, need at least " + MIN_DISTANCE);
                }



            }
        }

        // Events other than ACTION_DOWN, and presses at the exact origin, return false and stay
        // unconsumed.
        return false;

    }


}
