/*
 * Resets the handler test: it clears Constants.isTestDone, drops every pending callback and
 * message on the owner's handler, then calls resetTest.
 */
package com.valbedor.fragments;

import app.config.Constants;

class ResetRunnable implements Runnable{
    final HandlerTestFragment owner;
    ResetRunnable(HandlerTestFragment owner){
        this.owner=owner;
    }
    
    @Override
    public void run(){
        Constants.isTestDone=false;
        owner.handler.removeCallbacksAndMessages(null);
        owner.resetTest();
    }
}
