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
                break;
            }
            case MotionEvent.ACTION_UP: {
                upX = event.getX();
                upY = event.getY();

                // The swipe is measured from the press to the lift-off: a finger that moved left
                // gives a positive deltaX, one that moved up a positive deltaY.
                float deltaX = downX - upX;
                float deltaY = downY - upY;

                // swipe horizontal?
                if(Math.abs(deltaX) >= MIN_DISTANCE){

                    // left or right
                    if(deltaX < 0) { this.onLeftToRightSwipe(); return true; }
                    // A lift-off at the press's x fails both horizontal tests and falls through to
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
                    if(deltaY > 0) { this.onBottomToTopSwipe(); return true; }
                }
                else {
                    Log.i("", "Swipe was only " + Math.abs(deltaY) + " long, need at least " + MIN_DISTANCE);
                }



            }
        }

        // Presses, moves, other events and a lift-off at the press point return false and stay
        // unconsumed, so the view's own click handling still gets them.
        return false;

    }


}
