/*
 * Repeating timer that calls a callback every ten seconds on the application's main handler. start
 * posts message 1 with a 10 000 ms delay. Each delivery calls onTimeout and posts the same message
 * again. stop removes the pending message, which ends the cycle.
 */
package com.norvarix.tigerreader.utils;

import com.common.messaging.MessageCallback;
import com.common.messaging.scheduler.HandlerScheduler;
import com.norvarix.tigerreader.TigerApplication;

public class CountdownTimer
{
	public interface TimeoutCallback
	{
		public void onTimeout();
	}

	private HandlerScheduler timer;
	private MessageCallback handler = new MessageCallback()
	{
		@Override
		public void onMessage(int msgId, int arg1, int arg2, Object obj)
		{
			switch (msgId)
			{
				case 1: // Timeout
				{
					callback.onTimeout();
					
					// Restart!
					timer.sendMessageDelayed(1, 0, 0, null, 10 * 1000);
				}
			}
		}
	};
	
	private TimeoutCallback callback;
	
	public CountdownTimer(TimeoutCallback callback)
	{
		this.callback = callback;
		timer = new HandlerScheduler(TigerApplication.getInstance().getMainHandler(), handler);
	}
	
	public void start()
	{
		// Calling start twice queues two messages, which gives two interleaved cycles; a single
		// stop clears both.
		timer.sendMessageDelayed(1, 0, 0, null, 10 * 1000);
	}
	
	public void stop()
	{
		timer.removeMessages(1);
	}
}
