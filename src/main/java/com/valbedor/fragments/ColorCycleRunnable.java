/*
 * Drives the display test's color cycle: each run paints one color and reposts itself on
 * colorHandler after 3000 ms; after the fifth color it stops the cycle and wires the left and
 * right buttons.
 */
package com.valbedor.fragments;

import android.view.View;

class ColorCycleRunnable implements Runnable {
  final DisplayTestFragment owner;
  
  ColorCycleRunnable(DisplayTestFragment owner) {
    this.owner = owner;
  }
  
  @Override
  public void run() {
    try {
      // Indexes 0 to 4 paint colors; the run at index 4 leaves colorIndex at 5, so the next posted
      // run ends the cycle.
      if (owner.colorIndex < 5) {
        owner.colorView.setBackgroundColor(owner.getResources().getColor(owner.colorIds[owner.colorIndex]));
        owner.colorIndex++;
        owner.nextColorStep();
        owner.colorView.setOnClickListener(new ColorClickListener(this));
        owner.colorHandler.removeCallbacks(owner.cycleRunnable);
        owner.colorHandler.postDelayed(owner.cycleRunnable, 3000);

      } else if (owner.colorIndex == 5) {
        owner.colorDone = true;
        owner.stopColorCycle();
        owner.isBusy = false;
        if (!owner.buttonsShown) {
          owner.retryLayout.setVisibility(View.VISIBLE);
          owner.buttonsShown = true;
        }

        owner.leftButton.setOnClickListener(new DisplayClickListener(this));
        owner.rightButton.setOnClickListener(new DisplayYesClickListener(this));
      }
    } catch (Exception e) {
      e.getLocalizedMessage();
    }
  }
}
