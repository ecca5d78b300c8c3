/*
 * Shows the rooms from RoomDao as a scrolling column of rows with an add row at the end, and in
 * edit mode shows a checkable ListView where rooms are selected for rename or delete. Add, rename
 * and delete results arrive through the FlagCallback methods. Each one compares the token with the
 * stored request id and passes the outcome to uiHandler as a Message. sites and selectedSites are
 * passed to RoomCheckAdapter, and refreshList rebuilds the adapter and the rows from the database.
 * onCreate must set both lists before findViews builds the adapter, and onDestroy unregisters the
 * status listener.
 */
package com.smarthome.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.torvelin.adapter.RoomCheckAdapter;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.client.ClientBllCore;
import com.torvelin.dao.RoomDao;
import com.torvelin.model.LogLevel;
import com.torvelin.model.Room;
import com.torvelin.util.DisplayUtil;
import com.torvelin.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ActivitySetSite extends BaseActivity implements FlagCallback {
   /**
    * Row height given to RoomCheckAdapter. onCreate replaces the default 50 with
    * screenWidth*114/720, so a width of 1080 gives 171. The field is static, so the value set by
    * the most recently created instance applies everywhere.
    */
   static  int itemHeight = 50;
 
    private RelativeLayout  headTitleLayout;
    private RelativeLayout  headLeftLayout;
    private RelativeLayout  headRightLayout;
    private RelativeLayout  deleteLayout;
    private RelativeLayout  editLayout; 
    private ScrollView         normalScroll;   
    private NameDialog                 inputDialog;
    private ImageView                      editImage;
    private LinearLayout            contentLayout;
    private int   screenWidth = 720;
    TextView    selectedCountText;
    ListView    selectListView;
     private boolean      editMode = false;
     
	 private App app=null;
	 ClientBllCore session = null;
    
     /**
      * This field is static and outlives the activity. onDestroy nulls it only while it is still
      * the adapter this instance's list shows.
      */
     public static RoomCheckAdapter     siteAdapter;
     RoomDao                               siteDao;
     /**
      * Rooms checked in edit mode. Index 0 is the room that rename, the modify dialog and
      * onUpdateResult act on.
      */
     List<Room>                                      selectedSites      = null;
     List<Room>                                      sites                   = null;
 
     String                  pendingText;
     String                  selectedSiteName;
     
	     /**
	      * Tokens of the add, rename and delete requests. Each callback ignores any result whose
	      * token does not equal the matching field.
	      */
	     long      addRequestId = -1;
	     long     renameRequestId = -1;
	     long     deleteRequestId = -1;
    
        /**
         * onDeleteResult compares deleteIndex with the last index of selectedSites to decide when
         * to post doneDeleteFlag.
         */
        boolean deleteDone = false;
        int     deleteIndex = -1;
        
        /**
         * Values for Message.what sent to uiHandler. msg.obj carries a Boolean.
         */
        static  final    int addSiteFlag = 0;
        static final    int  updateSiteFlag = 1;
        static final int doneDeleteFlag =3;

	 Thread    workerThread = null;
	 ProgressDialog operationDialog = null;
	 ProgressDialog loadingDialog = null;

   /**
    * showProgress and showBusyDialog reset this to 0 when they open a dialog, before they start
    * its timeout thread.
    */
   int   progress = 0; 
   SiteMessageHandler uiHandler = new SiteMessageHandler(this);
   /**
    * Sends one row to the remote "Log" object through the sync manager. Columns and values are
    * paired by position, so both arrays must keep the same order. Module, Room and Status are sent
    * as empty strings, and the time is local time formatted as yyyy-MM-dd HH:mm:ss.
    */
   final void writeLog(String log)
   {
	   SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	   Date date = new Date();
	   String time = sdf.format(date);
	   String content = log;
	   String user = app.getProfile().getName();
	   String client = app.getPlatform();
	   String room = "";
	   String status = "";
	   String module = "";
	   String[] columns = {"Time","Content","Module","UserName","Client","Room","Status"};
	   Object[] values = {time,content,module,user,client,room,status};
	   session.syncManager.sendObjectRequest(session.nextSequence(), "Log", columns, values);
   }

	 /**
	  * If the loading dialog is already showing, only its text changes, so repeated calls reuse
	  * one dialog and start no extra thread. Otherwise it shows a non-cancelable indeterminate
	  * dialog and starts a DeleteTimeoutRunnable thread alongside it.
	  */
	 void showProgress(String text)
	    {
	    	 if (this.loadingDialog != null && this.loadingDialog.isShowing())
	    		 this.loadingDialog.setMessage(text);
	    	 else 
	    	 {
	    		 progress = 0;
	 	   	    loadingDialog = ProgressDialog.show(ActivitySetSite.this, "",  text, true);
	 	            loadingDialog.setCancelable(false);
	         
	            if (loadingDialog.isShowing())
	            {
	            	   Thread worker = new Thread(new DeleteTimeoutRunnable(this));
	            
	                worker.start();
	            }  
	    	 } 
	    	 
	    }
	    
	    
    /**
     * Appends one full-width row, 70dp tall, that shows the room name. The row's view id is set to
     * the room id, so code that receives the view can find its room with getId(). A long press on
     * the row goes to SiteLongClickListener.
     */
    private  void addSiteItem(Room site)
    {
    	  LinearLayout               layout   = new LinearLayout( this.getApplicationContext() );
         int                                   height  = DisplayUtil.dipToPx(this, 70.0F);
         layout.setBackgroundResource(R.drawable.i_setmenu_selector);
         layout.setLayoutParams(new LinearLayout.LayoutParams( android.view.ViewGroup.LayoutParams.FILL_PARENT, height));
       
         TextView   textView = new TextView(this.getApplicationContext() );
         textView.setText(site.getName());
         textView.setTextAppearance(this, R.style.set_textview_color_style);
         // Lets the text follow the pressed state of the row's selector background.
         textView.setDuplicateParentStateEnabled(true);
         LinearLayout.LayoutParams p = new LinearLayout.LayoutParams( android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT );
         p.setMargins(20, 0, 0, 0);
         p.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
         textView.setLayoutParams(p);
         layout.addView(textView);
         layout.setId(site.getId());
         layout.setOnLongClickListener(new SiteLongClickListener(this));
         contentLayout.addView(layout);

    }
    
 
    /**
     * Looks up the views, builds the edit-mode adapter and wires the edit, delete and title click
     * handlers. selectedSites must already exist because it is passed to the adapter here.
     */
    private  void findViews()
    {
    	int                          height         = screenWidth / 720 * 114;
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams( android.view.ViewGroup.LayoutParams.FILL_PARENT, height );
   
    	
    	headTitleLayout = (RelativeLayout) findViewById(R.id.id_lay_head_title);
        deleteLayout = (RelativeLayout) findViewById( R.id.id_lay_delete );
        editImage = (ImageView) findViewById(R.id.id_img_edit);
      
       normalScroll = (ScrollView) findViewById(R.id.id_lay_normal);
        headLeftLayout = (RelativeLayout) findViewById( R.id.id_lay_head_left );
        headRightLayout = (RelativeLayout) findViewById(R.id.id_lay_head_right );
       editLayout = (RelativeLayout) findViewById( R.id.id_lay_edit );
        
       contentLayout = (LinearLayout) findViewById(R.id.id_lay_content);
       selectedCountText = (TextView) findViewById( R.id.id_text_nums );
 
       
       siteAdapter = new RoomCheckAdapter(this,  sites, selectedSites, itemHeight);
       selectListView = (ListView) findViewById( R.id.id_listview_select );
       selectListView.setAdapter( siteAdapter );
       selectListView.setDivider(null);
       selectListView.setOnItemClickListener( new SiteSelectListener(this) );
       
       
       editLayout.setOnClickListener( new EditSiteClickListener(this) );
       deleteLayout.setOnClickListener(new DeleteSitesClickListener(this) );
       headTitleLayout.setOnClickListener( new FinishActivityListener(this));
     }
 
    /**
     * Reloads every room from the database and rebuilds both views: a new adapter for the edit
     * list, and new rows plus the add row for the normal list. The selected-count label is reset
     * to zero.
     */
    final void refreshList()
    {
    	 selectedCountText.setText("选中0个");
	   	 if(sites != null)
	    	 sites.clear();
	   	// The old list is cleared before the field is replaced, because the previous adapter was
	   	// built on it.
	   	sites = siteDao.getAllRooms();
 
	    	 siteAdapter = new RoomCheckAdapter(this,  sites, selectedSites, itemHeight);
	    	 selectListView.setAdapter( siteAdapter );
	   	 contentLayout.removeAllViews();
	   	 
	   	 
	   	 // Unlike onCreate, this adds the add row only when the DAO returned a list. A null result
	   	 // leaves the normal list completely empty.
	   	 if(sites != null)
	   	 {
	   		Iterator iter = sites.iterator();
	   		while(iter.hasNext())
	   		  {
	   				Room site = (Room)iter.next();
	   				addSiteItem(site);	   		 
	   		  } 
	   	   addAddButton();
	   	 }
 
    }
    
    /**
     * Builds the last row, with an add icon and a label. The whole row carries
     * AddSiteClickListener.
     */
    private void addAddButton()
    {
    	  LinearLayout        layout   = new LinearLayout( this.getApplicationContext() );
         int    height  = DisplayUtil.dipToPx(this, 70.0F);
         layout.setBackgroundResource(R.drawable.i_setmenu_selector);
         layout.setLayoutParams(new LinearLayout.LayoutParams( android.view.ViewGroup.LayoutParams.FILL_PARENT, height));
        
         Button    btn = new Button( this.getApplicationContext() );
         btn.setBackgroundResource( R.drawable.i_add_room );
         // The button is not clickable, so taps reach the row's listener instead of being consumed
         // by the button.
         btn.setClickable(false);
         LinearLayout.LayoutParams p = new LinearLayout.LayoutParams( DisplayUtil.dipToPx(this, 52.0F), DisplayUtil.dipToPx(this, 50.0F));
         p.setMargins(DisplayUtil.dipToPx(this, 15.0F), 0, 0, 0);
         p.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
         btn.setLayoutParams(p);
         layout.addView(btn);
         

         TextView  textView = new TextView(this.getApplicationContext() );
         textView.setText("添加新位置");
         textView.setTextAppearance(this, R.style.set_textview_color_style);
         textView.setDuplicateParentStateEnabled(true);
         p = new LinearLayout.LayoutParams( android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT );
         p.setMargins(10, 0, 0, 0);
         p.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
         textView.setLayoutParams(p);
       
        layout.addView(textView);
        layout.setOnClickListener(new AddSiteClickListener(this));
         contentLayout.addView(layout);
    }
     
    /**
     * Forwards only the answer to the add request whose token matches. Its success flag goes to
     * uiHandler as addSiteFlag, and the handler updates the screen rather than this callback.
     */
    @Override
    public void onInsertResult(Object source,     long      token,     boolean    result,     String    msg ){
    	if(token==addRequestId)
    	{
    	
             Message msg0 = new Message();
             msg0.what = addSiteFlag;
             msg0.obj = result;
            uiHandler.sendMessage(msg0);
    	}
    }

	/**
	 * On a matching rename that succeeded, re-reads the first selected room from the database and
	 * copies its new name into the entry in sites with the same id, so the list shows the rename.
	 * updateSiteFlag is posted whether or not the rename succeeded.
	 */
	@Override
	public void onUpdateResult(Object source, long token, boolean result, String reason) {
   	if(token==renameRequestId)
   	   {
    		
    		if(result&&selectedSites.size()>0)
    		{
    			
    			int   fromId   = selectedSites.get(0).getId();
    			selectedSites.set(0,  siteDao.getRoomById(fromId));
    			
	   			 for(int k = 0; k < sites.size(); k++)
				 {
					Room   s    =sites.get(k);
					{
						if(s.getId() ==selectedSites.get(0).getId() )
						{
							s.setName(selectedSites.get(0).getName());
						}
					}
				 }

    		}
    	
            Message msg0 = new Message();
            msg0.what = updateSiteFlag;
            msg0.obj = result;
           uiHandler.sendMessage(msg0);
}
		
	}

	/**
	 * Logs every delete answer. A matching token sets deleteDone, and doneDeleteFlag with true is
	 * posted only when deleteIndex is the last index of selectedSites. For example, with three
	 * rooms selected it is posted only when deleteIndex is 2. The result flag itself is not passed
	 * on.
	 */
	@Override
	public void onDeleteResult(Object source, long token, boolean result,
			String reason) {
		  LogUtil.log(LogLevel.INFO, "ActivitySetSite", "OnRspDelete", "--" + String.format("删除房间： id = %d, result = %s, reason = %s", 
	                  new Object[]{token,result,reason}));
		if(token==deleteRequestId)
		{
			deleteDone = true;
			if((selectedSites.size()-1)==deleteIndex)
			{
	            Message msg0 = new Message();
	            msg0.what = doneDeleteFlag;
	            msg0.obj = true;
	           uiHandler.sendMessage(msg0);
			}
		}
		
	}

	    /**
	     * Calls refreshList before clearing selectedSites, then swaps the edit header and
	     * checkable list back to the title bar and scrolling rows.
	     */
	    private  void exitEditMode()
	    {
	    	  refreshList(); 
	    	 editMode = false; 
	    	  headTitleLayout.setVisibility(LinearLayout.VISIBLE );
	          headLeftLayout.setVisibility(LinearLayout.GONE);
	          headRightLayout.setVisibility(LinearLayout.GONE);
	          normalScroll.setVisibility(LinearLayout.VISIBLE);
	          selectListView.setVisibility(LinearLayout.GONE);	 
	          selectedSites.clear();
	    }
	    
	    /**
	     * Hides the normal header and rows and shows the edit header and checkable list. The
	     * current selection is left untouched.
	     */
	    final  void enterEditMode()
	    {
	    	editMode = true;
	          headTitleLayout.setVisibility(LinearLayout.GONE );
	          headLeftLayout.setVisibility(LinearLayout.VISIBLE);
	          headRightLayout.setVisibility(LinearLayout.VISIBLE);
	          normalScroll.setVisibility(LinearLayout.GONE);
	          selectListView.setVisibility(LinearLayout.VISIBLE);	  
	    }
	    
		/**
		 * Makes the edit button unclickable and switches its icon. enableEdit does the reverse.
		 */
		final void disableEdit()
	    {
	        editLayout.setClickable(false);
	        editImage.setBackgroundResource(R.drawable.i_set_site_img_edit_no);
	    }
	    
	    final void enableEdit()
	    {
	    	 editLayout.setClickable(true);
		        editImage.setBackgroundResource(R.drawable.i_set_site_img_edit_can);
	    }
	   
	    
	    
	    /**
	     * Reads the app, screen width and session first, because itemHeight and the status
	     * listener need them. The DAO, sites and an empty selectedSites are set before findViews
	     * builds the adapter. A row is then added for each room, and the add row is added even
	     * when the DAO returned no list.
	     */
	    @Override
	    public void onCreate( Bundle savedInstanceState )
	    {
	    	super.onCreate(savedInstanceState);
	        setContentView( R.layout.l_activity_set_site );
 	        app = (App) getApplication();
 	        screenWidth = app.getScreenWidth();
 	        session = app.getConnection();
 	        session.syncManager.setStatusListener(this);
 	        itemHeight = (int) (screenWidth*114.0/720.0);
	    	siteDao = new RoomDao(this);
	    	sites = siteDao.getAllRooms();
	    	selectedSites = new ArrayList();   
 	    	findViews();
	   	    contentLayout.removeAllViews();
	   	    
	   	    if(sites != null)
	   		   {
	   	    	   Iterator iter = sites.iterator();
	   	    	   while(iter.hasNext())
	   	    	  {
	   	    				Room site = (Room)iter.next();
	   	    				addSiteItem(site);
	   	    		 
	   	    		  }    		 
	   		   } 
	   	   
	   	   addAddButton();
	    }

	    /**
	     * Returns early while the busy dialog is showing, so a second call starts no second
	     * UpdateTimeoutRunnable2 thread. The dialog cannot be cancelled by the user.
	     */
	    final  void showBusyDialog()
	    {
	    	  if(this.operationDialog != null && this.operationDialog.isShowing())
	    		  return;
	    	  progress = 0;
	 	   	    operationDialog = ProgressDialog.show(this, "", "正在操作，请稍候...", true);
	 	       operationDialog.setCancelable(false);
	         
	            if (operationDialog.isShowing())
	            {
	                Thread worker = new Thread(new UpdateTimeoutRunnable2(ActivitySetSite.this));

	                worker.start();
	            }

	    }

	    
	    /**
	     * Unregisters from the sync manager first so no more results reach this activity, then
	     * empties both lists.
	     */
	    @Override
		protected void onDestroy()
		{
			session.syncManager.setStatusListener(null);
	    	if(sites != null)
	    		sites.clear();
	    	if(selectedSites != null)
	    		selectedSites.clear();
	    	// siteAdapter is static, so it is nulled only if this activity's list still uses it.
	    	// An adapter set by another instance is left alone.
	    	if(selectListView != null && selectListView.getAdapter() == siteAdapter)
	    		siteAdapter = null;
			super.onDestroy();
		}
		 
		
		/**
		 * Back leaves edit mode when it is on and otherwise closes the screen. handled stays false
		 * for Back, and only other keys go to the base class.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event)
		{
			boolean handled = false;
			if(keyCode == KeyEvent.KEYCODE_BACK)
			{
				if(editMode==true)
					exitEditMode();
					else
					finish();
			}
			else
			{
				handled = super.onKeyDown(keyCode, event);	
			}
			return handled;
		}
 
		@Override
	    protected void onResume()
	    {
	    	super.onResume();		 
	    }
	  	 
	 
	    // Returns the most recently created name dialog, also for unknown ids
	    @Override
		protected Dialog onCreateDialog( int id )
	    {
	    	switch (id)
	    	{
	    	case 1: case 2:
	     		this.inputDialog = new NameDialog( this );
	    		break;
	    	default:
	    		break;
	    	}
	    	return this.inputDialog;
	    }
	    
	    /**
	     * Runs each time dialog 1 or 2 is shown and rebinds the buttons on inputDialog. Id 1 wires
	     * the add confirm and cancel handlers.
	     */
	    @Override
		protected void onPrepareDialog( int id, Dialog dialog )
	    {
	    	switch (id)
	    	{
	    	case 1: // add
	    		final EditText input = (EditText) inputDialog.findViewById( R.id.id_input_name );
	    		Button ok = (Button) inputDialog.findViewById( R.id.id_btn_ok );
	    		ok.setOnClickListener( new AddRoomConfirmListener(this, input) );
	    		Button no = (Button) inputDialog.findViewById( R.id.id_btn_no );
	    		no.setOnClickListener( new CancelAddDialogListener(this) );
 		    	break;
	    	// Fills the input with the first selected room's name and stores that name in
	    	// selectedSiteName. selectedSites must not be empty here.
	    	case 2: // modify
	    		final EditText input2 = (EditText) inputDialog.findViewById( R.id.id_input_name );
	    		input2.setText( this.selectedSites.get(0).getName() );
	    		selectedSiteName = this.selectedSites.get(0).getName();
	    		
	    		Button ok2 = (Button) inputDialog.findViewById( R.id.id_btn_ok );
	    		ok2.setOnClickListener( new EditRoomConfirmListener(this, input2) );
	    		Button no2 = (Button) inputDialog.findViewById( R.id.id_btn_no );
	    		no2.setOnClickListener( new SiteDialogCancelListener(this) );
	    		break;
	    	default:
	    		break;
	    	}
	    	
	    	
	        super.onPrepareDialog( id, dialog );
	    }
}
