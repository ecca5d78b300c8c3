/*
 * Receives IR learning and sync results for the condition activity through a weak reference,
 * cancelling its progress dialog on every message. A successful learn (what 0, true) adds the
 * learned command to both command lists, removes its action id from usableIds and sends the
 * command to the appliance. A failed learn shows a toast. What 2 with false warns the user to
 * check the network.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;

import java.lang.ref.WeakReference;

class ConditionLearnHandler extends Handler
{
	
	WeakReference conditionRef;//创建弱引用
	
	ConditionLearnHandler(ActivityCondition activity) 
	{
		conditionRef = new WeakReference(activity); 
	}

	@Override
	public void handleMessage(Message msg) {
		
		ActivityCondition condition = (ActivityCondition) conditionRef.get();
		
		// the activity may already be gone
		if(condition==null)
			return;
		
		if(condition.progressDialog!=null)
		{
			condition.progressDialog.cancel();
		}
		
		switch(msg.what)
		{
			case 0:

				boolean status = (Boolean)msg.obj;
				
				if(status)
				{
					if(condition.learnedCommand!=null)
						condition.commandList.add(condition.learnedCommand);
					// When learnedCommand is null the case ends here, before the loop and the send
					// below dereference it.
					if(condition.learnedCommand!=null)
						condition.deviceCommandList.add(condition.learnedCommand);
					else
						break;

					for(int i=0;i<condition.usableIds.size();i++)
					{
						if(((Integer)condition.usableIds.get(i)).intValue()==condition.learnedCommand.getActionId())
						{
							// Only the first matching id is removed, and breaking right after
							// remove also avoids skipping entries as indices shift.
							condition.usableIds.remove(i);
							break;
						}
					}
					
					if(condition.service!=null)
						condition.service.deviceController.sendIrCommandAlt(condition.appliance, condition.learnedCommand.getId());
					

				}
				else
				{
					Toast.makeText(condition.getApplication(), condition.getResources().getString(R.string.str_learn_failed), Toast.LENGTH_SHORT).show();
				}

				break;
				
			case 2:
				
				if(condition.progressDialog!=null)
				{
					condition.progressDialog.cancel();
				}

				boolean isSyncSuccess = (Boolean)msg.obj;
				
				if(!isSyncSuccess)
				{
					Toast.makeText(condition.getApplication(), condition.getResources().getString(R.string.str_check_net), Toast.LENGTH_SHORT).show();
				}
				
				break;

		}
	}

}
