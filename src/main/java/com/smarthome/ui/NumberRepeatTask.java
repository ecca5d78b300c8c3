/*
 * Auto-repeat loop for UCNumber's plus and minus buttons. While the touch has neither ended nor
 * moved and the active button stays pressed, it steps currentValue by one every 200 ms, wraps at
 * the limits and asks repeatHandler to refresh the text.
 */
package com.smarthome.ui;

import android.os.Message;

class NumberRepeatTask implements Runnable {
	final UCNumber owner;

	NumberRepeatTask(UCNumber ucnumber) {
		owner = ucnumber;
	}

	@Override
	public void run() {
		try {
			while ((!owner.touchEnded) && (!owner.moved)) {
				if (owner.increasing) {
					if (!owner.plusButton.isPressed())
						break;
					// Wraps around: with min 0 and max 10, plus at 10 gives 0, and minus at 0
					// gives 10.
					if (owner.currentValue >= owner.maxValue) {
						owner.currentValue = owner.minValue;
					} else {
						owner.currentValue += 1;
					}
				} else if (owner.minusButton.isPressed()) {
					if (owner.currentValue <= owner.minValue) {
						owner.currentValue = owner.maxValue;
					} else {
						owner.currentValue -= 1;
					}
				} else {
					break;
				}
				// Code 1 is the only code NumberHandler acts on.
				Message message = new Message();
				message.what = 1;
				owner.repeatHandler.sendMessage(message);
				Thread.sleep(200L);
			}
		} catch (InterruptedException interruptedexception) {
			interruptedexception.printStackTrace();
		}
	}

}
